/*
 * Sends batches of session activity sets for a tenant to a cluster member over HTTP. The
 * constructor builds the cluster with random member selection, then a Feign client on pooled
 * OkHttp whose target asks the cluster for a member base URL on each request. send checks the
 * tenant, picks a member, writes the list as JSON with the supplied ObjectMapper and posts it.
 * close stops the cluster.
 */
package com.quamelia.config;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quamelia.cluster.NautilusCluster;
import com.quamelia.cluster.NautilusClusterMember;
import com.quamelia.selectors.NautilusTarget;
import com.quamelia.selectors.RandomSelector;
import com.quamelia.senders.NautilusHttpClient;
import com.quamelia.serialization.EventSerializationHandler;
import com.quamelia.serialization.JacksonJsonSerializationHandler;
import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.OkHttpClient;

import feign.Feign;
import feign.FeignException;
import feign.Response;
import feign.slf4j.Slf4jLogger;

import io.appform.nautilus.funnel.model.session.SessionActivitySet;

import java.util.List;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

import static com.google.common.base.Preconditions.checkNotNull;

@Slf4j
@Data
public class NautilusClient {

    private static final Slf4jLogger slf4jLogger = new Slf4jLogger();
    private NautilusCluster nautilusCluster;
    private NautilusHttpClient httpClient;
    private EventSerializationHandler serializationHandler = JacksonJsonSerializationHandler.INSTANCE;
    private ObjectMapper objectMapper;

    /**
     * The cluster is built first because NautilusTarget resolves hosts through it. The
     * objectMapper must be non-null before send is called.
     */
    public NautilusClient(NautilusClientConfig config, ObjectMapper objectMapper) throws Exception {
        nautilusCluster = new NautilusCluster(config, new RandomSelector());
        OkHttpClient okHttpClient = new OkHttpClient();
        // Pool size and keep-alive come from the config and are shared by every request through
        // this client.
        okHttpClient.setConnectionPool(
                new ConnectionPool(config.getMaxConnections(), config.getKeepAliveTimeMillis()));
        httpClient = Feign.builder()
                .client(new feign.okhttp.OkHttpClient(okHttpClient))
                .logger(slf4jLogger)
                .logLevel(feign.Logger.Level.BASIC)
                .target(new NautilusTarget<>(NautilusHttpClient.class, "nautilus", nautilusCluster));
        this.objectMapper = objectMapper;
    }

    public void send(String tenant, List<SessionActivitySet> sessionActivitySets) throws Exception {
        checkNotNull(tenant);
        sendToNautilus(tenant, sessionActivitySets);
    }

    public void close () throws Exception {
        nautilusCluster.stop();
    }

    private void sendToNautilus(String tenant, List<SessionActivitySet> sessionActivitySets) {
        NautilusClusterMember clusterMember = nautilusCluster.member();
        // With no member available, this fails fast with a NullPointerException carrying this
        // message, before any serialization.
        checkNotNull(clusterMember, "No members found in nautilus cluster");
        try {
            Response response;
            try {
                // A serialization failure becomes an unchecked RuntimeException naming the input,
                // not a FeignException, so the outer catch neither logs nor rethrows it.
                response = httpClient.send(tenant, objectMapper.writeValueAsBytes(sessionActivitySets));
            } catch (JsonProcessingException e) {
                throw new RuntimeException("Error parsing sessionActivitySet : "
                        + sessionActivitySets.toString());
            }
            if(is2XX(response.status())) {
                log.info("table={} messages_sent host={} port={}",
                        tenant,
                        clusterMember.getHost(),
                        clusterMember.getPort());
            } else if (response.status() == 400) {
                // A 400 is only logged, and send returns normally.
                log.error("table={} host={} port={} statusCode={}",
                        tenant,
                        clusterMember.getHost(),
                        clusterMember.getPort(),
                        response.status());
            } else {
                // Any other status, for example 500, throws a RuntimeException with the status and
                // the reason.
                throw new RuntimeException(String.format("table=%s event_send_failed status [%d] exception_message=%s",
                        tenant, response.status(), response.reason())
                );
            }
        } catch(FeignException e) {
            // Feign transport errors are logged with the tenant and rethrown unchanged.
            log.error("table={} msg=event_publish_failed", tenant, e);
            throw e;
        }
    }


    /**
     * Integer division keeps the hundreds digit: 204/100 is 2, so true; 302/100 is 3, so false.
     */
    private boolean is2XX(int status) {
        return (status / 100) == 2;
    }
}
