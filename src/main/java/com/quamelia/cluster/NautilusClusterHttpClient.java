/*
 * Feign contract that fetches cluster membership as a status object.
 */
package com.quamelia.cluster;

import feign.Headers;
import feign.RequestLine;

public interface NautilusClusterHttpClient {
    @RequestLine("GET /cluster/members")
    @Headers("Content-Type: application/json")
    NautilusClusterStatus load();
}
