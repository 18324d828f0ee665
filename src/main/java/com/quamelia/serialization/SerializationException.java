package com.quamelia.serialization;

/**
 * Thrown in case there is an error while serializing
 */
public class SerializationException extends Exception {
    /**
     * Checked, and keeps the underlying cause.
     */
    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }

}
