/*
 * Holds the list of cluster members from the membership endpoint; the no-argument constructor and
 * the setter let Jackson fill it.
 */
package com.quamelia.cluster;

import com.google.common.collect.ImmutableList;

import java.util.List;

public class NautilusClusterStatus {
    private List<NautilusClusterMember> members;

    public NautilusClusterStatus(NautilusClusterStatus rhs) {
        // Copies the other object's members into an immutable list, so Guava throws if that list
        // or any element is null.
        this.members = ImmutableList.copyOf(rhs.getMembers());
    }

    public NautilusClusterStatus() {}

    public NautilusClusterStatus(List<NautilusClusterMember> members) {
        this.members = members;
    }

    public List<NautilusClusterMember> getMembers() {
        return this.members;
    }

    public void setMembers(List<NautilusClusterMember> members) {
        this.members = members;
    }
}
