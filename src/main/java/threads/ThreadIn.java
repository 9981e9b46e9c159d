/*
 * Reads one user's messages from a socket and passes each to the ServerProtocol handler for its
 * type. The handlers share the ComThread, DbThread and ThreadOut given to the constructor. After
 * each handled message other than EVENT, the reader prints the application list through an Info
 * built on the same threads. A broken connection calls logout when UID is non-zero and then stops
 * this reader and its writer. A LOGOUT message is handled and followed by stop.
 */
package threads;

import consts.Const;

import java.io.IOException;
import java.net.Socket;

import messages.Message;
import messages.Net;

import protocols.ServerProtocol;

import tests.Info;

/*****************************************************************/
/**** Class Thread reading from user ****/
/*****************************************************************/
public class ThreadIn extends ServerProtocol implements Runnable {
    private boolean exit;
    private Thread th;
    
    public ThreadIn(ComThread c, DbThread d, ThreadOut out, Socket s) {
        super(out, c, d);
        // n, c, d, out and UID are inherited from ServerProtocol. n is set before start because
        // run reads at once.
        n = new Net(s);
        th = new Thread(this);
        exit = false;
        th.start();
    }
    
    public void run() {
        // Only listApplications of Info is used here, so its console dialog never runs.
        Info info = new Info(this.c, this.d);
        System.out.println("ThreadIn: Input thread started");
        Message m = null;
        while (!exit) {
            m = null;
            try{
                m = n.receive();
            }catch(IOException e) {
                System.out.println("ThreadIn: Connection broken:" + e);
                // logout is called only when UID is non-zero, and a connection with UID 0 is just
                // closed.
                if(UID != 0) {
                    System.out.println("ThreadIn: Trying to logout user " + UID);
                    logout();
                }
                m = null;
                stop();
                return;
            }
            if(m != null) {
                switch (m.getType()) {
                case Const.LOGIN:
                    handleLOGIN(m);
                    break;
                case Const.LOGOUT:
                    handleLOGOUT(m);
                    // stop sets exit, so the loop ends after this message's debug listing and no
                    // further read is made.
                    stop();
                    break;
                case Const.JOIN:
                    handleJOIN(m);
                    break;
                case Const.JANS:
                    handleJANS(m);
                    break;
                case Const.FINISH:
                    handleFINISH(m);
                    break;
                case Const.RJOIN:
                    handleRJOIN(m);
                    break;
                case Const.RANS:
                    handleRANS(m);
                    break;
                case Const.MASTER:
                    handleMASTER(m);
                    break;
                case Const.MANS:
                    handleMANS(m);
                    break;
                case Const.EVENT:
                    // events skip the debug listing below
                    handleEVENT(m);
                    continue;
                default:
                    // Types with no case here are logged and still reach the debug listing below.
                    System.out.println("ThreadIn: error: command not implemented");
                    break;
                }
                // for debug
                info.listApplications();
            } else {
                System.out.println("ThreadIn: error: invalid message received");
            }
            
        }
    }
    
    public void stop() {
        System.out.println("ThreadIn: thread ended");
        exit = true;
        // Stopping the writer too means a closed user connection ends both of its threads.
        out.stop();
        n.close();
    }
}
