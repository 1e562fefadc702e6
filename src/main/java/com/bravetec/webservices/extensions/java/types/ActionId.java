package com.bravetec.webservices.extensions.java.types;

/**
 * Names an action and the archive (group:artifact:version) that holds it.
 * 
 * @deprecated This feature is deprecated
 */
@Deprecated
public class ActionId {
	
	private String actionName;
	private String archiveName;
	
	public ActionId(String actionName, String archiveName) {
		this.actionName = actionName;
		this.archiveName = archiveName;
	}
	
	public String getActionName() {
		return actionName;
	}
	
	public String getArchiveName() {
		return archiveName;
	}
	
	public String toString() {
		return "action " + actionName + " in archive " + archiveName;
	}
}
