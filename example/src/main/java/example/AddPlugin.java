package example;

import com.hp.oo.sdk.plugins.legacy.AbstractLegacyPlugin;

/**
 * Runs the adding action as a modern action.
 */
public class AddPlugin extends AbstractLegacyPlugin {

    @Override
    protected String getActionClass() {
        return AddAction.class.getName();
    }
}
