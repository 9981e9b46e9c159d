/*
 * Reads messages from one socket and passes each to the DemonProtocol handler for its type. The
 * ThreadOut, the Local demon and the Net field n are inherited from the superclass. Reading starts
 * in the constructor. A read failure ends the whole local demon through Local.end, while stop only
 * sets exit and closes this reader's connection.
 */
package threads;

import consts.Const;

import java.io.IOException;
import java.net.Socket;

import main.Local;

import messages.Message;
import messages.Net;

import protocols.DemonProtocol;

/*****************************************************************/
/**** Class Thread reading from TANGO module ****/
/*****************************************************************/
public class DemonThreadIn extends DemonProtocol implements Runnable {
    private Thread th;
    private boolean exit;
    
    public DemonThreadIn(ThreadOut out, Socket s, Local l) {
        super(out, l);
        // n must be set before th.start, because run calls receive on it at once.
        n = new Net(s);
        th = new Thread(this);
        exit = false;
        th.start();
    }
    
    public void run() {
        System.out.println("DemonThreadIn: Demon input thread started");
        
        Message m = null;
        
        while (!exit) {
            try{
                m = n.receive();
            }catch(IOException e) {
                System.out.println("DemonThreadIn Err: " + e);
                System.out.println("DemonThreadIn: terminating local demon");
                // A broken link ends the whole local demon, not only this reader.
                this.l.end();
                return;
            }
            if(m != null) {
                // Types with no case here, such as LOGIN, reach default and are only logged. The
                // loop goes on.
                switch (m.getType()) {
                case Const.COMMAND:
                    handleCOMMAND(m);
                    break;
                case Const.RASK:
                    handleRASK(m);
                    break;
                case Const.RANS:
                    handleRANS(m);
                    break;
                case Const.MASK:
                    handleMASK(m);
                    break;
                case Const.MANS:
                    handleMANS(m);
                    break;
                case Const.LOGACC:
                    handleLOGACC(m);
                    break;
                case Const.JASK:
                    handleJASK(m);
                    break;
                case Const.SUPD:
                    handleSUPD(m);
                    break;
                case Const.JANS:
                    handleJANS(m);
                    break;
                case Const.EVENT:
                    handleEVENT(m);
                    break;
                default:
                    System.out.println("DemonThreadIn: command not implemented");
                    break;
                }
            } else {
                // A null message is logged and skipped, and the reader keeps going.
                System.out.println("DemonThreadIn: invalid message received");
            }
        }
    }
    
    public void stop() {
        System.out.println("DemonThreadIn: User logged out - threadin ended");
        // exit is checked only at the top of the loop, so closing n is what can release a reader
        // blocked in receive.
        exit = true;
        n.close();
    }
}
