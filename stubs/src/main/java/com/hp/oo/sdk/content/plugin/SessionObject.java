// Stand-in for the host engine's SDK, which cannot be had: only the members that the library calls.
package com.hp.oo.sdk.content.plugin;

/**
 * Holds a session resource between runs; get gives the resource's value.
 */
public class SessionObject<T> {

    private SessionResource<T> resource;

    public void setResource(SessionResource<T> resource) {
        this.resource = resource;
    }

    public T get() {
        return resource == null ? null : resource.get();
    }
}
