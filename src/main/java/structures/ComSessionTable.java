/*
 * Keeps one ComSession per session ID in two parallel Vectors and routes events to the session
 * that holds the sending application. A session must be added before applications can be placed in
 * it. putMessage finds the session containing the message's AID and hands the message to
 * ComSession.send, which forwards it to every other application in that session. The methods that
 * change the table, and putMessage, are synchronized on the table.
 */
package structures;

import java.util.Vector;

import messages.EventMessage;
import messages.Message;

import threads.ThreadOut;

/**
* This structure contains mechanisms necessary to implement message
* forwarding in sessions. There is one such table for each server.
*
* @see    Session
* @see    ComSession
*/

public class ComSessionTable {

    private Vector SIDVector;
    private Vector SessionVector;

    public ComSessionTable() {
	SIDVector = new Vector();
	SessionVector = new Vector();    
    }

    public synchronized void addSession(int SID) {
	ComSession newSession = new ComSession();
	Integer Int = new Integer(SID);
	int i = SIDVector.indexOf(Int);
	if (i == -1) { 
	    SessionVector.addElement(newSession);
	    SIDVector.addElement(Int);
	} else
	    System.out.println("ComSessionTable: session "+Int+" already exist, cannot add");
    }
    
    public synchronized void addApplication(int SID, ThreadOut App, int AID) {
	Integer Int = new Integer(SID);
	int i = SIDVector.indexOf(Int);
	// An application added for an unknown SID is reported and not stored.
	if (i != -1) {
	    System.out.println("ComSessionTable: application "+AID+"added to session "+SID);
	    ((ComSession) SessionVector.elementAt(i)).addApplication(App, AID);
	} else
	    System.out.println("ComSessionTable: session "+SID+" does not exist, cannot add");
    }
    
    /**
     * Returns an index into SessionVector, not a SID; for example, with the AID in the second
     * session the loop tests index 0, then 1, leaves i at 2, and the decrement gives 1. An AID
     * that is in no session yields -1.
     */
    public int findSession(int AID) {
	ComSession cS = null;
	int i;
	boolean found = false;
	
	i=0;
	while (!found && i < SIDVector.size()) {
	    cS = (ComSession) SessionVector.elementAt(i);
	    found = cS.appInSession(AID);
	    i++;
	}
	if (found) i--; else i = -1;
	return i;
    }

    public synchronized void removeApplication(int AID) {
	int i = findSession(AID);
	if  (i != -1) {
	    ((ComSession) SessionVector.elementAt(i)).removeApplication(AID);
	} else
	    System.out.println("ComSessionTable: application "+AID+" does not exist, cannot remove");
    }
    
    /**
     * Removing a session also drops its ComSession together with every application thread it held.
     */
    public synchronized void removeSession(int SID) {
	Integer Int = new Integer(SID);
	int i = SIDVector.indexOf(Int);
	if (i != -1) {
	    SessionVector.removeElementAt(i);
	    SIDVector.removeElementAt(i);
	} else
	    System.out.println("ComSessionTable: sesion "+SID+" does not exist, cannot remove");
    }
    
    public synchronized void putMessage(Message m) {
	// find session with an applications described in m
	// and forward message to all applications in this session
	
	int i;
	
	// Only an EventMessage can be routed here; its AID names the sender, which ComSession.send
	// skips when forwarding.
	int aid = ((EventMessage) m).getAID(); // take application identification
	i = findSession(aid);
	if (i != -1) {
	    ComSession cS = (ComSession) SessionVector.elementAt(i);
	    cS.send(m);
	} else 
	    System.out.println("ComSessionTable: application "+aid+" does not exist, cannot put message");
    }
    
    public void list() {
	System.out.println("Table of sessions:");
	for (int i=0; i < SIDVector.size(); i++) {
	    Integer Int = (Integer) SIDVector.elementAt(i);
	    System.out.println("Sesssion "+Int+" *****************");
	    ((ComSession) SessionVector.elementAt(i)).list();
	}
    }
}
