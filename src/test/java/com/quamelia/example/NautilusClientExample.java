/*
 * Sends two session activity sets to a cluster from the command line, each set with a three-step
 * activity list. The arguments are the seed host, its port and the tenant passed to send.
 */
package com.quamelia.example;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.quamelia.config.NautilusClient;
import com.quamelia.config.NautilusClientConfig;

import io.appform.nautilus.funnel.model.session.SessionActivitySet;

import java.util.ArrayList;
import java.util.List;

public class NautilusClientExample {

    public static void main(String[] args) throws Exception {
        NautilusClientConfig config = new NautilusClientConfig();
        // Fewer than three arguments throw ArrayIndexOutOfBoundsException, and a non-numeric port
        // throws NumberFormatException.
        config.setHost(args[0]);
        config.setPort(Integer.parseInt(args[1]));
        NautilusClient client = new NautilusClient(config, new ObjectMapper());
        List<SessionActivitySet> sets = new ArrayList<>();
        for (String sessionId : List.of("session-1", "session-2")) {
            SessionActivitySet set = new SessionActivitySet();
            set.setSessionId(sessionId);
            set.setSessionStartTime(System.currentTimeMillis());
            set.setActivities(List.of("home", "search", "checkout"));
            sets.add(set);
        }
        client.send(args[2], sets);
        client.close();
    }
}
