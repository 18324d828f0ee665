/*
 * Parses cluster membership JSON into a NautilusClusterStatus through one shared instance. That
 * instance owns its own ObjectMapper, separate from any mapper given to the client.
 */
package com.quamelia.serialization;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quamelia.cluster.NautilusClusterStatus;

import java.io.IOException;

public class JacksonJsonNautilusClusterResponseSerializationHandlerImpl implements
        NautilusClusterResponseSerializationHandler {
    public static final JacksonJsonNautilusClusterResponseSerializationHandlerImpl INSTANCE =
            new JacksonJsonNautilusClusterResponseSerializationHandlerImpl();
    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * Private, so INSTANCE is the only instance.
     */
    private JacksonJsonNautilusClusterResponseSerializationHandlerImpl() {
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
    }

    @Override
    public NautilusClusterStatus deserialize(byte[] data) throws DeserializationException {
        try {
            return mapper.readValue(data, NautilusClusterStatus.class);
        } catch (IOException e) {
            // Any read or parse IOException becomes a checked DeserializationException that keeps
            // the cause and its message.
            throw new DeserializationException("Could not deserialize nautilus response: " + e.getLocalizedMessage(), e);
        }
    }
}
