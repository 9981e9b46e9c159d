package tango.simulator;

import messages.AppEventMessage;

/**
 * A simulated application: SimProtocol hands it the session's events and asks it whether it has
 * joined a session yet.
 */
public interface TangoSimModule {
    public void receive(AppEventMessage m);

    /**
     * SimProtocol asks this; SimControl answers true once setJoined has run.
     */
    public boolean joined();

    public void setJoined();
}
