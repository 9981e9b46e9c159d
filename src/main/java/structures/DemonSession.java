/*
 * Holds one session as a single master plus a list of other users, each with a matching name. The
 * master is stored apart from the UID and name vectors, and a masterUID of 0 means there is no
 * master. The master method promotes a listed user and moves the previous master back into the
 * list. Removing the master empties the whole session.
 */
package structures;

import java.util.Vector;

public class DemonSession
//session data
{
	int SID;
	int AT;
	private Vector UIDVector;
	private Vector NameVector; 
	/**
	 * Starts at 0, which stands for no master. The master's UID is not stored in UIDVector.
	 */
	int masterUID;
	String masterName;

	public DemonSession(int SID, int AT)
	{
		this.SID=SID;
		this.AT=AT;
		masterUID=0;
		UIDVector=new Vector();
		NameVector=new Vector();
	}

	public int getType()
	//get application type
	{
		return AT;
	}

	public void master(int UID, String name)
	//change master
	{
		Integer puid;
		Integer uid=new Integer(UID);
		String pname;
		// The new master must already be a listed user. Otherwise nothing changes.
		int i=UIDVector.indexOf(uid);
		if(i!=-1)
		{
			puid=new Integer(masterUID);
			uid=new Integer(UID);
			pname=this.masterName;
			masterUID=UID;
			masterName=new String(name);
			UIDVector.removeElementAt(i);
			NameVector.removeElementAt(i);
			// The old master goes back into the list only if there was one. For example, with
			// users [5, 7] and master 3, master(7) leaves users [5, 3] and master 7.
			if(puid.intValue()!=0)
			{
				UIDVector.addElement(puid);
				NameVector.addElement(pname);
			}
		}
		else
			System.out.println("Session control: wrong UID, user does not exist");
	}

	public void addUser(int UID, String name)
	//add new user
	{
		String n1=new String(name);
		Integer uid=new Integer(UID);
		// No duplicate check is made, and the master is not set here.
		UIDVector.addElement(uid);
		NameVector.addElement(n1);
	}

	public void removeUser(int UID)
	//remove user; removing the master clears all users
	{
		Integer uid=new Integer(UID);
		// Comparing against the master first means removing the master replaces both vectors with
		// empty ones and resets masterUID to 0.
		if(UID==masterUID)
		{
			UIDVector=new Vector();
			NameVector=new Vector();
			masterUID=0;
			masterName=null;
		}
		else
		{
			int i=UIDVector.indexOf(uid);
			if(i!=-1)
			{
				UIDVector.removeElementAt(i);
				NameVector.removeElementAt(i);
			}
		}
	}

	public boolean userInSession(int UID)
	//read if user in session
	{
		Integer iuid=new Integer(UID);
		boolean flag;
		// The master counts as being in the session even though it is not in UIDVector.
		if(UID==masterUID)
		{
			flag=true;
		}
		else
		{
			int i=UIDVector.indexOf(iuid);
			if(i!=-1)
			{	
				flag=true;
			}
			else
				flag=false;
		}
		return flag;
	}

	public void list()
	//list users in session
	{
		System.out.println("******************************");
		System.out.println("Session "+SID);
		System.out.println("Application type "+AT);
		Integer uid;
		String name;
		if(masterUID!=0)
		{
			System.out.println(" UID "+masterUID+" name "+masterName+" master");
		}
		for(int i=0;i<UIDVector.size();i++)
		{
			uid=(Integer)UIDVector.elementAt(i);
			name=(String)NameVector.elementAt(i);
			System.out.println(" UID "+uid.intValue()+" name "+name);
		}
	}
}
