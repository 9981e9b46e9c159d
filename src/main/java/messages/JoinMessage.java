package messages;

import consts.Const;

/**
 * Asks to join session sid, or to open a new one of type at when sid is 0.
 */
public class JoinMessage extends Message {
    private int at;
    private int sid;

    public JoinMessage(int at, int sid) {
        type = Const.JOIN;
        this.at = at;
        // With sid 0 a new session opens; the asker then receives a CommandMessage carrying the
        // new SID.
        this.sid = sid;
    }

    public int getAT() {
        return at;
    }

    public int getSID() {
        return sid;
    }
}
