// Stand-in for the host engine's SDK, which cannot be had: only the members that the library calls.
package com.hp.oo.sdk.content.plugin;

/**
 * A value kept in a session between runs, and released when the session ends.
 */
public interface SessionResource<T> {

    T get();

    void release();
}
