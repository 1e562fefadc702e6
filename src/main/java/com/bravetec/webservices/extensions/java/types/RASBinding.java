/*
 * Holds one input's binding settings in public fields and turns them into a fixed list of
 * name/value entries. The two setters set each assign flag from whether text was given and store
 * the text trimmed. getValue picks what to return from the type, and both toMap and equals go
 * through it. So bindings with different raw values can still match, e.g. two Empty bindings.
 */
package com.bravetec.webservices.extensions.java.types;

/**
 * Binding metadata for a single input.
 * 
 * assignTo / assignFrom:
 * 1) A non-null string was given: the flag is set to true.
 * 2) A null was given: the flag is set to false.
 * 
 * @deprecated This feature is deprecated
 */
@Deprecated
public class RASBinding {
	
	private static final String REQUIRED = "required";
	private static final String ENCRYPTED = "encrypted";
	private static final String ASSIGN_TO = "assignTo";
	private static final String ASSIGN_TO_TEXT = "assignToText";
	private static final String ASSIGN_FROM = "assignFrom";
	private static final String ASSIGN_FROM_TEXT = "assignFromText";
	private static final String BINDING_TYPE = "bindingType";
	private static final String VALUE = "value";
	
	public static enum INPUT_TYPE {Empty,Static,Prompt}
	public boolean encrypted = false;
	public boolean required = false;
	public boolean assignTo = true;
	public String assignToText = "";
	public boolean assignFrom = true;
	public String assignFromText = "";
	public INPUT_TYPE type = INPUT_TYPE.Empty;
	public String value;
	
	/**
	 * A null argument clears the flag and stores ""; an argument of "  x " sets the flag and
	 * stores "x".
	 */
	public void setAssignTo(String assignToText2) {
		if (assignToText2 == null)
			assignTo = false;
		else
			assignTo = true;
		assignToText = checkNull(assignToText2);
	}
	public void setAssignFrom(String assignFromText2) {
		if (assignFromText2 == null)
			assignFrom = false;
		else
			assignFrom = true;
		assignFromText = checkNull(assignFromText2);
	}
	private String checkNull(String data) {
		if (data == null)
			return "";
		return data.trim();
	}
	/**
	 * Falls back to the default prompt when value is null or only whitespace.
	 */
	private String getPrompt() {
		String data = checkNull(value);	
		if (data.length() == 0)
			return "Please enter a value:";
		return data;
	}
	/**
	 * Static gives the trimmed value ("" for null), Empty always gives null whatever value holds,
	 * and Prompt gives the trimmed value or the default prompt.
	 */
	public String getValue() {
		if (type == RASBinding.INPUT_TYPE.Prompt)
			return getPrompt();
		else if (type == RASBinding.INPUT_TYPE.Empty)
			return null;
		else
			return checkNull(value);
	}
	
	/**
	 * Entry order is fixed; flags become "true" or "false" text, and the value entry is null for
	 * Empty.
	 */
	protected MapEntry[] toMap() {
		MapEntry[] m = {new MapEntry(ENCRYPTED,""+encrypted),
				new MapEntry(REQUIRED,""+required),
				new MapEntry(ASSIGN_TO,""+assignTo),
				new MapEntry(ASSIGN_FROM,""+assignFrom),
				new MapEntry(ASSIGN_TO_TEXT,checkNull(assignToText)),
				new MapEntry(ASSIGN_FROM_TEXT,checkNull(assignFromText)),
				new MapEntry(BINDING_TYPE,type.name()),
				new MapEntry(VALUE,getValue())};
		return m;
	}
	/**
	 * Overloads rather than overrides Object.equals, so it runs only when the argument's static
	 * type is RASBinding; a null ref throws NullPointerException.
	 */
	public boolean equals(RASBinding ref) {
		return  ref.assignFrom == assignFrom &&
				ref.assignTo == assignTo &&
				ref.encrypted == encrypted &&
				ref.required == required &&
				equal(ref.assignFromText,assignFromText) &&
				equal(ref.assignToText,assignToText) &&
				equal(ref.getValue(),getValue()) &&
				ref.type == type;
	}
	
	private boolean equal(String a, String b) {
		if (a == null && b == null)
			return true;
		if (a == null || b == null)
			return false;
		return a.equals(b);
	}
}
