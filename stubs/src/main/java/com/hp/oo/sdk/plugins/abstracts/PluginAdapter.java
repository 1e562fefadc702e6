// Stand-in for the host engine's plugin adapter, which cannot be had: it runs the actions of the
// plugins registered with it, as ActionRegistryImpl reaches it through PLUGIN_ADAPTER.
package com.hp.oo.sdk.plugins.abstracts;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs an action of a plugin registered under a group:artifact:version.
 */
public class PluginAdapter {

    private final Map<String, BaseActionPlugin> plugins = new HashMap<>();

    public void register(String gav, BaseActionPlugin plugin) {
        plugins.put(gav + ":" + plugin.getAction(), plugin);
    }

    /**
     * Runs the action with the context as its inputs and the action context as its session info.
     */
    public Result execute(String action, String group, String artifact, String version, Map<?, ?> context,
                          Map<String, ?> actionContext, ExecutionIdentifications ids) throws Exception {
        String gav = group + ":" + artifact + ":" + version;
        BaseActionPlugin plugin = plugins.get(gav + ":" + action);
        if (plugin == null) {
            throw new IllegalArgumentException("No action " + action + " in " + gav);
        }
        return new Result(plugin.execute(context, actionContext));
    }

    /**
     * The outputs of a run.
     */
    public static class Result {

        private final Map<String, String> resultMap;

        public Result(Map<String, String> resultMap) {
            this.resultMap = resultMap;
        }

        public Map<String, String> getResultMap() {
            return resultMap;
        }
    }
}
