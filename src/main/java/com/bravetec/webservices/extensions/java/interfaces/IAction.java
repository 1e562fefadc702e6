package com.bravetec.webservices.extensions.java.interfaces;

import com.bravetec.webservices.extensions.java.types.ActionRequest;
import com.bravetec.webservices.extensions.java.types.ActionResult;
import com.bravetec.webservices.extensions.java.types.ActionTemplate;

/**
 * Java Action extensions must implement this interface
 * 
 * @deprecated This feature is deprecated
 */
@Deprecated
public interface IAction {
	
	public ActionTemplate getActionTemplate();

	/**
	 * May throw any exception. The registry passed in lets the action list and run other actions.
	 */
	public ActionResult execute(ISessionContext session, 
					   		    ActionRequest arequest, 
					   		    IActionRegistry aregistry)
								throws Exception;

}
