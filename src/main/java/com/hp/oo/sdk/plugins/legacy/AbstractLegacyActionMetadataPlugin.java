/*
 * Scans the jars on this plugin's class path with Javassist for concrete classes that implement
 * IAction, loads each match through the plugin's own class loader, and turns its ActionTemplate
 * into OOActionMetadata. getMetadata first calls loadAllLegacyActions to fill the name-to-class
 * map. It then instantiates either the one named class or every found class and reads its
 * template. The template's parameters, result fields and responses are converted by three separate
 * helpers into inputs, outputs and responses.
 */
package com.hp.oo.sdk.plugins.legacy;

import com.hp.oo.sdk.content.plugin.ActionMetadata.MatchType;
import com.hp.oo.sdk.content.plugin.ActionMetadata.OOActionInput;
import com.hp.oo.sdk.content.plugin.ActionMetadata.OOActionMetadata;
import com.hp.oo.sdk.content.plugin.ActionMetadata.OOActionOutput;
import com.hp.oo.sdk.content.plugin.ActionMetadata.OOActionResponse;
import com.hp.oo.sdk.plugins.abstracts.actionMetadata.BaseActionMetadataPlugin;
import com.bravetec.webservices.extensions.java.interfaces.IAction;
import com.bravetec.webservices.extensions.java.types.ActionTemplate;
import com.bravetec.webservices.extensions.java.types.MapEntry;
import com.bravetec.webservices.extensions.java.types.RASBinding;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javassist.ClassClassPath;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.NotFoundException;

/**
 * Builds metadata for legacy IAction classes found by scanning the jars on this plugin's class
 * path. The scan runs once per instance, and later calls reuse its result; a scan that throws
 * runs again on the next call.
 */
public abstract class AbstractLegacyActionMetadataPlugin extends BaseActionMetadataPlugin {

    /**
     * A mapping between an action class name and the actual class (Class&lt;?&gt;).
     */
    private Map<String, Class<?>> allLegacyActions;

    /**
     * @see com.hp.oo.sdk.plugins.abstracts.actionMetadata.BaseActionMetadataPlugin#getMetadata(String)
     */
    @Override
    public List<OOActionMetadata> getMetadata(String action) {
        // Must run before the map is read; if the scan throws, the exception propagates from here
        // and the field stays null.
        loadAllLegacyActions();

        // A growable list is needed only in the all-actions branch; the single-action branch
        // replaces it with a fixed-size Arrays.asList list.
        List<OOActionMetadata> ooActionMetadataList = new ArrayList<OOActionMetadata>();
        // Get the metadata only for provided action
        if (action != null && !action.isEmpty()) {
            // Keys are fully qualified names such as com.x.MyAction; a name the scan did not
            // register gives null, and the next call then throws "Invalid action class".
            Class actionClass = allLegacyActions.get(action);
            OOActionMetadata actionMetadata = getIActionMetadataInClass(actionClass);
            ooActionMetadataList = Arrays.asList(actionMetadata);
        }
        // go through all actions
        else {
            // Iteration follows ConcurrentHashMap order, so the result order is not the order in
            // which jars or entries were scanned.
            for (Class<?> clazz : allLegacyActions.values()) {
                // Only NoClassDefFoundError is skipped: it is an Error, so
                // getIActionMetadataInClass does not wrap it, while any other instantiation
                // failure arrives as a RuntimeException and ends the whole call.
                try {
                    OOActionMetadata actionMetadata = getIActionMetadataInClass(clazz);
                    if (actionMetadata != null)
                        ooActionMetadataList.add(actionMetadata);
                } catch (NoClassDefFoundError classDefException) {
                    // TODO log this error
                }
            }
        }
        return ooActionMetadataList;
    }

    /**
     * Get OOActionMetadata object related to an action
     *
     * @param actionClass
     */
    private OOActionMetadata getIActionMetadataInClass(Class<?> actionClass) {
        // Null comes from looking up an action name that the scan did not register.
        if (actionClass == null) {
            throw new RuntimeException("Invalid action class");
        }
        try {
            // A fresh instance is made on every call, which needs an accessible no-argument
            // constructor; the template is read from that instance.
            IAction legacyActionObj = (IAction) actionClass.newInstance();
            ActionTemplate actionTemplate = legacyActionObj.getActionTemplate();

            OOActionMetadata actionMetadata;
            // With no template, only the class name is passed to the metadata.
            if (actionTemplate == null) {
                actionMetadata = new OOActionMetadata(actionClass.getName());
            } else {
                actionMetadata = new OOActionMetadata(
                        actionClass.getName(),
                        actionTemplate.getDescription(),
                        getInputs(actionTemplate.getParameters()),
                        getOutputs(actionTemplate.getResultFields()),
                        getResponses(actionTemplate.getResponses()));
            }
            return actionMetadata;
        } catch (Exception ex) {
            // TODO log this error
            throw new RuntimeException("getIActionMetadataInClass: Failed to create action instance. actionClass = " + actionClass.toString(), ex);
        }
    }

    /**
     * Synchronized so that concurrent first calls scan only once; results go into a local map that
     * is assigned only after every jar is processed, so no caller ever sees a partial map.
     */
    private synchronized void loadAllLegacyActions() {
        if (allLegacyActions != null) {
            return;
        }
        Map<String, Class<?>> actions = new ConcurrentHashMap<>();
        // A child of the default pool; with childFirstLookup it searches its own class path, taken
        // from this class's loader on the next line, before the parent.
        ClassPool pool = new ClassPool(ClassPool.getDefault());
        pool.childFirstLookup = true;
        pool.insertClassPath(new ClassClassPath(getClass()));
        CtClass iActionCtClass;
        try {
            // Fetched once and compared against every scanned class; without it no class can be
            // checked, so the scan fails outright.
            iActionCtClass = pool.get("com.bravetec.webservices.extensions.java.interfaces.IAction");
        } catch (NotFoundException nfe) {
            throw new RuntimeException("Failed to load com.bravetec.webservices.extensions.java.interfaces.IAction. Reason: ", nfe);
        }
        URL[] urls = getUrls();
        for (URL url : urls) {
            JarFile file;
            try {
                // Directories and other non-jar URLs are skipped, so classes outside jars are
                // never found.
                if (!url.getFile().endsWith(".jar")) {
                    // TODO log not loaded !!!!!!!! not just jars
                    continue;
                }
                // For example, file:/lib/a.jar becomes jar:file:/lib/a.jar!/, whose connection is
                // a JarURLConnection that yields the JarFile.
                url = toJarURL(url);
                file = ((JarURLConnection) url.openConnection()).getJarFile();
            } catch (IOException ioe) {
                throw new RuntimeException("Failed to open URL connection: " + url + " Reason: ", ioe);
            }

            // CtClass objects read from this jar are collected and detached after its entries are
            // processed, to drop them from the pool.
            Set<CtClass> ctClassesToDetach = new HashSet<>();

            // Iterate all entries in the jar file.
            for (Enumeration<JarEntry> e = file.entries(); e.hasMoreElements(); ) {
                JarEntry entry = e.nextElement();
                String entryName = entry.getName();
                // Extract class name.
                if (!entryName.endsWith(".class")) {
                    continue;
                }

                // For example, com/x/MyAction.class becomes com.x.MyAction, and a/B$C.class
                // becomes a.B$C.
                String classFullName = extractClassName(entryName);
                try {
                    // Reads bytecode without loading the class into the JVM; a failure here or in
                    // the checks below skips only this entry, because Throwable is caught.
                    CtClass cc = pool.get(classFullName);
                    if (isValidIActionClass(cc, iActionCtClass)) {
                        // Matches are loaded through the plugin's own class loader rather than
                        // Javassist, so the map holds real Class objects that newInstance can use
                        // later.
                        Class<?> clazz = getClass().getClassLoader().loadClass(classFullName);
                        actions.put(classFullName, clazz);
                    }
                    // The IAction CtClass stays in the pool because every later isImplementor
                    // check compares against this same object.
                    if (cc != iActionCtClass) {
                        ctClassesToDetach.add(cc);
                    }
                } catch (Throwable t) {
                    // TODO log
                }
            }
            for (CtClass cc : ctClassesToDetach) {
                cc.detach();
            }
        }
        allLegacyActions = actions;
    }

    /**
     * A URLClassLoader supplies every URL it searches; any other loader gives only the location
     * that holds this class.
     */
    private URL[] getUrls() {
        ClassLoader classLoader = getClass().getClassLoader();
        URL[] urls;
        if (classLoader instanceof URLClassLoader) {
            urls = ((URLClassLoader) classLoader).getURLs();
        } else {
            urls = new URL[1];
            urls[0] = getClass().getProtectionDomain().getCodeSource().getLocation();
        }
        return urls;
    }

    private URL toJarURL(URL url) throws MalformedURLException {
        return new URL("jar:" + url.toString() + "!/");
    }


    /**
     * Only the first ".class" is cut, then every slash becomes a dot; nested classes keep their $
     * suffix.
     */
    private String extractClassName(String entryName) {
        int idx = entryName.indexOf(".class");
        if (0 <= idx) {
            entryName = entryName.substring(0, idx);
        }
        entryName = entryName.replace('/', '.');
        return entryName;
    }

    /**
     * Abstract classes and interfaces are rejected, since interface class files carry the abstract
     * flag too, and neither can be instantiated later.
     */
    private boolean isValidIActionClass(CtClass ctClass, CtClass iActionCtClass) throws NotFoundException {
        if (Modifier.isAbstract(ctClass.getModifiers())) {
            return false;
        }
        return isImplementor(iActionCtClass, ctClass);
    }

    /**
     * Collects only the interfaces declared directly on clazz and on each superclass up to the
     * root; an interface that itself extends IAction is not followed. A superclass missing from
     * the pool throws NotFoundException.
     */
    private boolean isImplementor(CtClass interfaceClass, CtClass clazz) throws NotFoundException {
        Set<CtClass> classes = new HashSet<>();
        CtClass c = clazz;
        // search all interfaces all classes in hierarchy of clazz
        do {
            classes.addAll(Arrays.asList(c.getInterfaces()));
        } while ((c = c.getSuperclass()) != null);

        // For example, if B extends A and A implements IAction, A's interfaces are collected on
        // the second pass, so B matches.
        return classes.contains(interfaceClass);
    }


    /**
     * Retrieves the action inputs in the old format (action template).
     *
     * @param legacyInputs action inputs in the old format
     * @return the action inputs in the new format
     */
    private List<OOActionInput> getInputs(com.bravetec.webservices.extensions.java.types.Map legacyInputs) {
        // A template without parameters gives an empty, immutable list.
        if (legacyInputs == null) {
            return Collections.emptyList();
        }

        List<OOActionInput> inputs = new ArrayList<OOActionInput>();
        for (MapEntry legacyInput : legacyInputs.getEntries()) {
            OOActionInput input = new OOActionInput(legacyInput.getName());

            Object inputProps = legacyInput.getValue();
            // Only RASBinding values carry the required and encrypted flags; other values leave
            // the input's defaults unchanged.
            if (inputProps instanceof RASBinding) {
                RASBinding rasBinding = (RASBinding) inputProps;
                input.setRequired(rasBinding.required);
                input.setEncrypted(rasBinding.encrypted);
            }
            inputs.add(input);
        }

        return inputs;
    }

    /**
     * Retrieves the action outputs in the old format (action template).
     *
     * @param legacyOutputs
     * @return the action outputs in the new format
     */
    private List<OOActionOutput> getOutputs(com.bravetec.webservices.extensions.java.types.Map legacyOutputs) {
        if (legacyOutputs == null) {
            return Collections.emptyList();
        }

        List<OOActionOutput> outputs = new ArrayList<OOActionOutput>();
        for (MapEntry legacyOutput : legacyOutputs.getEntries()) {
            // Legacy result fields supply only a name; the second value is always empty.
            outputs.add(new OOActionOutput(legacyOutput.getName(), ""));
        }

        return outputs;
    }

    /**
     * Retrieves the action responses in the old format (action template).
     *
     * @param legacyResponses
     * @return the action responses in the new format
     */
    private List<OOActionResponse> getResponses(com.bravetec.webservices.extensions.java.types.Map legacyResponses) {
        if (legacyResponses == null)
            return Collections.emptyList();

        List<OOActionResponse> responses = new ArrayList<OOActionResponse>();
        for (MapEntry legacyResponse : legacyResponses.getEntries()) {
            // Each legacy response becomes an exact match of returnCode against the string form of
            // its value; for example, an entry success=0 gives a response matching "0". Values
            // must be non-null, since toString is called on them.
            OOActionResponse response = new OOActionResponse(legacyResponse.getName(), "returnCode",
                    legacyResponse.getValue().toString(), "", true, false,
                    MatchType.EXACT, null, false);
            responses.add(response);
        }

        return responses;
    }

}
