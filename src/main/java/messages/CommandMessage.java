package messages;

import consts.Const;

/**
 * Tells a client to run application AID of type at in session sid.
 */
public class CommandMessage extends Message {
    private int at;
    private String param;
    private int aid;
    private int sid;

    public CommandMessage(int at, String param, int aid, int sid) {
        // The type is fixed by the class; receivers switch on Const.COMMAND, then cast.
        type = Const.COMMAND;
        this.at = at;
        this.param = param;
        // The AID the client gives the application it starts.
        this.aid = aid;
        this.sid = sid;
    }

    public int getAT() {
        return at;
    }

    public String getPARAM() {
        return param;
    }

    public int getAID() {
        return aid;
    }

    public int getSID() {
        return sid;
    }
}
