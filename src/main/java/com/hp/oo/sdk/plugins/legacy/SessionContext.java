/*
 * Keeps a legacy action's session values in a HashMap keyed by any object.
 */
package com.hp.oo.sdk.plugins.legacy;

import com.bravetec.webservices.extensions.java.interfaces.ISessionContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SessionContext implements ISessionContext {
    private Map<Object, Object> context = new HashMap<>();

    @Override
    public Object get(Object name) {
        return context.get(name);
    }

    @Override
    public Object put(Object name, Object value) {
        return context.put(name, value);
    }

    @Override
    public Object remove(Object name) {
        return context.remove(name);
    }

    /**
     * Returns the live key set, not a copy, so removing a name through it also removes the entry.
     */
    public Set<Object> getNames() {
        return context.keySet();
    }
}
