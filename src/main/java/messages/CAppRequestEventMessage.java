package messages;

import consts.Const;

/**
 * A question to the control applet; its one byte is the consts.CAConsts key asked for.
 */
public class CAppRequestEventMessage extends AppEventMessage {
    public CAppRequestEventMessage(byte data[]) {
        // Type CONTROL, so it goes to the control applet, not the server.
        super(Const.CONTROL, data);
    }
}
