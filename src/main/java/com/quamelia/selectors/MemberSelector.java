/*
 * Strategy for choosing one member from the cluster's member list.
 */
package com.quamelia.selectors;

import com.quamelia.cluster.NautilusClusterMember;

import java.util.List;

public interface MemberSelector {
    NautilusClusterMember selectMember(final List<NautilusClusterMember> members);
}
