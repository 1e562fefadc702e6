package com.bravetec.webservices.extensions.java.interfaces;

import com.bravetec.webservices.extensions.java.types.ActionRequest;
import com.bravetec.webservices.extensions.java.types.ActionResult;

import java.util.Map;
import java.util.Set;

/**
 * Gives Java actions access to the registered actions and archives,
 * and lets them execute other actions.
 * 
 * @deprecated This feature is deprecated
 */
@Deprecated
public interface IActionRegistry {

	public Set getActions(String routineName);
	
	/**
	 * Unlike getActions, this overload declares a checked Exception that callers must handle.
	 */
	public Set getAllActions(String routineName) throws Exception;
	
	public Set getArchives();

	public Set getAllArchives();
	
	public Map getAllActions();
	
	/**
	 * Runs another action from a request. Any exception it throws reaches the caller.
	 */
	public ActionResult execute(ActionRequest request) 
													throws Exception;

	
}
