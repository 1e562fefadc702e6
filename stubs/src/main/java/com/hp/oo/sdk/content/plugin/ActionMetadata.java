// Stand-in for the host engine's SDK, which cannot be had: only the members that the library calls
// and the getters that a reader of the metadata needs.
package com.hp.oo.sdk.content.plugin;

import java.util.Collections;
import java.util.List;

/**
 * The metadata that a plugin gives of its actions: name, description, inputs, outputs and responses.
 */
public class ActionMetadata {

    /**
     * How a response's value is matched against its output.
     */
    public enum MatchType {
        EXACT
    }

    public static class OOActionMetadata {

        private final String name;
        private final String description;
        private final List<OOActionInput> inputs;
        private final List<OOActionOutput> outputs;
        private final List<OOActionResponse> responses;

        public OOActionMetadata(String name) {
            this(name, null, Collections.<OOActionInput>emptyList(), Collections.<OOActionOutput>emptyList(),
                    Collections.<OOActionResponse>emptyList());
        }

        public OOActionMetadata(String name, String description, List<OOActionInput> inputs,
                                List<OOActionOutput> outputs, List<OOActionResponse> responses) {
            this.name = name;
            this.description = description;
            this.inputs = inputs;
            this.outputs = outputs;
            this.responses = responses;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public List<OOActionInput> getInputs() {
            return inputs;
        }

        public List<OOActionOutput> getOutputs() {
            return outputs;
        }

        public List<OOActionResponse> getResponses() {
            return responses;
        }
    }

    public static class OOActionInput {

        private final String name;
        private boolean required;
        private boolean encrypted;

        public OOActionInput(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public boolean isRequired() {
            return required;
        }

        public void setRequired(boolean required) {
            this.required = required;
        }

        public boolean isEncrypted() {
            return encrypted;
        }

        public void setEncrypted(boolean encrypted) {
            this.encrypted = encrypted;
        }
    }

    /**
     * Only the name, which a reader of the metadata needs, is kept.
     */
    public static class OOActionOutput {

        private final String name;

        public OOActionOutput(String name, String description) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A response is chosen when the output named by outputName matches value. Only the fields that
     * a reader of the metadata needs are kept.
     */
    public static class OOActionResponse {

        private final String name;
        private final String outputName;
        private final String value;
        private final MatchType matchType;

        public OOActionResponse(String name, String outputName, String value, String description,
                                boolean caseSensitive, boolean isDefault, MatchType matchType,
                                String responseType, boolean onFailure) {
            this.name = name;
            this.outputName = outputName;
            this.value = value;
            this.matchType = matchType;
        }

        public String getName() {
            return name;
        }

        public String getOutputName() {
            return outputName;
        }

        public String getValue() {
            return value;
        }

        public MatchType getMatchType() {
            return matchType;
        }
    }
}
