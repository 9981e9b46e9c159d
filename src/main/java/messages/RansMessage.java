/*
 * Carries an answer to an invitation back under type Const.RANS. It holds the application type,
 * the session, two UIDs and the answer, all fixed at construction.
 */
package messages;

import consts.Const;

/**
 * The invited user's answer (Const.YES or Const.NO) to the master localUID.
 */
public class RansMessage extends Message {
    private int at;
    /**
     * Names the master that the answer goes back to; remoteUID names the other user.
     */
    private int localUID;
    private int remoteUID;
    private int sid;
    private int answer;

    public RansMessage(int at, int localUID, int remoteUID, int sid, int answer) {
        type = Const.RANS;
        this.at = at;
        this.localUID = localUID;
        this.remoteUID = remoteUID;
        this.sid = sid;
        this.answer = answer;
    }

    public int getAT() {
        return at;
    }

    public int getLocalUID() {
        return localUID;
    }

    public int getRemoteUID() {
        return remoteUID;
    }

    public int getSID() {
        return sid;
    }

    public int getAnswer() {
        return answer;
    }
}
