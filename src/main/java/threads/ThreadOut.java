/*
 * Writes queued messages to one user socket on its own thread, started in the constructor. Other
 * threads call putMessage to enqueue, and run takes each message from the MessageQueue in order
 * and sends it through Net. A send failure is logged and the loop goes on. stop sets exit and
 * unblocks the queue so the writer can leave its loop.
 */
package threads;

import java.io.IOException;
import java.net.Socket;

import messages.Message;
import messages.Net;

import structures.MessageQueue;

/*****************************************************************/
/**** Class Thread writing to user ****/
/*****************************************************************/
public class ThreadOut implements Runnable {
    private MessageQueue q;
    private Net n;
    private Thread th;
    
    static int number = 1;
    int thisno;
    private boolean exit;
    
    public ThreadOut(Socket s) {
        n = new Net(s);
        q = new MessageQueue();
        th = new Thread(this);
        // Numbers come from a shared counter that starts at 1, so writers are numbered 1, 2, 3 in
        // order of construction.
        thisno = ThreadOut.number;
        ThreadOut.number++;
        exit = false;
        th.start();
    }
    
    public void run() {
        System.out.println("ThreadOut: Output thread number " + this.thisno + " started");
        while (!exit) {
            Message m = q.getMessage();
            try {
                n.send(m);
            } catch (IOException e) {
                // Only stop ends this loop, and a failed send does not.
                System.out.println("ThreadOut: problems with sending messages " + e);
            }
        }
    }
    
    public synchronized void putMessage(Message m) {
        q.putMessage(m);
    }

    public synchronized void stop() {
        System.out.println("ThreadOut: thread ended");
        System.out.flush();
        // exit is set before unblock, so a writer released from getMessage sees the flag on its
        // next check.
        exit = true;
        q.unblock();
    }
}
