/*
 * Keeps a table of database sessions as three parallel vectors, where position i in each vector
 * holds the session ID, application type and master UID of one session. Every method finds a
 * session by searching the SID vector and then uses that position in the other two vectors. Adding
 * appends to all three vectors, and removing deletes the same position from all three, so they
 * always stay the same length. Failed lookups print a message and return a default instead of
 * throwing.
 */
package structures;

import consts.Const;

import java.util.Vector;

public class DbSessions
//database-sessions structure
{
	/**
	 * All three vectors are indexed together, so code that changes one of them must change the
	 * other two at the same position.
	 */
	private Vector ATVector;
	private Vector SIDVector;
	private Vector MasterVector;

	public DbSessions()
	{
		ATVector=new Vector();
		SIDVector=new Vector();
		MasterVector=new Vector();
	}

	public void addSession(int SID, int AT, int master)
	//add SID to sessions
	{
		Integer sid=new Integer(SID);
		Integer at=new Integer(AT);
		Integer mas=new Integer(master);
		
		// indexOf compares Integer values with equals, so a new Integer with the same number finds
		// the stored entry.
		int i=SIDVector.indexOf(sid);
		if(i==-1)
		{
			// Each SID appears at most once, because a duplicate is reported and not added.
			SIDVector.addElement(sid);
			ATVector.addElement(at);
			MasterVector.addElement(mas);
		}
		else
		{
			System.out.println("DbSessions: session "+SID+" already exists, cannot add");
		}
	}

	public int getMaster(int SID)
	//get master in SID
	{
		Integer sid=new Integer(SID);
		Integer mas;
		
		// The stored Integer is auto-unboxed on return. A missing session gives -1.
		int i=SIDVector.indexOf(sid);
		if(i!=-1)
		{
			mas=(Integer)MasterVector.elementAt(i);
		}
		else
		{
			mas=new Integer(-1);
			System.out.println("DbSessions: session "+SID+" does not exist, cannot find master ");
		}
		return mas;
	}

	public void removeSession(int SID)
	//remove session SID
	{
		Integer sid=new Integer(SID);
		
		// Removing at the same index i from all three vectors keeps the rows aligned. Later rows
		// shift down by one.
		int i=SIDVector.indexOf(sid);
		if(i!=-1)
		{
			SIDVector.removeElementAt(i);
			ATVector.removeElementAt(i);
			MasterVector.removeElementAt(i);
		}
		else
		{
			System.out.println("DbSessions: session "+SID+" does not exist, cannot remove ");
		}
	}

	public void changeMaster(int SID, int master)
	//change master of session
	{
		Integer sid=new Integer(SID);
		Integer mas=new Integer(master);
		
		int i=SIDVector.indexOf(sid);
		if(i!=-1)
		{
			// Only the master column changes. The SID and application type at index i stay as they
			// were.
			MasterVector.setElementAt(mas,i);
		}
		else
		{
			System.out.println("DbSessions: session "+sid+" does not exist, cannot change master ");
		}
	}

	public void list()
	//list sessions
	{
		System.out.println("Content of DbSessions structure :");
		Integer sid, at, master;

		for(int i=0;i<SIDVector.size();i++)
		{
			sid=(Integer)SIDVector.elementAt(i);
			at=(Integer)ATVector.elementAt(i);
			master=(Integer)MasterVector.elementAt(i);
			System.out.println("SID "+sid.intValue()+" AT "+at.intValue()+
				" master "+master.intValue());
		}
	}

	public int getType(int SID)
	//get application type of SID
	{
		Integer sid=new Integer(SID);
		int type;

		// The value comes from the AT vector at the SID's position. For example, if SIDs are [4,
		// 9] and ATs are [2, 3], then getType(9) returns 3.
		int i=SIDVector.indexOf(sid);
		if(i!=-1)
		{
			type=((Integer)ATVector.elementAt(i)).intValue();
		}
		else
		{
			System.out.println("DbSessions: session "+SID+" does not exist, cannot find type");
			// default type when the session is not found
			type=Const.UNDEFINED;
		}
		return type;
	}


	/**            Get methods               **/


	public int getAT(int i)
	{
		// These getters take a position from 0 to getSize()-1, not a SID. A position outside that
		// range makes Vector throw ArrayIndexOutOfBoundsException.
		return ((Integer)ATVector.elementAt(i)).intValue();
	}
	
	public int getSID(int i)
	{
		return ((Integer)SIDVector.elementAt(i)).intValue();
	}
	
	public int getMasterUID(int i)
	{
		return ((Integer)MasterVector.elementAt(i)).intValue();
	}

	public int getSize()
	{
		return SIDVector.size();
	}
}
