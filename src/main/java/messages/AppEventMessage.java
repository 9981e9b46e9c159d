package messages;

/**
 * What an applet, a script or a local program exchanges with the plug-in; its type is
 * Const.CONTROL (for the control applet) or Const.DATA (for the session).
 */
public class AppEventMessage extends Message {
    /**
     * Kept as given, not copied; getData returns this same array.
     */
    private byte data[];

    public AppEventMessage(int type, byte data[]) {
        this.type = type;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
