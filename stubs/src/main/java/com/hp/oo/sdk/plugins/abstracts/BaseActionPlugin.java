// Stand-in for the host engine's SDK, which cannot be had: only the members that the library calls,
// and the host's way in that runs an action.
package com.hp.oo.sdk.plugins.abstracts;

import com.hp.oo.sdk.content.plugin.ActionExecution;

import java.util.Map;

import org.apache.maven.plugin.logging.Log;
import org.apache.maven.plugin.logging.SystemStreamLog;

/**
 * A plugin that runs one action. The host builds the execution, invokes its method and converts
 * what it returned into the output map.
 */
public abstract class BaseActionPlugin {

    private final Log log = new SystemStreamLog();

    protected abstract String getAction();

    protected abstract ActionExecution getActionExecution(String action, Map<?, ?> context, Map<String, ?> sessionInfo);

    protected abstract Map<String, String> convertResult(Object actionResult, ActionExecution execution, Map<?, ?> sessionInfo);

    protected Log getLog() {
        return log;
    }

    /**
     * The host's way in: runs the action with the given context and session info, and gives its
     * outputs.
     */
    public Map<String, String> execute(Map<?, ?> context, Map<String, ?> sessionInfo) throws Exception {
        ActionExecution execution = getActionExecution(getAction(), context, sessionInfo);
        Object actionResult = execution.getMethod().invoke(execution.getInstance(), execution.getArguments());
        return convertResult(actionResult, execution, sessionInfo);
    }
}
