// Stand-in for the host engine's SDK, which cannot be had: only the members that the library calls.
package com.hp.oo.sdk.content.plugin;

import java.lang.reflect.Method;

/**
 * What the host runs for a plugin: the method, the instance it is invoked on and its arguments.
 */
public interface ActionExecution {

    Object getInstance();

    Method getMethod();

    Object[] getArguments();
}
