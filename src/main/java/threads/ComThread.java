/*
 * Keeps the writer (ThreadOut) of each registered user by UID and switches messages. putMessage
 * enqueues a message, and run takes each one off the queue in order and hands it to the
 * ComSessionTable. out and UIDVector are parallel, so entry i of out is the writer of the user at
 * entry i of UIDVector. Adding, removing and looking up writers are synchronized so the two
 * vectors change together. The constructor does not start the thread.
 */
package threads;

import java.util.Vector;

import messages.Message;

import structures.ComSessionTable;
import structures.MessageQueue;

/*****************************************************************/
/**** Class Thread of commutation ****/
/*****************************************************************/
public class ComThread extends Thread {
    private Vector out;
    private MessageQueue q;
    private ComSessionTable table;
    
    /**
     * Same length and order as out and is changed only together with it.
     */
    private Vector UIDVector;
    
    public ComThread() {
        out = new Vector();
        UIDVector = new Vector();
        q = new MessageQueue();
        table = new ComSessionTable();
    }
    
    public void run() {
        System.out.println("ComThread: Commutation thread started");
        Message m;
        do {
            // Blocks until a message is queued, and the loop never ends on its own.
            m = q.getMessage();
            table.putMessage(m);
        } while (true);
    }
    
    public synchronized void addThread(ThreadOut tout, int uid) {
        Integer localUID = new Integer(uid);
        // A UID can be registered only once, and a second addThread for it changes nothing.
        if (UIDVector.contains(localUID)) {
            System.out.println("ComThread: user " + uid + " already registered");
            return;
        }
        UIDVector.addElement(localUID);
        out.addElement(tout);
        System.out.println("ComThread: TOut registered in ComThread, current number of threads " + out.size());
    }
    
    public synchronized void removeThread(ThreadOut tout) {
        int index = out.indexOf(tout);
        if (index != -1) {
            out.removeElementAt(index);
            // Removal uses the writer's index for both vectors, which keeps them parallel.
            UIDVector.removeElementAt(index);
            System.out.println("ComThread: TOut removed from ComThread, current number of threads " + out.size());
        } else {
            System.out.println("ComThread: thread tout does not exist, cannot remove");
        }
    }
    
    public synchronized ThreadOut getThread(int uid) {
        ThreadOut tout;
        Integer localUID = new Integer(uid);
        int index = UIDVector.indexOf(localUID);
        // Returns null for an unknown UID, so callers must check the result.
        if (index != -1)
            tout = (ThreadOut)(out.elementAt(index));
        else {
            System.out.println("ComThread: user " + uid + " not registered ");
            tout = null;
        }
        return tout;
    }
    
    public synchronized void putMessage(Message m) {
        q.putMessage(m);
    }
    
    /**
     * Returns a copy, so a caller's loop over it is not shifted by a later removal.
     */
    public synchronized Vector getAllThreads() {
        return (Vector) out.clone();
    }
    
    public ComSessionTable getSessionTable() {
        return table;
    }
}
