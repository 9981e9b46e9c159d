/*
 * Reads messages from a simulator connection and passes each to the SimProtocol handler for its
 * type. The superclass receives the ThreadOut, the application type and the TangoSimModule. The
 * reader thread starts in the constructor. A read failure or a call to stop ends this reader and
 * its paired ThreadOut and closes the connection.
 */
package threads;

import consts.Const;

import java.io.IOException;
import java.net.Socket;

import messages.Message;
import messages.Net;

import protocols.SimProtocol;

import tango.simulator.TangoSimModule;

/*****************************************************************/
/**** Class Thread of simulator ****/
/*****************************************************************/
public class SimThreadIn extends SimProtocol implements Runnable {
    private Thread th;
    private boolean exit;
    
    /**
     * The protocol gets the output thread, application type and simulator module; reading starts
     * at once.
     */
    public SimThreadIn(ThreadOut out, Socket s, int at, TangoSimModule m) {
        super(out, at, m);
        // n is assigned before the thread starts, because run reads from it at once.
        n = new Net(s);
        exit = false;
        th = new Thread(this);
        th.start();
    }
    
    public void run() {
        Message m = null;
        while(true) {
            // Testing exit before each read lets a stop made during a handler end the loop before
            // the next receive.
            if(exit) return;
            try {
                m = n.receive();
            } catch(IOException e) {
                System.out.println("SimThreadIn: " + e);
                System.out.flush();
                // stop also stops the writer, so a dead simulator link ends both directions.
                stop();
                return;
            }
            if (m == null) {
                System.out.println("SimThreadIn: invalid message received");
                continue;
            }
            // RANS, MANS and JANS have no case here and reach default, where they are only logged.
            switch (m.getType()) {
            case Const.LOGACC:
                handleLOGACC(m);
                break;
            case Const.COMMAND:
                handleCOMMAND(m);
                break;
            case Const.RASK:
                handleRASK(m);
                break;
            case Const.MASK:
                handleMASK(m);
                break;
            case Const.SUPD:
                handleSUPD(m);
                break;
            case Const.JASK:
                handleJASK(m);
                break;
            case Const.EVENT:
                handleEVENT(m);
                break;
            default:
                System.out.println("SimThreadIn: command not implemented");
                break;
            }
        }
    }
    
    public void stop() {
        exit = true;
        out.stop();
        n.close();
    }
}
