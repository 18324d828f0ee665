/*
 * Keeps a member list fetched over HTTP from the configured server and lets a MemberSelector pick
 * one member per call. The constructor loads once on the calling thread, then reloads on one
 * background thread until stop() is called. The latest list sits in a volatile field that member()
 * reads.
 */
package com.quamelia.cluster;

import com.quamelia.config.NautilusClientConfig;
import com.quamelia.selectors.MemberSelector;
import com.quamelia.serialization.DeserializationException;
import com.quamelia.serialization.JacksonJsonNautilusClusterResponseSerializationHandlerImpl;

import feign.Feign;
import feign.Util;
import feign.codec.DecodeException;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class NautilusCluster {

    private final MemberSelector memberSelector;
    private final NautilusClusterHttpClient httpClient;
    private final ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
    private volatile NautilusClusterStatus status;

    public NautilusCluster(NautilusClientConfig config, MemberSelector memberSelector) {
        this.memberSelector = memberSelector;
        httpClient = Feign.builder()
                .decoder((response, type) -> {
                    try {
                        return JacksonJsonNautilusClusterResponseSerializationHandlerImpl.INSTANCE
                                .deserialize(Util.toByteArray(response.body().asInputStream()));
                    } catch (DeserializationException e) {
                        throw new DecodeException(e.getMessage(), e);
                    }
                })
                .target(NautilusClusterHttpClient.class,
                        String.format("http://%s:%d", config.getHost(), config.getPort()));
        // If this first load fails, status stays null and member() returns null until a refresh
        // succeeds.
        load();
        // Each refresh starts one interval after the previous one ends.
        executorService.scheduleWithFixedDelay(this::load, config.getRefreshIntervalMillis(),
                config.getRefreshIntervalMillis(), TimeUnit.MILLISECONDS);
    }

    public NautilusClusterMember member() {
        NautilusClusterStatus current = status;
        return current == null ? null : memberSelector.selectMember(current.getMembers());
    }

    public void stop() {
        executorService.shutdownNow();
    }

    private void load() {
        try {
            status = new NautilusClusterStatus(httpClient.load());
        } catch (Exception e) {
            log.error("msg=nautilus_cluster_load_failed", e);
        }
    }
}
