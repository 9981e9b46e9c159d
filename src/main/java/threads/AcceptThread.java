package threads;

import java.net.ServerSocket;
import java.net.Socket;

import main.Local;

import netscape.security.PrivilegeManager;

/*****************************************************************/
/**** Class Thread accepting application connections ****/
/*****************************************************************/
public class AcceptThread implements Runnable {
    private ServerSocket s;
    private Thread th;
    private Local l;
    
    public AcceptThread(ServerSocket s, Local l) {
        this.s = s;
        this.l = l;
        // The thread starts inside the constructor, so accepting begins as soon as the object
        // exists.
        th = new Thread(this);
        th.start();
    }
    
    public void run() {
        System.out.println("AcceptThread: thread started");
        do {
            Socket c;
            try {
                System.out.println("AcceptThread: before privilege");
                // The connect privilege is requested again before every accept, not once for the
                // thread.
                PrivilegeManager.enablePrivilege("UniversalConnect");
                System.out.println("AcceptThread: after privilege");
                c = s.accept();
            } catch (Exception e2) {
                System.out.println("AcceptThread Err: " + e2);
                System.out.println("AcceptThread: terminating thread");
                stop();
                System.out.println("AcceptThread: terminating local demon");
                this.l.end();
                // After a failed accept the thread ends here, having ended the demon.
                return;
            }
            l.handleAppConnection(c);
        } while(true);
    }
    
    public void stop() {
        System.out.println("AcceptThread: accept thread ended");
        // Called from its own thread (a failed accept, then the demon's logout), the thread is
        // left to return from run instead.
        if (Thread.currentThread() != th)
            th.stop();
    }
}
