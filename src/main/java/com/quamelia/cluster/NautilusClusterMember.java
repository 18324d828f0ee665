/*
 * Host and port of one cluster member, as listed by the cluster.
 */
package com.quamelia.cluster;

import lombok.Data;

@Data
public class NautilusClusterMember {
    private String host;
    private int port;
}
