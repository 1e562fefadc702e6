/*
 * Runs fixture legacy actions through the legacy plugin as a host would: run installs the registry
 * map through which ActionRegistryImpl reaches the adapter, executes the GreetingAction plugin
 * with a context, and returns its outputs. The tests cover output conversion, stepContext as
 * parameters, session values kept across runs, a nested call through the registry to UpperAction,
 * a malformed archive name and the empty registry.
 */
package com.hp.oo.sdk.plugins.legacy;

import com.bravetec.webservices.extensions.java.types.ActionRequest;
import com.bravetec.webservices.extensions.java.types.Map;
import com.hp.oo.sdk.content.plugin.SessionObject;
import com.hp.oo.sdk.plugins.abstracts.ExecutionIdentifications;
import com.hp.oo.sdk.plugins.abstracts.PluginAdapter;
import com.hp.oo.sdk.plugins.legacy.fixture.GreetingAction;
import com.hp.oo.sdk.plugins.legacy.fixture.UpperAction;

import java.util.Collections;
import java.util.HashMap;

import org.apache.maven.plugin.logging.SystemStreamLog;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LegacyPluginTest {

    /**
     * JUnit builds a new instance for each test, so the adapter and the shared sessionInfo last
     * for one test only.
     */
    private final PluginAdapter adapter = new PluginAdapter();
    private final HashMap<String, Object> sessionInfo = new HashMap<>();

    LegacyPluginTest() {
        // UpperAction is registered under g:a:1.0 so that the nested call in
        // runsAnotherActionThroughTheRegistry can find it.
        adapter.register("g:a:1.0", plugin(UpperAction.class));
    }

    private static AbstractLegacyPlugin plugin(Class<?> action) {
        return new AbstractLegacyPlugin() {
            @Override
            protected String getActionClass() {
                return action.getName();
            }
        };
    }

    private java.util.Map<String, String> run(HashMap<String, Object> context) throws Exception {
        HashMap<String, Object> registryMap = new HashMap<>();
        registryMap.put("PLUGIN_ADAPTER", adapter);
        registryMap.put("EXECUTED_PLUGIN_VERSION", "1.0");
        registryMap.put("EXECUTION_IDENTIFICATIONS", new ExecutionIdentifications());
        context.put("INTERNAL_OO_ACTION_REGISTRY_MAP", registryMap);
        // The plugin is run directly, not through the adapter, and it must take the registry map
        // back out of the context.
        java.util.Map<String, String> outputs = plugin(GreetingAction.class).execute(context, sessionInfo);
        assertFalse(context.containsKey("INTERNAL_OO_ACTION_REGISTRY_MAP"));
        return outputs;
    }

    private static HashMap<String, Object> context(String name, String value) {
        HashMap<String, Object> context = new HashMap<>();
        context.put(name, value);
        return context;
    }

    @Test
    void runsLegacyActionAsModernAction() throws Exception {
        java.util.Map<String, String> outputs = run(context("name", "Ann"));
        assertEquals("Hello Ann", outputs.get("greeting"));
        // Outputs are strings, so return code 0 reads as the text 0, and exception stays as a key
        // even though its value is null.
        assertEquals("dummySession", outputs.get("sessionid"));
        assertEquals("0", outputs.get("returnCode"));
        assertEquals("fixture-session", outputs.get("sessionId"));
        assertTrue(outputs.containsKey("exception"));
        assertNull(outputs.get("exception"));
        assertFalse(outputs.containsKey("upper"), "entries with null values are dropped");
    }

    @Test
    void stepContextReplacesContextAsParameters() throws Exception {
        HashMap<String, Object> context = context("name", "Ann");
        // A stepContext map replaces the context as parameters, so its name Bob wins over Ann.
        context.put("stepContext", Collections.singletonMap("name", "Bob"));
        assertEquals("Hello Bob", run(context).get("greeting"));
    }

    @Test
    void keepsSessionValuesBetweenRuns() throws Exception {
        // The counter lives in sessionInfo under session.context, wrapped as a SessionObject whose
        // value is the Integer 2 after the second run.
        assertEquals("1", run(context("name", "Ann")).get("runs"));
        java.util.Map<String, String> outputs = run(context("name", "Ann"));
        assertEquals("2", outputs.get("runs"));
        assertEquals("true", outputs.get("SESSION_ON"));
        java.util.Map<?, ?> stored = (java.util.Map<?, ?>) sessionInfo.get("session.context");
        assertEquals(2, ((SessionObject<?>) stored.get("runs")).get());
    }

    @Test
    void runsAnotherActionThroughTheRegistry() throws Exception {
        HashMap<String, Object> context = context("name", "Ann");
        // With EXECUTED_PLUGIN_VERSION set to 1.0, the test expects this placeholder archive to
        // reach the UpperAction registered under g:a:1.0.
        context.put("archive", "g:a:${self.version}");
        assertEquals("ANN", run(context).get("upper"));
    }

    @Test
    void refusesMalformedArchiveName() {
        ActionRegistryImpl registry = new ActionRegistryImpl(new HashMap<String, Object>(), new SystemStreamLog());
        // This archive name has two parts, not the three of group:artifact:version, and the
        // registry refuses it.
        ActionRequest request = new ActionRequest(UpperAction.class.getName(), "g:a",
                new Map(Collections.singletonMap("name", "Ann")));
        assertThrows(IllegalArgumentException.class, () -> registry.execute(request));
    }

    @Test
    void emptyRegistryRunsNothing() throws Exception {
        EmptyActionRegistry registry = new EmptyActionRegistry(new SystemStreamLog());
        // The empty registry gives null for the request and an empty action list for the archive.
        assertNull(registry.execute(new ActionRequest("any", "g:a:1", null)));
        assertTrue(registry.getActions("g:a:1").isEmpty());
    }
}
