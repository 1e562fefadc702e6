package com.hp.oo.sdk.plugins.legacy;

import com.hp.oo.sdk.content.plugin.ActionExecution;
import com.hp.oo.sdk.content.plugin.SessionObject;
import com.hp.oo.sdk.content.plugin.SessionResource;
import com.hp.oo.sdk.plugins.abstracts.BaseActionPlugin;
import com.bravetec.webservices.extensions.java.interfaces.IAction;
import com.bravetec.webservices.extensions.java.interfaces.IActionRegistry;
import com.bravetec.webservices.extensions.java.interfaces.ISessionContext;
import com.bravetec.webservices.extensions.java.types.ActionRequest;
import com.bravetec.webservices.extensions.java.types.ActionResult;
import com.bravetec.webservices.extensions.java.types.MapEntry;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This abstract plugin handles an action located in legacy OO content (5-) and converts it to a modern action.
 *
 */
public abstract class AbstractLegacyPlugin extends BaseActionPlugin {

    /**
     * Caches classes by action name so Class.forName runs once per name. Instances are still
     * created on every call.
     */
    private Map<String, Class<?>> classesCache = new HashMap<>();

    @Override
    protected ActionExecution getActionExecution(String action, Map<?, ?> context, Map<String, ?> sessionInfo) {
        // Everything is resolved before the execution object is built. The anonymous
        // ActionExecution only returns these captured values.
        final Object instance = resolveActionInstance(action);
        final Method method = resolveActionMethod();
        final Object[] args = resolveActionArguments(context, sessionInfo);

        return new ActionExecution() {

            @Override
            public Object getInstance() {
                return instance;
            }

            @Override
            public Method getMethod() {
                return method;
            }

            @Override
            public Object[] getArguments() {
                return args;
            }

        };
    }

    /**
     * Returns the (legacy) action class name for this plugin to execute.
     *
     * @return the name of the action class in the old content compatibility pack that this plugin is going to handle
     */
    protected abstract String getActionClass();

    /**
     * For legacy actions, the action is simply the action's class name.
     */
    @Override
    protected String getAction() {
        return getActionClass();
    }

    private Object resolveActionInstance(String action) {
        try {
            // cache for 5-.* content objects loading
            Class<?> actionClass = classesCache.get(action);
            if (null == actionClass) {
                // Resolved through the loader of this class.
                actionClass = Class.forName(action);
                classesCache.put(action, actionClass);
            }
            // A new action instance is created for each execution; only the Class is cached.
            return actionClass.newInstance();
        } catch (Exception ex) {
            throw new RuntimeException("Failed to create action instance", ex);
        }
    }

    /**
     * Resolves the legacy action execute method.
     *
     * @return the {@code IAction.execute} method
     */
    protected Method resolveActionMethod() {
        try {
            // The array built in resolveActionArguments must follow this parameter order.
            return IAction.class.getMethod("execute", ISessionContext.class, ActionRequest.class, IActionRegistry.class);
        } catch (NoSuchMethodException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Resolves the legacy action arguments.
     *
     * @param context     the request context - currently the action inputs are accessed through this object
     * @param sessionInfo stored session information to populate a {@code ISessionContext} with
     * @return an array containing an {@code ISessionContext}, an {@code ActionRequest} and an {@code IActionRegistry} object
     */
    protected Object[] resolveActionArguments(Map<?, ?> context, Map<String, ?> sessionInfo) {
        // When present, the step context replaces the whole request context as the legacy
        // parameter map.
        Map<String, String> stepCtx = (Map<String, String>) context.get("stepContext");
        // get a hard reference to the action registry map. it will be properly handled by the engine
        Map<String, Object> actionRegistryMap = (Map<String, Object>) context.remove("INTERNAL_OO_ACTION_REGISTRY_MAP");
        // The registry map is removed from the caller's context above, so it never shows up among
        // the parameters when the whole context is used.
        com.bravetec.webservices.extensions.java.types.Map parameters;
        if (stepCtx == null)
            parameters = new com.bravetec.webservices.extensions.java.types.Map((Map<String, String>) context);
        else
            parameters = new com.bravetec.webservices.extensions.java.types.Map(stepCtx);

        // Every request gets a sessionid parameter with the fixed value "dummySession".
        parameters.add("sessionid", "dummySession");

        // Order matches IAction.execute. handleSessionData also reads index 0 as the
        // SessionContext.
        return new Object[]{createSessionContext(sessionInfo), new ActionRequest(null, null, parameters),
                new ActionRegistryImpl(actionRegistryMap, getLog())};
    }

    /**
     * Stored session values are unwrapped to the raw objects the legacy action expects.
     * handleSessionData wraps them again after the run.
     */
    private ISessionContext createSessionContext(Map<String, ?> sessionInfo) {
        ISessionContext sessionContext = new SessionContext();
        Map<String, Object> sessionObjectMap = (Map<String, Object>) sessionInfo.get("session.context");
        if (sessionObjectMap != null) {
            Set<Map.Entry<String, Object>> entries = sessionObjectMap.entrySet();
            for (Iterator<Map.Entry<String, Object>> iterator = entries.iterator(); iterator.hasNext(); ) {
                Map.Entry<String, Object> entry = iterator.next();
                // SessionResource is checked first, so a value that is both gets the resource's
                // get.
                if (entry.getValue() instanceof SessionResource) {
                    sessionContext.put(entry.getKey(), ((SessionResource) entry.getValue()).get());
                } else if (entry.getValue() instanceof SessionObject) {
                    sessionContext.put(entry.getKey(), ((SessionObject) entry.getValue()).get());
                } else {
                    sessionContext.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return sessionContext;
    }

    /**
     * Converts the given legacy {@link ActionResult} into an output map.
     * <p/>
     * The conversion is done by calling the appropriate getter(s) on the given object. The method performs no validations
     * before doing so.
     *
     * @param actionResult  the action result object whose content should be transferred to the output map.
     * @param execution     the action execution object
     * @param sessionInfo   may contain dynamic content to be passed to to the next run of the plugin (if required by anchor)
     * @return              the action outputs
     */
    protected Map<String, String> convertResult(Object actionResult, ActionExecution execution, Map<?, ?> sessionInfo) {
        // Session data is stored before the result is built, even when actionResult is null.
        boolean hasSession = handleSessionData(execution, sessionInfo);
        Map<String, String> result = new HashMap<>();
        if (actionResult != null) {
            ActionResult legacyResult = (ActionResult) actionResult;
            for (MapEntry entry : legacyResult.getEntries()) {
                // Entries with null values are dropped rather than mapped to "null".
                if (entry.getValue() != null) {
                    result.put(entry.getName(), entry.getValue().toString());
                }
            }
            String returnCode = String.valueOf(legacyResult.getReturnCode());
            String exception = legacyResult.getException();
            String sessionId = legacyResult.getSessionId();
            if (sessionId == null) {
                sessionId = (String) legacyResult.map("sessionId");
            }
            if (exception == null) {
                exception = (String) legacyResult.map("exception");
            }
            if (returnCode == null) {
                returnCode = (String) legacyResult.map("returnCode");
            }
            // Written after the entries, so these three keys override entries with the same name.
            // exception and sessionId may be stored as null.
            result.put("exception", exception);
            result.put("returnCode", returnCode);
            result.put("sessionId", sessionId);
        }

        // SESSION_ON is set only when the action left at least one session value.
        if (hasSession) {
            result.put("SESSION_ON", Boolean.TRUE.toString());
        }
        return result;
    }


    /**
     * maps the session resources to session objects
     *
     * @param execution   the action execution object
     * @param sessionInfo may contain dynamic content to be passed to to the next run of the plugin (if required by anchor)
     */
    private boolean handleSessionData(ActionExecution execution, Map<?, ?> sessionInfo) {
        // Depends on argument 0 being the SessionContext created in resolveActionArguments.
        SessionContext sessionContext = (SessionContext) execution.getArguments()[0];
        // get the current stored objects map or create an empty map if needed
        Map<String, Object> curSessionMap = (Map<String, Object>) sessionInfo.get("session.context");
        if (curSessionMap == null) {
            curSessionMap = new HashMap<>();
            ((Map<String, Object>) sessionInfo).put("session.context", curSessionMap);
        }

        Map<String, SessionObject<?>> sessionObjectMap = new HashMap<>();
        // Each raw value is wrapped in a SessionObject whose resource returns it and releases
        // nothing.
        for (Object name : sessionContext.getNames()) {
            final Object resourceObj = sessionContext.get(name);

            SessionObject sessionObject = new SessionObject();
            sessionObject.setResource(new SessionResource<Object>() {
                @Override
                public Object get() {
                    return resourceObj;
                }

                @Override
                public void release() {
                    // nothing to release
                }
            });
            sessionObjectMap.put((String) name, sessionObject);
        }

        // reuse the current saved map
        curSessionMap.clear();
        // Replaces the contents of the map already held in sessionInfo, so anyone holding that
        // reference sees the new set. Previous entries are dropped.
        curSessionMap.putAll(sessionObjectMap);

        return !sessionObjectMap.isEmpty();
    }

}
