// Stand-in for the Nautilus server: the two endpoints this client calls, on localhost.
package nautilus;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NautilusServer {
    private static final ObjectMapper mapper = new ObjectMapper();
    private static final String BULK_PATH = "/v1/activities/bulk/";

    public static void main(String[] args) throws IOException {
        List<Map<String, Object>> members = new ArrayList<>();
        for (String arg : args) {
            int port = Integer.parseInt(arg);
            members.add(Map.of("host", "localhost", "port", port));
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
            server.createContext("/cluster/members",
                    exchange -> answer(exchange, 200, mapper.writeValueAsBytes(Map.of("members", members))));
            server.createContext(BULK_PATH, exchange -> bulk(exchange, port));
            server.start();
            System.out.println("nautilus stand-in listening on localhost:" + port);
        }
    }

    private static void bulk(HttpExchange exchange, int port) throws IOException {
        String tenant = exchange.getRequestURI().getPath().substring(BULK_PATH.length());
        JsonNode sets;
        try {
            sets = mapper.readTree(exchange.getRequestBody());
        } catch (IOException e) {
            sets = null;
        }
        if (sets == null || !sets.isArray()) {
            answer(exchange, 400, new byte[0]);
            return;
        }
        List<String> sessionIds = new ArrayList<>();
        sets.forEach(set -> sessionIds.add(set.path("sessionId").asText()));
        System.out.printf("port=%d tenant=%s sets=%d sessionIds=%s%n", port, tenant, sets.size(), sessionIds);
        answer(exchange, 200, new byte[0]);
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
