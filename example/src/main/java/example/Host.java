/*
 * Plays the host for the example: it registers the adding and calling plugins under one
 * group:artifact:version, runs CallAction twice through the adapter with the name=value arguments
 * as inputs, and then prints legacy action metadata. Both runs share one session map, which lets
 * CallAction's run counter reach 2. Each run gets a fresh context that carries the registry map,
 * through which CallAction's registry reaches the adapter.
 */
package example;

import com.hp.oo.sdk.content.plugin.ActionMetadata.OOActionInput;
import com.hp.oo.sdk.content.plugin.ActionMetadata.OOActionMetadata;
import com.hp.oo.sdk.content.plugin.ActionMetadata.OOActionOutput;
import com.hp.oo.sdk.content.plugin.ActionMetadata.OOActionResponse;
import com.hp.oo.sdk.plugins.abstracts.ExecutionIdentifications;
import com.hp.oo.sdk.plugins.abstracts.PluginAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Does the host engine's part, and no more: registers the example's plugins with the plugin
 * adapter, runs the calling action twice in one session with the name=value arguments as inputs,
 * and prints the metadata of the legacy actions.
 */
public class Host {

    /**
     * These parts must match CallAction's ARCHIVE, with VERSION in place of its placeholder, so
     * that its nested call finds AddAction registered here.
     */
    private static final String GROUP = "legacyactions";
    private static final String ARTIFACT = "legacy-actions-example";
    private static final String VERSION = "1.0.0";

    public static void main(String[] args) throws Exception {
        PluginAdapter adapter = new PluginAdapter();
        // The adapter keys each plugin by this string plus the plugin's action, so both plugins
        // can share one group:artifact:version.
        adapter.register(GROUP + ":" + ARTIFACT + ":" + VERSION, new AddPlugin());
        adapter.register(GROUP + ":" + ARTIFACT + ":" + VERSION, new CallPlugin());
        HashMap<String, Object> sessionInfo = new HashMap<>();

        for (int run = 1; run <= 2; run++) {
            HashMap<String, Object> context = new HashMap<>();
            for (String arg : args) {
                // The limit 2 keeps any later = signs in the value: c=1=2 gives name c with value
                // 1=2, and a bare c gives c with an empty value.
                String[] nameValue = arg.split("=", 2);
                context.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
            }
            HashMap<String, Object> registryMap = new HashMap<>();
            registryMap.put("PLUGIN_ADAPTER", adapter);
            registryMap.put("EXECUTED_PLUGIN_VERSION", VERSION);
            registryMap.put("EXECUTION_IDENTIFICATIONS", new ExecutionIdentifications());
            context.put("INTERNAL_OO_ACTION_REGISTRY_MAP", registryMap);
            Map<String, String> outputs = adapter.execute(CallAction.class.getName(), GROUP, ARTIFACT, VERSION,
                    context, sessionInfo, new ExecutionIdentifications()).getResultMap();
            // TreeMap orders the outputs by name, so each run prints them in the same order.
            System.out.println("run " + run + ": " + new TreeMap<>(outputs));
        }

        ExampleMetadataPlugin metadataPlugin = new ExampleMetadataPlugin();
        System.out.println("metadata of all legacy actions:");
        // Passing null asks for every legacy action in the jar, and a class name asks for that
        // action only.
        print(metadataPlugin.getMetadata(null));
        System.out.println("metadata of " + AddAction.class.getName() + ":");
        print(metadataPlugin.getMetadata(AddAction.class.getName()));
    }

    private static void print(List<OOActionMetadata> metadataList) {
        for (OOActionMetadata metadata : metadataList) {
            System.out.println("  " + metadata.getName() + ": " + metadata.getDescription());
            for (OOActionInput input : metadata.getInputs()) {
                System.out.println("    input " + input.getName() + " required=" + input.isRequired()
                        + " encrypted=" + input.isEncrypted());
            }
            for (OOActionOutput output : metadata.getOutputs()) {
                System.out.println("    output " + output.getName());
            }
            for (OOActionResponse response : metadata.getResponses()) {
                System.out.println("    response " + response.getName() + " when " + response.getOutputName() + " "
                        + response.getMatchType() + " " + response.getValue());
            }
        }
    }
}
