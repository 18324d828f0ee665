/*
 * Runs NautilusClient and NautilusCluster against two in-process JDK HTTP servers. Each server
 * records every request as method, path and body, answers with the shared status code, and serves
 * the current membersJson on /cluster/members. Tests change status and membersJson while clients
 * are live, to mimic failing members and a changing cluster.
 */
package com.quamelia.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.quamelia.cluster.NautilusCluster;
import com.sun.net.httpserver.HttpServer;

import io.appform.nautilus.funnel.model.session.SessionActivitySet;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class NautilusClientTest {
    /**
     * Server handler threads write to this list while the test thread reads it, hence a concurrent
     * list.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    private volatile int status = 200;
    private volatile String membersJson;
    private HttpServer server;
    private HttpServer other;

    @Before
    public void start() throws Exception {
        server = serve();
        other = serve();
        membersJson = members(server, other);
    }

    @After
    public void stop() {
        server.stop(0);
        other.stop(0);
    }

    @Test
    public void sendPostsTheSetsToADiscoveredMember() throws Exception {
        SessionActivitySet set = new SessionActivitySet();
        set.setSessionId("s-1");
        // Both servers record into the same list, so the check holds whichever member the client
        // picks.
        NautilusClient client = client(port(server));
        client.send("funnel", List.of(set));
        client.close();
        String json = new ObjectMapper().writeValueAsString(List.of(set));
        assertTrue(received.toString(), received.contains("POST /v1/activities/bulk/funnel " + json));
    }

    @Test
    public void sendLogs400AndFailsOnOtherStatusNoTenantOrNoMembers() throws Exception {
        NautilusClient client = client(port(server));
        // Send must return normally on a 400 answer, while the 503 below must throw with the code
        // in its message.
        status = 400;
        client.send("funnel", List.of());
        status = 503;
        RuntimeException e = assertThrows(RuntimeException.class, () -> client.send("funnel", List.of()));
        assertTrue(e.getMessage().contains("[503]"));
        assertThrows(NullPointerException.class, () -> client.send(null, List.of()));
        client.close();
        status = 200;
        // Only the stopped server is now listed, so the next client discovers a member that
        // refuses connections.
        other.stop(0);
        membersJson = members(other);
        NautilusClient dead = client(port(server));
        assertThrows(RuntimeException.class, () -> dead.send("funnel", List.of()));
        dead.close();
        int port;
        // Binding port 0 and closing the socket yields a port with nothing listening. No member
        // list can be loaded from it, so send must throw NullPointerException with the expected
        // message.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        NautilusClient unseeded = client(port);
        assertEquals("No members found in nautilus cluster",
                assertThrows(NullPointerException.class, () -> unseeded.send("funnel", List.of())).getMessage());
        unseeded.close();
    }

    @Test
    public void clusterLoadsEveryMemberAndRefreshesTheList() throws Exception {
        NautilusClientConfig config = config(port(server));
        config.setRefreshIntervalMillis(10);
        // The selector takes the last member, and membersJson lists server then other, so the
        // first pick is other.
        NautilusCluster cluster = new NautilusCluster(config, members -> members.get(members.size() - 1));
        assertEquals(port(other), cluster.member().getPort());
        // The 10 ms refresh should soon replace the list with server alone.
        membersJson = members(server);
        await(() -> cluster.member().getPort() == port(server));
        cluster.stop();
    }

    private HttpServer serve() throws Exception {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        httpServer.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            received.add(exchange.getRequestMethod() + " " + path + " "
                    + new String(exchange.getRequestBody().readAllBytes()));
            // Any other path gets an empty body with the same status.
            byte[] body = path.equals("/cluster/members") ? membersJson.getBytes() : new byte[0];
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        httpServer.start();
        return httpServer;
    }

    private static String members(HttpServer... servers) {
        // For ports 5001 and 5002 this gives
        // {"members":[{"host":"localhost","port":5001},{"host":"localhost","port":5002}]}.
        return Arrays.stream(servers).map(member -> "{\"host\":\"localhost\",\"port\":" + port(member) + "}")
                .collect(Collectors.joining(",", "{\"members\":[", "]}"));
    }

    private static int port(HttpServer httpServer) {
        return httpServer.getAddress().getPort();
    }

    private static NautilusClientConfig config(int port) {
        NautilusClientConfig config = new NautilusClientConfig();
        config.setHost("localhost");
        config.setPort(port);
        return config;
    }

    private static NautilusClient client(int port) throws Exception {
        return new NautilusClient(config(port), new ObjectMapper());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, then asserts once more so that a
        // timeout fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
