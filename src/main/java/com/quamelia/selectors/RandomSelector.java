/*
 * Picks a uniformly random member using the per-thread random source.
 */
package com.quamelia.selectors;

import com.quamelia.cluster.NautilusClusterMember;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class RandomSelector implements MemberSelector {

    @Override
    public NautilusClusterMember selectMember(List<NautilusClusterMember> members) {
        // For three members nextInt(3) gives 0 to 2, and an empty list makes nextInt(0) throw
        // IllegalArgumentException.
        return members.get(ThreadLocalRandom.current().nextInt(members.size()));
    }
}
