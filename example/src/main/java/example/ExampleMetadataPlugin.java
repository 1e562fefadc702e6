package example;

import com.hp.oo.sdk.plugins.legacy.AbstractLegacyActionMetadataPlugin;

/**
 * Lists the metadata of the legacy actions in the example's jar.
 */
public class ExampleMetadataPlugin extends AbstractLegacyActionMetadataPlugin {
}
