package protocols;

import consts.Const;

import main.Local;

import messages.AppEventMessage;
import messages.EventMessage;

/**
 * Handles what a local program started by the plug-in sends, as AppletHandle.putMessage handles
 * what an applet sends.
 */
public class ApplicationProtocol {
    protected Local l;
    /**
     * 0 until initAID runs, so messages handled before that are tagged with AID 0.
     */
    protected int AID;

    public ApplicationProtocol(Local l) {
        this.l = l;
    }

    public void initAID(int aid) {
        AID = aid;
    }

    public void handleAPPEVENT(AppEventMessage m) {
        switch (m.getType()) {
        // Type CONTROL goes to the control applet and type DATA goes to the server as an EVENT
        // tagged with this program's AID.
        case Const.CONTROL:
            l.sendControl(AID, m);
            break;
        case Const.DATA:
            // The data array goes on as it is, not copied.
            l.sendServer(new EventMessage(AID, m.getData()));
            break;
        default:
            // Any other type is only logged and dropped.
            System.out.println("ApplicationProtocol: type of message " + m.getType() + " not implemented");
            break;
        }
    }
}
