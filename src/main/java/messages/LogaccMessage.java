package messages;

import consts.Const;

/**
 * The server's answer to a LOGIN: the new UID, or 0 and privileges DENIED.
 */
public class LogaccMessage extends Message {
    private String username;
    private int uid;
    private String privileges;

    public LogaccMessage(String username, int uid, String privileges) {
        type = Const.LOGACC;
        // username is stored but has no getter.
        this.username = username;
        this.uid = uid;
        this.privileges = privileges;
    }

    /**
     * 0 means the login was refused; Peer.login fails on it and callers assert a positive UID.
     */
    public int getUID() {
        return uid;
    }

    public String getPrivileges() {
        return privileges;
    }
}
