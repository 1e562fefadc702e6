package example;

import com.hp.oo.sdk.plugins.legacy.AbstractLegacyPlugin;

/**
 * Runs the calling action as a modern action.
 */
public class CallPlugin extends AbstractLegacyPlugin {

    @Override
    protected String getActionClass() {
        return CallAction.class.getName();
    }
}
