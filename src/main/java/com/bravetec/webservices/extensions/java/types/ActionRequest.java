package com.bravetec.webservices.extensions.java.types;

/**
 * Asks for an action to be run with the given parameters.
 * 
 * @deprecated This feature is deprecated
 */
@Deprecated
public class ActionRequest {
	
	private ActionId actionId;
	private Map parameters;
	
	public ActionRequest(String actionName, String archiveName, Map parameters) {
		this.actionId = new ActionId(actionName, archiveName);
		this.parameters = parameters;
	}
	
	public ActionId getActionId() {
		return actionId;
	}
	
	public Map getParameters() {
		return parameters;
	}
}
