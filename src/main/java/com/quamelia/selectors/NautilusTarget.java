package com.quamelia.selectors;

import com.quamelia.cluster.NautilusCluster;
import com.quamelia.cluster.NautilusClusterMember;

import feign.Request;
import feign.RequestTemplate;
import feign.Target;

/**
 * Feign target whose base url is a cluster member chosen per call rather than a fixed address.
 */
public class NautilusTarget<T> implements Target<T> {

    private final Class<T> type;
    private final String name;
    private final NautilusCluster nautilusCluster;

    public NautilusTarget(Class<T> type, String name, NautilusCluster nautilusCluster) {
        this.type = type;
        this.name = name;
        this.nautilusCluster = nautilusCluster;
    }

    /**
     * {@inheritDoc} like {@code MyApi.class}
     */
    @Override
    public Class<T> type() {
        return this.type;
    }

    @Override
    public String name() {
        return this.name;
    }

    /**
     * Base url of a cluster member, picked anew on every call.
     */
    @Override
    public String url() {
        NautilusClusterMember member = nautilusCluster.member();
        return String.format("http://%s:%d", member.getHost(), member.getPort());
    }

    /**
     * no authentication or metadata is applied to the input, other than the url.
     */
    @Override
    public Request apply(RequestTemplate input) {
        // Chosen independently of url(), so each request may go to a different member.
        final NautilusClusterMember member = nautilusCluster.member();
        String url = String.format("http://%s:%d", member.getHost(), member.getPort());
        input.insert(0, url);
        return input.request();
    }
}
