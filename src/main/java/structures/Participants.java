/*
 * Records which host each logged-in user came from, using two parallel vectors keyed by UID. A
 * user can have only one host entry at a time, and a second login is reported and refused. The
 * add, delete and query methods are synchronized on this object.
 */
package structures;

import java.util.Vector;

public class Participants
{
	private Vector UIDVector;
	private Vector HostVector;

	public Participants()
	{
		UIDVector=new Vector();
		HostVector=new Vector();
	}

	/**
	 * The host string is stored as given. A UID that is already present keeps its first host.
	 */
	synchronized public void addParticipant(int UID, String h)
	{
		Integer uid=new Integer(UID);

		int i=UIDVector.indexOf(uid);
		if(i==-1)
		{
			UIDVector.addElement(uid);
			HostVector.addElement(h);
		}
		else
		{
			System.out.println("Participants: user "+UID+" already logged in from host "+
					HostVector.elementAt(i)+" , cannot add");
		}
	}

	synchronized public void deleteParticipant(int UID)
	{
		Integer uid=new Integer(UID);

		int i=UIDVector.indexOf(uid);
		if(i!=-1)
		{
			UIDVector.removeElementAt(i);
			HostVector.removeElementAt(i);
		}
		else
		{
			System.out.println("Participants: user "+UID+" is not logged in, cannot remove");
		}
	}

	synchronized public String getHost(int UID)
	{
		String host;
		Integer uid=new Integer(UID);

		// Returns null and prints a message when the UID is not logged in.
		int i=UIDVector.indexOf(uid);
		if(i!=-1)
		{
			host=(String)HostVector.elementAt(i);
		}
		else
		{
			System.out.println("Participants: user "+UID+" is not logged in, cannot get host");
			host=null;
		}
		return host;
	}

	synchronized public Vector getUsers()
	{
		// Returns the internal vector itself, so callers see later additions and removals and
		// share it with this object.
		return UIDVector;
	}

	synchronized public boolean isLoggedIn(int UID)
	{
		Integer uid=new Integer(UID);
		// contains uses Integer.equals, so the value matters, not the object identity.
		return UIDVector.contains(uid);
	}

	public void list()
	{
		System.out.println("Participants ****************");
		Integer uid;
		String host;
		for(int i=0;i<UIDVector.size();i++)
		{
			uid=(Integer)UIDVector.elementAt(i);
			host=(String)HostVector.elementAt(i);
			System.out.println("User "+uid+" host "+host);
		}
	}
}
