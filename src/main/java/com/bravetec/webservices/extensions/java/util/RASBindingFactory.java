/*
 * Static factory that builds RASBinding objects: each overload starts from a fresh binding,
 * createBinding sets its input type and value, and updateBinding then writes the required and
 * encrypted flags onto that same object. Overloads without an encrypted argument pass false.
 */
package com.bravetec.webservices.extensions.java.util;

import com.bravetec.webservices.extensions.java.types.RASBinding;

public class RASBindingFactory {
	
	public static RASBinding createEmptyRASBinding() {
		return new RASBinding();
	}
	
	/**
	 * Type and value stay as the constructor leaves them; only the two flags are assigned.
	 */
	public static RASBinding createEmptyRASBinding(boolean required, boolean encrypted) {
		return updateBinding(createEmptyRASBinding(), required, encrypted);
	}
	
	public static RASBinding createPromptBinding(String value) {
		return createBinding(value, RASBinding.INPUT_TYPE.Prompt);
	}
	
	/**
	 * Encrypted is fixed to false, so createPromptBinding("x", true) yields required true and
	 * encrypted false.
	 */
	public static RASBinding createPromptBinding(String value, boolean required) {
		return updateBinding(createPromptBinding(value), required, false);
	}
	
	public static RASBinding createPromptBinding(String value, boolean required, boolean encrypted) {
		return updateBinding(createPromptBinding(value), required, encrypted);
	}
	
	public static RASBinding createStaticBinding(String value) {
		return createBinding(value, RASBinding.INPUT_TYPE.Static);
	}
	
	public static RASBinding createStaticBinding(String value, boolean required) {
		return updateBinding(createStaticBinding(value), required, false);
	}
	
	public static RASBinding createStaticBinding(String value, boolean required, boolean encrypted) {
		return updateBinding(createStaticBinding(value), required, encrypted);
	}
	
	/**
	 * The value is stored as given, null included, with no check.
	 */
	private static RASBinding createBinding(String value, RASBinding.INPUT_TYPE type) {
		RASBinding r = new RASBinding();
		r.type = type;
		r.value = value;
		
		return r;
	}
	
	/**
	 * Mutates and returns the passed instance itself, which lets the overloads wrap a newly built
	 * binding in one expression.
	 */
	private static RASBinding updateBinding(RASBinding b, boolean required, boolean encrypted) {
		b.required	 = required;
		b.encrypted	 = encrypted;
		
		return b;
	}
}
