package com.bravetec.webservices.extensions.java.types;

import java.util.LinkedHashMap;

/**
 * A map of named entries, kept in the order they were added. Adding a name that is already there
 * replaces its value.
 * 
 * @deprecated This feature is deprecated
 */
@Deprecated
public class Map {
	
	private java.util.Map<String, Object> entries = new LinkedHashMap<String, Object>();
	
	public Map(java.util.Map<String, ?> map) {
		entries.putAll(map);
	}
	
	public void add(String name, Object value) {
		entries.put(name, value);
	}
	
	public MapEntry[] getEntries() {
		MapEntry[] m = new MapEntry[entries.size()];
		int i = 0;
		for (java.util.Map.Entry<String, Object> entry : entries.entrySet())
			m[i++] = new MapEntry(entry.getKey(), entry.getValue());
		return m;
	}
	
	/**
	 * @return the value stored under the name; or, null if there is none.
	 */
	public Object map(String name) {
		return entries.get(name);
	}
}
