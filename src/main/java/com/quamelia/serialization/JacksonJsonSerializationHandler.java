/*
 * Turns a list of session activity sets into JSON bytes with one shared Jackson ObjectMapper, and
 * wraps any Jackson failure in a SerializationException that keeps the cause.
 */
package com.quamelia.serialization;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.appform.nautilus.funnel.model.session.SessionActivitySet;

import java.util.List;

public class JacksonJsonSerializationHandler implements EventSerializationHandler {
    public static final JacksonJsonSerializationHandler INSTANCE = new JacksonJsonSerializationHandler();
    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * The constructor is private, so INSTANCE is the only instance and all callers share its
     * mapper.
     */
    private JacksonJsonSerializationHandler() {}

    @Override
    public byte[] serialize(List<SessionActivitySet> sessionActivitySets) throws SerializationException {
        try {
            return mapper.writeValueAsBytes(sessionActivitySets);
        } catch (JsonProcessingException e) {
            throw new SerializationException("Could not serialize session activity sets: " + e.getLocalizedMessage(), e);
        }
    }
}
