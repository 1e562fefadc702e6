/*
 * Answers every IActionRegistry call without doing any work: the query methods return empty
 * immutable collections and execute returns null. When the logger has debug enabled, each method
 * logs the current thread's stack trace, which shows where a legacy action called the registry.
 */
package com.hp.oo.sdk.plugins.legacy;

import com.bravetec.webservices.extensions.java.interfaces.IActionRegistry;
import com.bravetec.webservices.extensions.java.types.ActionRequest;
import com.bravetec.webservices.extensions.java.types.ActionResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.apache.maven.plugin.logging.Log;

/**
 * This is the default implementation of an action registry for legacy 5- actions.
 * It doesn't support any operation currently. Just testing if an action calls it.
 */
public class EmptyActionRegistry implements IActionRegistry {
    /**
     * Used only for the debug check and trace output; a null logger makes every method throw
     * NullPointerException.
     */
    private Log logger;

    public EmptyActionRegistry(Log logger) {
        this.logger = logger;
    }

    @Override
    public Set getActions(String archiveName) {
        // The stack trace string is built only inside the debug check, so calls cost nothing extra
        // otherwise.
        if (logger.isDebugEnabled()) {
            logger.debug("IActionRegistry was invoked. Trace: " + Arrays.toString(Thread.currentThread().getStackTrace()));
        }

        // empty result
        return Collections.emptySet();
    }

    @Override
    public Set getAllActions(String archiveName) throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug("IActionRegistry was invoked. Trace: " + Arrays.toString(Thread.currentThread().getStackTrace()));
        }
        // empty result
        return Collections.emptySet();
    }

    @Override
    public Set getArchives() {
        if (logger.isDebugEnabled()) {
            logger.debug("IActionRegistry was invoked. Trace: " + Arrays.toString(Thread.currentThread().getStackTrace()));
        }
        // empty result
        return Collections.emptySet();
    }

    @Override
    public Set getAllArchives() {
        if (logger.isDebugEnabled()) {
            logger.debug("IActionRegistry was invoked. Trace: " + Arrays.toString(Thread.currentThread().getStackTrace()));
        }
        // empty result
        return Collections.emptySet();
    }

    /**
     * Returns an empty map, unlike the overload that takes an archive name, which returns a set.
     */
    @Override
    public Map getAllActions() {
        if (logger.isDebugEnabled()) {
            logger.debug("IActionRegistry was invoked. Trace: " + Arrays.toString(Thread.currentThread().getStackTrace()));
        }
        // empty result
        return Collections.emptyMap();
    }

    @Override
    public ActionResult execute(ActionRequest request) throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug("IActionRegistry was invoked. Trace: " + Arrays.toString(Thread.currentThread().getStackTrace()));
        }
        // No ActionResult is returned, so whatever reads the result must cope with null.
        return null;
    }
}
