// Stand-in for the host engine's SDK, which cannot be had: only the members that the library calls.
package com.hp.oo.sdk.plugins.abstracts.actionMetadata;

import com.hp.oo.sdk.content.plugin.ActionMetadata.OOActionMetadata;

import java.util.List;

/**
 * A plugin that lists the metadata of actions: all of them for null or "", else the named one.
 */
public abstract class BaseActionMetadataPlugin {

    public abstract List<OOActionMetadata> getMetadata(String action);
}
