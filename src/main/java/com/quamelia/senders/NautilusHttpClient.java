/*
 * Feign contract that posts a raw JSON byte body to the bulk activities path, with the tenant put
 * into the path.
 */
package com.quamelia.senders;

import feign.Headers;
import feign.Param;
import feign.RequestLine;
import feign.Response;

public interface NautilusHttpClient {

    @RequestLine("POST /v1/activities/bulk/{tenant}")
    @Headers("Content-Type: application/json; charset=utf-8")
    public Response send(@Param("tenant") String tenant, final byte[] data);
}
