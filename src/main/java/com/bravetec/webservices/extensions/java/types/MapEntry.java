package com.bravetec.webservices.extensions.java.types;

/**
 * A named value of a legacy Map.
 * 
 * @deprecated This feature is deprecated
 */
@Deprecated
public class MapEntry {
	
	private String name;
	private Object value;
	
	public MapEntry(String name, Object value) {
		this.name = name;
		this.value = value;
	}
	
	public String getName() {
		return name;
	}
	
	public Object getValue() {
		return value;
	}
}
