package structures;

import java.util.Vector;

import messages.EventMessage;
import messages.Message;

import threads.ThreadOut;

/**
* This class contains structures necessary to implement message
* forwarding in server's session. For each session there is one such
* structure. It implements mechanisms of storing information about
* applications in session. Particularly this structure contains
* table of threads servicing applications.
*
* @see    ComSessionTable
*/ 

public class ComSession {

    /**
     * These vectors are parallel: each AID sits at the same index as the outgoing thread of its
     * application.
     */
    private Vector AIDVector;
    private Vector ThreadVector;

    public ComSession() {
	AIDVector = new Vector();
	ThreadVector = new Vector();
    }

    public synchronized void addApplication(ThreadOut out, int AID) {
	// A null thread is rejected, so send never calls putMessage on null.
	if (out != null) {
	    Integer Int = new Integer(AID);
	    int i = AIDVector.indexOf(Int);
	    if (i == -1) {
		AIDVector.addElement(Int);
		ThreadVector.addElement(out);
	    } else
		System.out.println("ComSession: application already in session, cannot add");
	} else
	    System.out.println("ComSession: thread parameter invalid, cannot add");
    }

    public synchronized void removeApplication(int AID) {
	Integer Int = new Integer(AID);
	int i = AIDVector.indexOf(Int);
	if (i != -1) {
	    AIDVector.removeElementAt(i);
	    ThreadVector.removeElementAt(i);
	} else
	    System.out.println("ComSession: application "+AID+" does not exist, cannot remove");
    }

    public synchronized boolean appInSession(int AID) {
	boolean ret;
	Integer Int = new Integer(AID);
	int i = AIDVector.indexOf(Int);
	if  (i != -1)
	    ret = true;
	else
	    ret = false;
	return ret;
    }

    public synchronized void send(Message m) {
	// forward the message to every other application in the session
	EventMessage em = (EventMessage) m;
	byte [] data = em.getData();
	int aid = em.getAID();
	Integer Int;
	for (int i=0; i < ThreadVector.size(); i++) {
	    Int = (Integer) AIDVector.elementAt(i);
	    // The sender is skipped, and each receiver gets a new EventMessage carrying its own AID.
	    if (Int.intValue() != aid) {
		EventMessage emn = new EventMessage(Int, data);
		((ThreadOut) ThreadVector.elementAt(i)).putMessage(emn);
	    }
	}
    }

    public void list() {
	for (int i=0; i < AIDVector.size(); i++) {
	    Integer Int = (Integer) AIDVector.elementAt(i);
	    System.out.println("AID "+Int.intValue());
	}
    }
}
