package messages;

import consts.Const;

/**
 * Data of application AID, passed on to the other applications of its session.
 */
public class EventMessage extends Message {
    private int aid;
    private byte data[];

    public EventMessage(int aid, byte data[]) {
        type = Const.EVENT;
        this.aid = aid;
        this.data = data;
    }

    public int getAID() {
        return aid;
    }

    public byte[] getData() {
        return data;
    }

    public int getLen() {
        // Throws NullPointerException when data is null; the array is kept as given, not copied.
        return data.length;
    }
}
