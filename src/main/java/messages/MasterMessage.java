package messages;

import consts.Const;

/**
 * A member of session sid asks to become its master.
 */
public class MasterMessage extends Message {
    private int sid;

    public MasterMessage(int sid) {
        type = Const.MASTER;
        // Only sid is sent; the MaskMessage passed to the master carries the uid.
        this.sid = sid;
    }

    public int getSID() {
        return sid;
    }
}
