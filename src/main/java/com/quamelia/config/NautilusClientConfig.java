/*
 * Settings for reaching the cluster; only host and port lack defaults, and the intervals are in
 * milliseconds.
 */
package com.quamelia.config;

import lombok.Data;

@Data
public class NautilusClientConfig {
    private String host;
    private int port;
    private int maxConnections = 10;
    private long keepAliveTimeMillis = 30000;
    private long refreshIntervalMillis = 30000;
}
