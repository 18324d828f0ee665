/*
 * Turns raw cluster membership response bytes into a status object, or throws
 * DeserializationException.
 */
package com.quamelia.serialization;

import com.quamelia.cluster.NautilusClusterStatus;

public interface NautilusClusterResponseSerializationHandler {
    NautilusClusterStatus deserialize(byte[] data) throws DeserializationException;
}
