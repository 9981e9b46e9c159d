package messages;

import consts.Const;

/**
 * Passes user uid's request to join session sid to its master.
 */
public class JaskMessage extends Message {
    private int at;
    private int sid;
    private int uid;

    public JaskMessage(int at, int sid, int uid) {
        type = Const.JASK;
        this.at = at;
        this.sid = sid;
        // uid is the asking user; the master answers with a JansMessage carrying the same at, sid
        // and uid.
        this.uid = uid;
    }

    public int getAT() {
        return at;
    }

    public int getSID() {
        return sid;
    }

    public int getUID() {
        return uid;
    }
}
