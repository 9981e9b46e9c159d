package interfaces;

import java.io.IOException;
import java.net.Socket;

import messages.AppEventMessage;

import tango.simulator.TangoSimModule;

import threads.SimThreadIn;
import threads.ThreadOut;

/**
 * Base of a simulated application: connects to the server, logs in and joins the first session of
 * its application type that the server announces. Method <code>receive()</code> has to be
 * defined in its inheritors.
 */
public abstract class SimControl implements TangoSimModule {
    private SimThreadIn in;
    /**
     * Only setJoined changes it, and only to true; nothing here sets it back.
     */
    private boolean joined;

    /**
     * Connects and logs in at once; a failed connection throws IOException to the caller.
     */
    public SimControl(String host, int port, int at, String login) throws IOException {
        Socket s = new Socket(host, port);
        ThreadOut out = new ThreadOut(s);
        in = new SimThreadIn(out, s, at, this);
        // send and logout also go through in, which was given the output thread.
        in.sendLOGIN(login);
    }

    public void send(AppEventMessage m) {
        in.sendMessage(m);
    }

    public void logout() {
        in.sendLOGOUT();
    }

    public boolean joined() {
        return joined;
    }

    public void setJoined() {
        joined = true;
    }
}
