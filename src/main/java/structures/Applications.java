/*
 * Records which applications run in which session and for which user. Three parallel Vectors are
 * used, and one index holds one application's AID, SID and UID. addApplication keeps AIDs unique,
 * and every removal deletes the same index from all three so they stay aligned. Lookups by AID
 * return -1 when the AID is absent, while lookups by index return 0 when the index is out of
 * range.
 */
package structures;

import java.util.Vector;

/**
* This class stores information about applications running in session.
* For each session definition it is necessary to store list of applications.
*
* @see    ComSessionTable
* @see    Session
* @see    ComSession
*/

public class Applications {

    /**
     * The Vectors are public, so any outside change must keep all three the same length and order.
     */
    public  Vector AIDVector;
    public  Vector SIDVector;
    public  Vector UIDVector;
    
    public Applications() {
	AIDVector = new Vector();
	SIDVector = new Vector();
	UIDVector = new Vector();
    }
    
    public void addApplication(int aid, int sid, int uid) {
	Integer aid_int = new Integer(aid);
	Integer sid_int = new Integer(sid);
	Integer uid_int = new Integer(uid);
	int i = AIDVector.indexOf(aid_int);
	if (i == -1) {
	    AIDVector.addElement(aid_int);
	    SIDVector.addElement(sid_int);
	    UIDVector.addElement(uid_int);
	} else
	    System.out.println("Applications: application "+aid+" already exists, cannot add");
    }
    
    public Vector getApplications(int uid) {
	Vector ret = new Vector();
	Integer uid_int = new Integer(uid);
	int s=0;

	int i=0;

	// Each search starts just after the previous hit; for example, UIDs [5,7,5] and uid 5 find
	// index 0, then 2, then -1, returning the AIDs at 0 and 2. A user with no applications gets an
	// empty Vector, not null.
	while (i != -1) {
	    i = UIDVector.indexOf(uid_int,s);
	    s=i+1;
	    if (i != -1) ret.addElement(AIDVector.elementAt(i));
	}
	if (ret.size() == 0) System.out.println("Applications: user "+uid+" does not run any application");
	return ret;
    }
    
    public int getSession(int aid) {
	int ret;
	Integer aid_int = new Integer(aid);
	int i = AIDVector.indexOf(aid_int);
	if (i != -1)
	    ret = ((Integer) SIDVector.elementAt(i)).intValue();
	else {
	    System.out.println("Applications: application "+aid+" does not exist");
	    ret = -1;
	}
	return ret;
    }

    public boolean removeApplication(int aid) {
	Integer aid_int = new Integer(aid);
	Integer sid_int;
	boolean session_to_remove = false;
	int i = AIDVector.indexOf(aid_int);
	
	// find sid to check if there is one application in this
	// session
	
	if (i != -1) {
	    // The SID is read at index i after the AID and UID entries are removed, which works
	    // because SIDVector has not shifted yet.
	    AIDVector.removeElementAt(i);
	    UIDVector.removeElementAt(i);
	    sid_int = (Integer) SIDVector.elementAt(i);
	    SIDVector.removeElementAt(i);
	    // True means the removed application was the last one in its session; with SIDs [4,4], the
	    // first removal leaves a 4 and gives false, and the second gives true.
	    if (SIDVector.indexOf(sid_int) == -1) session_to_remove = true;
	} else {
	    System.out.println("Applications: application "+aid_int+" does not exist");
	    session_to_remove = false;
	}
	return session_to_remove;
    }
    
    public void removeFromSession(int sid) {
	int i=0;
	int s=0;
	Integer sid_int = new Integer(sid);
	while (i != -1) {
	    i = SIDVector.indexOf(sid_int,s);
	    // The search resumes at the same index because each removal shifts the next entry down
	    // into it.
	    s=i;
	    if (i != -1) {
		SIDVector.removeElementAt(i);
		AIDVector.removeElementAt(i);
		UIDVector.removeElementAt(i);
	    }
	}
    }

    public boolean inSession(int sid, int uid) {
	int s=0;
	int i;
	boolean found = false;

	Integer sid_int = new Integer(sid);

	do {
	    i = SIDVector.indexOf(sid_int,s);
	    if (i != -1) {
		s = i+1;
		// The search stops at the first application of this session that belongs to uid.
		found = ((Integer)UIDVector.elementAt(i)).intValue() == uid;
	    }
	} while (i != -1 && !found);
	
	return found;
    }
    
    public int getSize() {
	return AIDVector.size();
    }
    
    public int getSID(int i) {
	Integer sid;
	try {
	    sid = (Integer) SIDVector.elementAt(i);
	} catch (Exception e) {
	    System.out.println("Applications: err "+e);
	    sid = new Integer(0);
	}
	return sid;
    }
    
    public int getUID(int i) {
	Integer uid;
	try {
	    uid = (Integer) UIDVector.elementAt(i);
	} catch (Exception e) {
	    System.out.println("Applications: err "+e);
	    uid = new Integer(0);
	}
	return uid;
    }

    public int getUser(int aid) {
	Integer uid;
	Integer aid_int = new Integer(aid);
	int i = AIDVector.indexOf(aid_int);
	if (i != -1)
	    uid = (Integer) UIDVector.elementAt(i);
	else {
	    System.out.println("Applications: application "+aid+" does not exist");
	    uid = new Integer(-1);
	}
	return uid;
    }
    
    public void list() {
	Integer aid_int;
	Integer uid_int;
	Integer sid_int;

	System.out.println("***************************");
	System.out.println("List of applications \n");
	for (int i=0; i < AIDVector.size(); i++) {
	    aid_int = (Integer) AIDVector.elementAt(i);
	    uid_int = (Integer) UIDVector.elementAt(i);
	    sid_int = (Integer) SIDVector.elementAt(i);
		System.out.println("AID "+aid_int.intValue()+" SID "+sid_int.intValue()+" UID "+uid_int.intValue());
	}
    }
}
