/*
 * Carries only the UID of the user logging out, under type Const.LOGOUT.
 */
package messages;

import consts.Const;

/**
 * User uid logs out.
 */
public class LogoutMessage extends Message {
    private int uid;

    public LogoutMessage(int uid) {
        type = Const.LOGOUT;
        this.uid = uid;
    }

    public int getUID() {
        return uid;
    }
}
