package com.bravetec.webservices.extensions.java.interfaces;

/**
 * Key/value store handed to a Java action on its "execute" call,
 * used to keep data between action executions.
 *   
 * @deprecated This feature is deprecated
 */
@Deprecated
public interface ISessionContext {
	
	/**
	 * Get the object stored at the given key.
	 */
	public Object get(Object key);
	
	/**
	 * Put an entry on the hash.
	 * 
	 * @return 
	 * 	the value previously stored at that key; or, null if it didn't exist.
	 */
	public Object put(Object key, Object value);

	/**
	 * Remove an entry from the hash
	 * 
	 * @return
	 * 	the value stored at that key; or, null if it didn't exist.
	 */
	public Object remove(Object key);
}
