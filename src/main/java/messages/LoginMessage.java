/*
 * Holds a user name and password under type Const.LOGIN.
 */
package messages;

import consts.Const;

/**
 * A client logs in.
 */
public class LoginMessage extends Message {
    private String username;
    /**
     * The password travels with the message, but this class gives it no getter.
     */
    private String passwd;

    public LoginMessage(String username, String passwd) {
        type = Const.LOGIN;
        this.username = username;
        this.passwd = passwd;
    }

    public String getUsername() {
        return username;
    }
}
