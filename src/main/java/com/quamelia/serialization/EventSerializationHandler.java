package com.quamelia.serialization;

import io.appform.nautilus.funnel.model.session.SessionActivitySet;

import java.util.List;

/**
 * Turns a batch of session activity sets into one byte payload.
 */
public interface EventSerializationHandler {
    /**
     * Serializes the specified session activity sets
     * @throws SerializationException
     */
    byte[] serialize(List<SessionActivitySet> sessionActivitySets) throws SerializationException;
}
