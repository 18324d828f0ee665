/*
 * Checked exception raised when response bytes cannot be parsed, keeping the cause.
 */
package com.quamelia.serialization;

public class DeserializationException extends Exception {
    public DeserializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
