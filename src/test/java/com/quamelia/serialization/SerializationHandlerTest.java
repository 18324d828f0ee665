/*
 * Checks the two Jackson handlers. The cluster response reader maps each member's host and port
 * and rejects bytes that are not JSON, and the event writer keeps each set's sessionId.
 */
package com.quamelia.serialization;

import com.quamelia.cluster.NautilusClusterStatus;

import io.appform.nautilus.funnel.model.session.SessionActivitySet;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

public class SerializationHandlerTest {
    @Test
    public void clusterResponseReadsTheMembersAndRefusesWhatIsNotJson() throws Exception {
        NautilusClusterResponseSerializationHandler handler =
                JacksonJsonNautilusClusterResponseSerializationHandlerImpl.INSTANCE;
        // One member, host h on port 8201, is expected to come back as the first list entry.
        NautilusClusterStatus status = handler.deserialize("{\"members\":[{\"host\":\"h\",\"port\":8201}]}".getBytes());
        assertEquals("h", status.getMembers().get(0).getHost());
        assertEquals(8201, status.getMembers().get(0).getPort());
        assertThrows(DeserializationException.class, () -> handler.deserialize("not json".getBytes()));
    }

    @Test
    public void setsSerializeWithTheirSessionIds() throws Exception {
        SessionActivitySet set = new SessionActivitySet();
        set.setSessionId("s-1");
        String json = new String(JacksonJsonSerializationHandler.INSTANCE.serialize(List.of(set)));
        // Passing the JSON as the message shows what was written if the check fails.
        assertTrue(json, json.contains("\"sessionId\":\"s-1\""));
    }
}
