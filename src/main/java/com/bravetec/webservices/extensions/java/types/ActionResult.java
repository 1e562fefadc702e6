package com.bravetec.webservices.extensions.java.types;

import java.util.Collections;

/**
 * What an action gives back: its output entries, and the exception, return code and session id
 * beside them.
 * 
 * @deprecated This feature is deprecated
 */
@Deprecated
public class ActionResult extends Map {
	
	private String exception;
	private int returnCode;
	private String sessionId;
	
	public ActionResult(String exception, MapEntry[] entries, int returnCode, String sessionId) {
		super(Collections.<String, Object>emptyMap());
		for (MapEntry entry : entries)
			add(entry.getName(), entry.getValue());
		this.exception = exception;
		this.returnCode = returnCode;
		this.sessionId = sessionId;
	}
	
	public String getException() {
		return exception;
	}
	
	public int getReturnCode() {
		return returnCode;
	}
	
	public String getSessionId() {
		return sessionId;
	}
}
