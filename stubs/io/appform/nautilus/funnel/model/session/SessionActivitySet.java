// Stand-in for the Nautilus server's model class, which no registry serves:
// only the fields a caller of this client fills in.
package io.appform.nautilus.funnel.model.session;

import java.util.List;

import lombok.Data;

@Data
public class SessionActivitySet {
    private String sessionId;
    private long sessionStartTime;
    private List<String> activities;
}
