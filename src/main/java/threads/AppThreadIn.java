/*
 * Serves one local application connection on its own thread, started in the constructor. run first
 * waits for the application to register and get an AID. It then stores a handle that pairs this
 * reader with the given AppThreadOut in Local's application table. After that it passes each
 * received event to handleAPPEVENT. A read failure removes the application from Local and stops
 * both threads.
 */
package threads;

import java.io.IOException;
import java.net.Socket;

import main.Local;

import messages.AppEventMessage;
import messages.AppNet;

import protocols.ApplicationProtocol;

import structures.ApplicationHandle;

/*****************************************************************/
/**** Class Thread of Application ****/
/*****************************************************************/
public class AppThreadIn extends ApplicationProtocol implements Runnable {
    private AppNet n;
    private AppThreadOut out;
    private Thread th;
    private boolean exit;
    
    public AppThreadIn(Socket s, AppThreadOut out, Local l) {
        super(l);
        this.out = out;
        n = new AppNet(s);
        th = new Thread(this);
        exit = false;
        th.start();
    }
    
    public void run() {
        System.out.println("AppThreadIn: Application input thread started");
        int aid;
        AppEventMessage m = null;
        
        // Blocks until the application registers, and nothing is read or stored before then.
        aid = n.waitForRegister();
        initAID(aid);
        System.out.println("AppThreadIn: Application registered with AID " + aid);
        // The handle pairs this reader with its writer, so Local can reach the application's
        // output under AID.
        ApplicationHandle handle = new ApplicationHandle(this, out);
        l.getLocalApps().addApplication(handle, AID);
        
        while (!exit) {
            try {
                m = n.receive();
            } catch (IOException e) {
                System.out.println("AppThreadIn Err: " + e);
                System.out.println("AppThreadIn: removing application from demon structures");
                // Local drops the application before the threads stop, so no message is routed to
                // a closing writer.
                this.l.removeApplication(AID);
                System.out.println("AppThreadIn: trying to shut down connection and terminate threads");
                stop();
                return;
            }
            if(m != null) {
                handleAPPEVENT(m);
            } else {
                System.out.println("AppThreadIn: Error: invalid message received");
            }
        }
    }
    
    public void stop() {
        System.out.println("AppThreadIn: Application ended - threadin ended");
        exit = true;
        // Stopping the writer too means a lost application connection ends both of its threads.
        out.stop();
        n.close();
    }
}
