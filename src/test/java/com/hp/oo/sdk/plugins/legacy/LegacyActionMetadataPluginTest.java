/*
 * Checks the legacy metadata plugin as a host would load it: loadFromJar packs the fixture classes
 * into a temporary jar and loads a fixture metadata plugin through a class loader that finds the
 * fixtures only in the jar. One test checks the listed actions, their inputs, outputs and
 * responses, and the refusal of an unknown class. The other shows that a failed scan is not kept,
 * so a later call scans again.
 */
package com.hp.oo.sdk.plugins.legacy;

import com.hp.oo.sdk.content.plugin.ActionMetadata.MatchType;
import com.hp.oo.sdk.content.plugin.ActionMetadata.OOActionInput;
import com.hp.oo.sdk.content.plugin.ActionMetadata.OOActionMetadata;
import com.hp.oo.sdk.content.plugin.ActionMetadata.OOActionResponse;
import com.hp.oo.sdk.plugins.abstracts.actionMetadata.BaseActionMetadataPlugin;
import com.hp.oo.sdk.plugins.legacy.fixture.GreetingAction;
import com.hp.oo.sdk.plugins.legacy.fixture.UpperAction;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LegacyActionMetadataPluginTest {

    /**
     * This is used as a class name prefix and also, with dots turned into slashes, as the
     * fixtures' path in both the classes directory and the jar.
     */
    private static final String FIXTURES = "com.hp.oo.sdk.plugins.legacy.fixture.";

    /**
     * Packs the fixture classes into a jar and loads the fixture metadata plugin from it, as a host
     * loads a content pack: the fixtures come from the jar, the library from the parent loader. The
     * test classes' directory is on the loader too, and the scan must pass it over.
     */
    private static BaseActionMetadataPlugin loadFromJar(Path dir) throws Exception {
        Path classes = new File(GreetingAction.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toPath();
        Path jar = dir.resolve("content.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            // Only the files directly in the fixture directory are packed, each under its package
            // path so that the jar loader finds it by class name.
            for (File file : classes.resolve(FIXTURES.replace('.', '/')).toFile().listFiles()) {
                out.putNextEntry(new JarEntry(FIXTURES.replace('.', '/') + file.getName()));
                Files.copy(file.toPath(), out);
            }
        }
        // Refusing fixture names stops parent delegation from reaching the test classpath, so the
        // URLClassLoader must define the fixtures itself. Everything else, the SDK types included,
        // comes from the test loader, which lets the cast below succeed.
        ClassLoader library = new ClassLoader(LegacyActionMetadataPluginTest.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith(FIXTURES)) {
                    throw new ClassNotFoundException(name);
                }
                return super.loadClass(name, resolve);
            }
        };
        // The jar comes before the classes directory, so the fixtures are found in the jar first.
        URLClassLoader content = new URLClassLoader(new URL[]{jar.toUri().toURL(), classes.toUri().toURL()}, library);
        return (BaseActionMetadataPlugin) content.loadClass(FIXTURES + "FixtureMetadataPlugin").newInstance();
    }

    @Test
    void listsConcreteActionsOfTheJar(@TempDir Path dir) throws Exception {
        BaseActionMetadataPlugin plugin = loadFromJar(dir);

        List<OOActionMetadata> all = plugin.getMetadata(null);
        HashSet<String> names = new HashSet<>();
        for (OOActionMetadata metadata : all) {
            names.add(metadata.getName());
        }
        // Comparing sets ignores order; exactly the two fixture actions must be listed.
        assertEquals(new HashSet<>(Arrays.asList(GreetingAction.class.getName(), UpperAction.class.getName())), names);

        List<OOActionMetadata> one = plugin.getMetadata(GreetingAction.class.getName());
        assertEquals(1, one.size());
        OOActionMetadata greeting = one.get(0);
        assertEquals("Greets", greeting.getDescription());
        // Inputs, outputs and responses are read by position, so the order checked here follows
        // the fixture's template.
        OOActionInput name = greeting.getInputs().get(0);
        OOActionInput password = greeting.getInputs().get(1);
        assertEquals("name", name.getName());
        assertTrue(name.isRequired() && !name.isEncrypted());
        assertTrue(password.isEncrypted() && !password.isRequired());
        assertEquals("greeting", greeting.getOutputs().get(0).getName());
        OOActionResponse success = greeting.getResponses().get(0);
        assertEquals("success", success.getName());
        assertEquals("returnCode", success.getOutputName());
        assertEquals("0", success.getValue());
        assertEquals(MatchType.EXACT, success.getMatchType());
        assertEquals("1", greeting.getResponses().get(1).getValue());

        // An action without inputs gives an empty input list, not null.
        assertTrue(plugin.getMetadata(UpperAction.class.getName()).get(0).getInputs().isEmpty());

        RuntimeException refused = assertThrows(RuntimeException.class, () -> plugin.getMetadata("no.such.Action"));
        assertEquals("Invalid action class", refused.getMessage());
    }

    @Test
    void scansAgainAfterAFailedScan(@TempDir Path dir) throws Exception {
        BaseActionMetadataPlugin plugin = loadFromJar(dir);
        Path jar = dir.resolve("content.jar");
        // With the jar moved away the scan fails; once the jar is back, the same plugin scans
        // again and finds both actions.
        Path moved = Files.move(jar, dir.resolve("moved.jar"));
        assertThrows(RuntimeException.class, () -> plugin.getMetadata(null));
        Files.move(moved, jar);
        assertEquals(2, plugin.getMetadata(null).size());
    }
}
