/*
 * Carries a mastership answer for session sid and user uid under type Const.MANS. Unlike
 * JansMessage, it has no application type.
 */
package messages;

import consts.Const;

/**
 * The master's answer (Const.YES or Const.NO) to user uid's request.
 */
public class MansMessage extends Message {
    private int sid;
    private int uid;
    private int answer;

    public MansMessage(int sid, int uid, int answer) {
        type = Const.MANS;
        this.sid = sid;
        this.uid = uid;
        this.answer = answer;
    }

    public int getSID() {
        return sid;
    }

    public int getUID() {
        return uid;
    }

    public int getAnswer() {
        return answer;
    }
}
