package messages;

import consts.CAConsts;
import consts.Const;

/**
 * The control applet's answer to a CAppRequestEventMessage: one consts.CAConsts map entry, the key
 * first, then its value.
 */
public class CAppAnswerEventMessage extends AppEventMessage {
    public CAppAnswerEventMessage(byte data[]) {
        super(Const.CONTROL, data);
    }

    public int getAnswerType() {
        return getData()[0];
    }

    public boolean isMaster() {
        // Byte 0 is the key and byte 1 its value; a one-byte answer throws
        // ArrayIndexOutOfBoundsException here.
        return getData()[1] == CAConsts.YES;
    }
}
