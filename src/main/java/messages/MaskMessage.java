package messages;

import consts.Const;

/**
 * Passes user uid's request for mastership of session sid to the master.
 */
public class MaskMessage extends Message {
    private int sid;
    private int uid;

    public MaskMessage(int sid, int uid) {
        type = Const.MASK;
        this.sid = sid;
        // uid is the member asking for mastership; sid is the session concerned.
        this.uid = uid;
    }

    public int getSID() {
        return sid;
    }

    public int getUID() {
        return uid;
    }
}
