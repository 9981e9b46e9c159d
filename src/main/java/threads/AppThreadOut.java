/*
 * Writes queued messages to one application socket on its own thread, started in the constructor.
 * putMessage enqueues messages, and run takes them from the MessageQueue in order and sends each
 * one through AppNet. A send failure is logged and does not end the loop. stop sets exit and
 * unblocks the queue.
 */
package threads;

import java.io.IOException;
import java.net.Socket;

import messages.AppNet;
import messages.Message;

import structures.MessageQueue;

/*****************************************************************/
/**** Class Thread writing to Application ****/
/*****************************************************************/
public class AppThreadOut implements Runnable {
    private MessageQueue q;
    private AppNet n;
    private Thread th;
    
    static int number = 1;
    int thisno;
    
    private boolean exit;
    
    public AppThreadOut(Socket s) {
        n = new AppNet(s);
        q = new MessageQueue();
        th = new Thread(this);
        // Each writer takes the next number from the shared counter, which starts at 1, so the
        // first writer is 1 and the second is 2.
        thisno = AppThreadOut.number;
        AppThreadOut.number++;
        exit = false;
        th.start();
    }
    
    public void run() {
        System.out.println("AppThreadOut: Output thread number " + this.thisno + " started");
        while (!exit) {
            Message m = q.getMessage();
            try {
                n.send(m);
            } catch (IOException e) {
                System.out.println("AppThreadOut: problems with sending messages " + e);
            }
        }
    }
    
    public synchronized void putMessage(Message m) {
        q.putMessage(m);
    }
    
    public void stop() {
        System.out.println("AppThreadOut: thread ended");
        // exit is set before unblock, so a writer released from getMessage finds the flag set when
        // it next checks the loop.
        exit = true;
        q.unblock();
    }
}
