/*
 * Carries a join answer with the application type, session and user it concerns, under type
 * Const.JANS. All four fields are set in the constructor and can then only be read.
 */
package messages;

import consts.Const;

/**
 * The master's answer (Const.YES or Const.NO) to user uid's request to join.
 */
public class JansMessage extends Message {
    private int at;
    private int sid;
    private int uid;
    private int answer;

    public JansMessage(int at, int sid, int uid, int answer) {
        type = Const.JANS;
        this.at = at;
        this.sid = sid;
        this.uid = uid;
        this.answer = answer;
    }

    public int getAT() {
        return at;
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
