// Stand-in for the host engine's SDK, which cannot be had: the plugin adapter names it as a type only.
package com.hp.oo.sdk.plugins.abstracts;

/**
 * Identifies the execution that a nested run belongs to.
 */
public class ExecutionIdentifications {
}
