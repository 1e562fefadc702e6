/*
 * Holds the metadata that describes one action: a description, three maps for parameters, result
 * fields and responses, and an override string. Values come in through the four-argument
 * constructor or the setters and go out through the getters. The maps are stored and returned as
 * the same references, so a caller who changes a returned map also changes the template.
 */
package com.bravetec.webservices.extensions.java.types;

@Deprecated
public class ActionTemplate {

	private String description;
	/**
	 * Keeps this fixed default unless setOverrideRas is called; neither constructor touches it.
	 */
	private String overrideRas = "${overrideJRAS}";
	private Map parameters;
	private Map resultFields;
	private Map responses;

	/**
	 * Leaves the description and all three maps null until setters are called.
	 */
	public ActionTemplate() {
		
	}
	
	public ActionTemplate(String description, 
						  Map parameters, 
						  Map resultFields, 
						  Map responses) {
		this.description = description;
		this.parameters = parameters;
		this.resultFields = resultFields;
		this.responses = responses;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Map getParameters() {
		return parameters;
	}

	public void setParameters(Map parameters) {
		this.parameters = parameters;
	}

	public Map getResultFields() {
		return resultFields;
	}

	public void setResultFields(Map resultFields) {
		this.resultFields = resultFields;
	}

	public Map getResponses() {
		return responses;
	}

	public void setResponses(Map responses) {
		this.responses = responses;
	}
	
	public String getOverrideRas() {
		return overrideRas;
	}
	
	public void setOverrideRas(String overrideRas) {
		this.overrideRas = overrideRas;
	}
}
