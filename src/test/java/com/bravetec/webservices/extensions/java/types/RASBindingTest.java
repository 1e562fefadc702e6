/*
 * Checks the binding factory and RASBinding: the value each binding type reads back, the flags
 * each factory overload sets, the assignTo and assignFrom setters, and what equals compares.
 */
package com.bravetec.webservices.extensions.java.types;

import org.junit.jupiter.api.Test;

import static com.bravetec.webservices.extensions.java.util.RASBindingFactory.createEmptyRASBinding;
import static com.bravetec.webservices.extensions.java.util.RASBindingFactory.createPromptBinding;
import static com.bravetec.webservices.extensions.java.util.RASBindingFactory.createStaticBinding;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RASBindingTest {

    @Test
    void valueFollowsBindingType() {
        // Prompt text is trimmed, and blank text falls back to a default prompt; static values are
        // trimmed, and a null static value becomes empty.
        assertEquals("Please enter a value:", createPromptBinding("  ").getValue());
        assertEquals("Who?", createPromptBinding(" Who? ").getValue());
        assertNull(createEmptyRASBinding().getValue());
        assertEquals("x", createStaticBinding(" x ").getValue());
        assertEquals("", createStaticBinding(null).getValue());
    }

    @Test
    void factoryFlagsAndAssignments() {
        RASBinding binding = createStaticBinding("v", true, true);
        assertTrue(binding.required && binding.encrypted);
        assertFalse(createPromptBinding("v", true).encrypted);

        // Null clears the assignment and leaves empty text, while given text is trimmed and sets
        // the flag.
        binding.setAssignTo(null);
        assertFalse(binding.assignTo);
        assertEquals("", binding.assignToText);
        binding.setAssignFrom(" from ");
        assertTrue(binding.assignFrom);
        assertEquals("from", binding.assignFromText);
    }

    @Test
    void equalsComparesReadValuesAndFlags() {
        RASBinding empty = createEmptyRASBinding();
        // equals goes by the read value, which is null for an empty binding whatever is stored in
        // value.
        empty.value = "raw";
        assertTrue(createEmptyRASBinding().equals(empty));
        assertTrue(createStaticBinding(" a").equals(createStaticBinding("a ")));
        assertFalse(createStaticBinding("a").equals(createStaticBinding("b")));
        // A differing required flag, or an assignment, also makes two bindings unequal.
        assertFalse(createStaticBinding("a", true).equals(createStaticBinding("a")));
        RASBinding assigned = createStaticBinding("a");
        assigned.setAssignTo("x");
        assertFalse(assigned.equals(createStaticBinding("a")));
    }
}
