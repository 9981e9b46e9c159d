/*
 * Carries a master's invitation under type Const.RJOIN, naming the application type, the session
 * and the user invited, all fixed at construction.
 */
package messages;

import consts.Const;

/**
 * The master of session sid invites remoteUID to join it.
 */
public class RjoinMessage extends Message {
    private int at;
    private int sid;
    private int remoteUID;

    public RjoinMessage(int at, int sid, int remoteUID) {
        type = Const.RJOIN;
        this.at = at;
        this.sid = sid;
        this.remoteUID = remoteUID;
    }

    public int getAT() {
        return at;
    }

    public int getSID() {
        return sid;
    }

    public int getRemoteUID() {
        return remoteUID;
    }
}
