/*
 * Describes one change to a session under type Const.SUPD, with the session, application type,
 * user and a name.
 */
package messages;

import consts.Const;

/**
 * Session update; param is one of the update codes of consts.Const.
 */
public class SupdMessage extends Message {
    /**
     * Selects the kind of update. The tests match on Const.LOGINUPDATE and Const.LOGOUTUPDATE
     * together with getUID.
     */
    private int param;
    private int sid;
    private int at;
    private int uid;
    private String name;

    public SupdMessage(int param, int sid, int at, int uid, String name) {
        type = Const.SUPD;
        this.param = param;
        this.sid = sid;
        this.at = at;
        this.uid = uid;
        this.name = name;
    }

    public int getPARAM() {
        return param;
    }

    public int getSID() {
        return sid;
    }

    public int getAT() {
        return at;
    }

    public int getUID() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
