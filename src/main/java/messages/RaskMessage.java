package messages;

import consts.Const;

/**
 * Passes an invitation of the master localUID to the invited user.
 */
public class RaskMessage extends Message {
    private int at;
    private int sid;
    private int localUID;

    /**
     * Argument order is at, sid, localUID; the invited user's UID is not carried.
     */
    public RaskMessage(int at, int sid, int localUID) {
        type = Const.RASK;
        this.at = at;
        this.sid = sid;
        this.localUID = localUID;
    }

    public int getAT() {
        return at;
    }

    public int getSID() {
        return sid;
    }

    public int getLocalUID() {
        return localUID;
    }
}
