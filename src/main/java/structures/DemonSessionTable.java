package structures;

import consts.Const;

import java.util.Vector;

/*
* DemonSessionTable
* contains sessions structure in demon
*/
public class DemonSessionTable
{
	/**
	 * Parallel vectors: SIDVector holds the key for the DemonSession at the same index in
	 * SessionVector.
	 */
	Vector SIDVector;
	Vector SessionVector;

	public DemonSessionTable()
	//constructor
	{
		SIDVector=new Vector();
		SessionVector=new Vector();
	}
	/**
	 * Returns false both for an unknown SID and for a user not in the session.
	 */
	public boolean inSession(int SID, int UID)
	//check if user is in session
	{
		Integer sid=new Integer(SID);
		boolean answer=false;

		// if session exist

		int i=SIDVector.indexOf(sid);
		if(i!=-1)
		{
			answer=((DemonSession)SessionVector.elementAt(i)).userInSession(UID);
		}
		return answer;
	}
		
	/**
	 * There is no duplicate check: a repeated SID adds a second entry, and indexOf lookups only
	 * reach the first one.
	 */
	public void addSession(int SID, int AT)
	//add new session
	{
		DemonSession sess=new DemonSession(SID, AT);
		SessionVector.addElement(sess);		
		Integer sid=new Integer(SID);
		SIDVector.addElement(sid);
	}

	/**
	 * A missing session is created with the given AT. For an existing session, AT is ignored.
	 */
	public void addUser(int SID, int AT, int UID, String name)
	//add new user to session
	{
		// if the session does not exist
		Integer sid=new Integer(SID);
		int i=SIDVector.indexOf(sid);
		if(i==-1)
		{
			System.out.println("Session control: session "+SID+" does not exist");
			System.out.println("Session control: creating new session nr "+SID);
			addSession(SID,AT);
			// Index is read again because addSession appends, so the new session sits at the end.
			i=SIDVector.indexOf(sid);
		}
		// add the user to the session
		System.out.println("Session table: User "+UID+
			"added to session "+SID);
		((DemonSession)SessionVector.elementAt(i)).addUser(UID,name);
	}
	
	/**
	 * An unknown SID is ignored without a message.
	 */
	public void removeUser(int SID, int UID)
	//remove user from session
	{
		// if the session exists

		Integer sid=new Integer(SID);
		
		int i=SIDVector.indexOf(sid);
		if(i!=-1)
		{
			// remove user
			((DemonSession)SessionVector.elementAt(i)).removeUser(UID);
			System.out.println("Session control:"+
				"removing user "+UID+" from session "+SID);
		}
	}

	public void removeSession(int SID)
	//remove session
	{
		Integer sid=new Integer(SID);

		int i=SIDVector.indexOf(sid);
		if(i!=-1)
		{
			System.out.println("Session control:"+
				"removing session "+SID);
			SessionVector.removeElementAt(i);
			SIDVector.removeElementAt(i);
		}
	}

	public int getType(int SID)
	//get application type of session SID
	{
		Integer sid=new Integer(SID);
		int type;

		int i=SIDVector.indexOf(sid);
		if(i!=-1)
		{
			type=((DemonSession)SessionVector.elementAt(i)).getType();
		}
		else
		{
			// default type when the session is not found
			type=Const.UNDEFINED;
		}
		return type;
	}

	public void master(int SID, int UID, String name)
	//change master in SID
	{

		Integer sid=new Integer(SID);
		
		int i=SIDVector.indexOf(sid);
		if(i!=-1)
		{
			((DemonSession)SessionVector.elementAt(i)).master(UID,name);		}
		else
		{
			System.out.println("Session control: session "+
				SID+" does not exist");
		}
		
	}

	public void list()
	//list sessions
	{
		System.out.println("");
		System.out.println("Table of sessions:");
		for(int i=0;i<SIDVector.size();i++)
		{
			((DemonSession)SessionVector.elementAt(i)).list();
		}
	}
}
