/*
 * Serves the IActionRegistry calls a legacy action makes. execute forwards a nested action call,
 * by reflection, to a plugin adapter object held in pluginAdapterInfo, while the query methods
 * return empty collections. execute splits the request's archive name into group, artifact and
 * version, copies the legacy parameters into a java.util.Map, and finds the adapter's execute
 * method by the simple names of its parameters. It then converts the returned result map back into
 * a legacy ActionResult.
 */
package com.hp.oo.sdk.plugins.legacy;

import com.hp.oo.sdk.content.plugin.SerializableSessionObject;
import com.bravetec.webservices.extensions.java.interfaces.IActionRegistry;
import com.bravetec.webservices.extensions.java.types.ActionRequest;
import com.bravetec.webservices.extensions.java.types.ActionResult;
import com.bravetec.webservices.extensions.java.types.MapEntry;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.maven.plugin.logging.Log;

/**
 * A default implementation for IActionRegistry interface. for now only supports execute
 *
 */
public class ActionRegistryImpl implements IActionRegistry {
    /**
     * Three colon-separated parts, none empty and none holding a colon or space; matches() needs
     * the whole string to fit, so "g:a:1.0" passes while "g:a" and "g:a:1:x" fail.
     */
    private static final String GAV_REGEX = "[^: ]+:[^: ]+:[^: ]+";
    private static final String SELF_VERSION_PLACEHOLDER = "${self.version}";
    private static final String PLUGIN_ADAPTER_EXECUTE_METHOD = "execute";
    /**
     * Matched in order against parameter simple names: four Strings (action name, group, artifact,
     * version), two types whose simple names end in Map, then ExecutionIdentifications.
     */
    private static final String[] EXECUTE_METHOD_PARAMETER_REGEXES = new String[]{"String", "String", "String", "String", ".*Map", ".*Map", "ExecutionIdentifications"};
    /**
     * Read on every execute for the keys PLUGIN_ADAPTER, EXECUTION_IDENTIFICATIONS and
     * EXECUTED_PLUGIN_VERSION; AbstractLegacyPlugin passes in the map it removes from the request
     * context.
     */
    private Map<String, Object> pluginAdapterInfo;
    private Log logger;

    public ActionRegistryImpl(Map<String, Object> pluginAdapterInfo, Log logger) {
        this.pluginAdapterInfo = pluginAdapterInfo;
        this.logger = logger;
    }

    /**
     * Like the other query methods, returns an empty set and, only at debug level, logs the full
     * stack so the caller can be traced.
     */
    @Override
    public Set getActions(String archiveName) {
        if (logger.isDebugEnabled()) {
            logger.debug("IActionRegistry was invoked. Trace: " + Arrays.toString(Thread.currentThread().getStackTrace()));
        }

        // empty result
        return Collections.emptySet();
    }

    @Override
    public Set getAllActions(String archiveName) throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug("IActionRegistry was invoked. Trace: " + Arrays.toString(Thread.currentThread().getStackTrace()));
        }
        // empty result
        return Collections.emptySet();
    }

    @Override
    public Set getArchives() {
        if (logger.isDebugEnabled()) {
            logger.debug("IActionRegistry was invoked. Trace: " + Arrays.toString(Thread.currentThread().getStackTrace()));
        }
        // empty result
        return Collections.emptySet();
    }

    @Override
    public Set getAllArchives() {
        if (logger.isDebugEnabled()) {
            logger.debug("IActionRegistry was invoked. Trace: " + Arrays.toString(Thread.currentThread().getStackTrace()));
        }
        // empty result
        return Collections.emptySet();
    }

    @Override
    public Map getAllActions() {
        if (logger.isDebugEnabled()) {
            logger.debug("IActionRegistry was invoked. Trace: " + Arrays.toString(Thread.currentThread().getStackTrace()));
        }
        // empty result
        return Collections.emptyMap();
    }

    @Override
    public ActionResult execute(ActionRequest request) throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug("Executing action via IActionRegistry: " + request.getActionId());
        }

        String actionName = request.getActionId().getActionName();
        String[] gavArray = resolvePluginGav(request.getActionId().getArchiveName());

        Map context = convertMap(request.getParameters());
        // A fresh, empty action context is passed to each nested call.
        Map actionContext = new HashMap<String, SerializableSessionObject>();

        Object executionIdentifications = pluginAdapterInfo.get("EXECUTION_IDENTIFICATIONS");
        Object pluginAdapter = pluginAdapterInfo.get("PLUGIN_ADAPTER");
        // PLUGIN_ADAPTER must be present, or getClass throws NullPointerException; an adapter with
        // no matching method gives IllegalStateException.
        Method executeMethod = findMethod(pluginAdapter.getClass(), PLUGIN_ADAPTER_EXECUTE_METHOD, EXECUTE_METHOD_PARAMETER_REGEXES);
        Object ooActionResultObject;
        try {
            // Reflection failures, including exceptions thrown by the adapter itself, surface as a
            // RuntimeException that names the action id.
            ooActionResultObject = executeMethod.invoke(pluginAdapter,
                    actionName, gavArray[0], gavArray[1], gavArray[2], context, actionContext, executionIdentifications);
        } catch (Exception ex) {
            throw new RuntimeException("Failed to execute action via IActionRegistry: " + request.getActionId(), ex);
        }

        return convertResult(ooActionResultObject);
    }


    /**
     * For example, "g:a:${self.version}" gives [g, a, v], where v is the EXECUTED_PLUGIN_VERSION
     * value, which is null if that key is absent.
     */
    private String[] resolvePluginGav(String archiveName) throws Exception {
       if (archiveName != null && archiveName.matches(GAV_REGEX)) {
            // a GAV with known version
            String[] gavArray = archiveName.split(":");
            if (SELF_VERSION_PLACEHOLDER.equals(gavArray[2])) {
                // replace with executed plugin version
                gavArray[2] = (String) pluginAdapterInfo.get("EXECUTED_PLUGIN_VERSION");
            }
            return gavArray;
        } else {
            // missing or malformed GAV
            throw new IllegalArgumentException("Given archive name is invalid (should be in group:artifact:version format): " + archiveName);
        }
    }

    /**
     * Finds the first match for an overloaded method, based on the classes' simple names of its parameters
     */
    @SuppressWarnings("unchecked")
    private Method findMethod(Class clazz, String name, String... parameterTypeRegexes) {
        // getMethods lists public methods, including inherited ones, in no fixed order, so when
        // several overloads match, which one is returned is not fixed.
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == parameterTypeRegexes.length) {
                Class[] parameterTypes = method.getParameterTypes();
                boolean success = true;
                for (int i = 0; i < parameterTypes.length; i++) {
                    if (!parameterTypes[i].getSimpleName().matches(parameterTypeRegexes[i])) {
                        success = false;
                        break;
                    }
                }
                if (success) {
                    return method;
                }
            }
        }

        // illegal anyway - should not get here
        throw new IllegalStateException("Missing execute method in PluginAdapter");
    }

    /**
     * Converts a legacy Map to an equivalent java.util.Map
     *
     * @param legacyMap    the legacy Map instance.
     * @return  a java.util.Map instance with the same content as the legacy map.
     */
    private Map<String, Object> convertMap(com.bravetec.webservices.extensions.java.types.Map legacyMap) {
        MapEntry[] entries = legacyMap.getEntries();
        // Duplicate legacy names collapse to the last value.
        Map<String, Object> modernMap = new HashMap<String, Object>(entries.length);

        for (MapEntry entry : entries) {
            modernMap.put(entry.getName(), entry.getValue());
        }

        return modernMap;
    }

    /**
     * Converts a modern action result to an equivalent legacy ActionResult
     *
     * @param ooActionResultObject     the modern action result object.
     * @return   legacy ActionResult instance with the same content as the modern action result.
     * @throws Exception
     */
    private ActionResult convertResult(Object ooActionResultObject) throws Exception {
        // The result object must expose a public getResultMap method returning a Map.
        Map modernMap = (Map) ooActionResultObject.getClass().getMethod("getResultMap").invoke(ooActionResultObject);
        com.bravetec.webservices.extensions.java.types.Map legacyMap = new com.bravetec.webservices.extensions.java.types.Map(modernMap);
        // returnCode must be a String holding a decimal integer; if it is missing, Integer.valueOf
        // throws NumberFormatException.
        return new ActionResult((String) legacyMap.map("exception"), legacyMap.getEntries(),
                Integer.valueOf((String) legacyMap.map("returnCode")), (String) legacyMap.map("sessionId"));
    }
}
