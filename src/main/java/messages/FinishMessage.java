/*
 * Carries one application's AID under type Const.FINISH, so receivers can dispatch on it.
 */
package messages;

import consts.Const;

/**
 * Ends application AID.
 */
public class FinishMessage extends Message {
    private int aid;

    public FinishMessage(int aid) {
        type = Const.FINISH;
        this.aid = aid;
    }

    public int getAID() {
        return aid;
    }
}
