/*
 * Maps application IDs to Handle objects through two parallel vectors, so that messages, focus
 * requests and shutdown can be routed to one running application by its AID. The add, remove,
 * lookup and send methods are synchronized on this object. Both finish paths call the handle's
 * finish first and then drop the entry. Unknown AIDs are reported on the console and otherwise
 * ignored.
 */
package structures;

import consts.Const;

import java.util.Vector;

import messages.AppEventMessage;
import messages.EventMessage;

public class LocalApplications
//local applications strucutre
{
	/**
	 * AIDVector and HandleVector share positions: the handle at index i belongs to the AID at
	 * index i.
	 */
	private Vector AIDVector;
	private Vector HandleVector;

	public LocalApplications()
	//constructor
	{
		AIDVector=new Vector();
		HandleVector=new Vector();
	}

	/**
	 * Rejects a null handle, an AID of 0 and an AID that is already present. Each of these prints
	 * a message and leaves the table unchanged.
	 */
	public synchronized void addApplication(Handle h, int aid)
	//add new application
	{
		if(h==null)
		{
			System.out.println("LocalApplications: handle parameter invalid, cannot add");
			return;
		}
		if(aid==0)
		{
			System.out.println("LocalApplications: cannot add application with AID = 0");
			return;
		}
		Integer aID=new Integer(aid);

		// Each AID is stored at most once, so indexOf finds the single matching handle.
		int i=AIDVector.indexOf(aID);
		if(i==-1)
		{
			AIDVector.addElement(aID);
			HandleVector.addElement(h);
		}
		else
		{
			System.out.println("LocalAppliations: application already added, cannot add");
		}
	}

	public synchronized void removeApplication(int aid)
	//remove application
	{
		Integer aID=new Integer(aid);

		int i=AIDVector.indexOf(aID);
		if(i!=-1)
		{
			AIDVector.removeElementAt(i);
			HandleVector.removeElementAt(i);
		}
		else
		{
			System.out.println("LocalApplications: application "+aid+" does not exist, cannot remove");
		}
	}

	public synchronized boolean appInSession(int aid)
	//check if application is added
	{
		boolean result;
		Integer AID=new Integer(aid);

		int i=AIDVector.indexOf(AID);
		if(i!=-1)
		{
			result=true;
		}
		else
			result=false;

		return result;
	}
	
	/**
	 * Passes the message unchanged to the handle of the given AID.
	 */
	public synchronized void send(int aid, AppEventMessage m)
	//send message to application
	{
		Integer AID=new Integer(aid);

		int i=AIDVector.indexOf(AID);
		if(i!=-1)
		{
			((Handle)HandleVector.elementAt(i)).send(m);
		}
		else
		{
			System.out.println("LocalApplications: application "+aid+" does not exist, cannot send ");
		}
	}

	public synchronized void send(EventMessage M)
	//send message to application
	{
		// The AID comes from the message itself. Its data bytes are wrapped in a new
		// AppEventMessage of type Const.DATA before being handed to the handle.
		int aid=M.getAID();
		byte d[];
		d=M.getData();

		Integer AID=new Integer(aid);

		int i=AIDVector.indexOf(AID);
		if(i!=-1)
		{
			((Handle)HandleVector.elementAt(i)).send(new AppEventMessage(
				Const.DATA,d));
		}
		else
		{
			System.out.println("LocalApplications: application "+aid+" does not exist, cannot send ");
		}
	}

	public void finish(int aid)
	//finish application
	{
		Integer AID=new Integer(aid);

		int i=AIDVector.indexOf(AID);
		if(i!=-1)
		{
			((Handle)HandleVector.elementAt(i)).finish();
			removeApplication(aid);
			System.out.println("LocalApplication: application "+AID+
				" finished");
		}
		else
		{			
			System.out.println("LocalApplications: application "+AID+
				" does not exist, cannot finish");
		}
	}

	public void finishAll()
	//finish all local applications
	{
		// The size is read once before the loop. Every handle gets finish before the two vectors
		// are cleared.
		int size=HandleVector.size();
		for(int i=0;i<size;i++)
		{
			((Handle)HandleVector.elementAt(i)).finish();
		}
		// Clearing both vectors keeps them the same length, at zero.
		HandleVector.removeAllElements();
		AIDVector.removeAllElements();
	}

	public void setFocus(int aid)
	//set focus on application
	{
		Integer AID=new Integer(aid);

		int i=AIDVector.indexOf(AID);
		if(i!=-1)
		{
			((Handle)HandleVector.elementAt(i)).setFocus();
		}
		else
		{
			System.out.println("LocalApplications: application "+AID+" does not exist, cannot set focus");
		}
	}

	public void list()
	//list applications in session
	{
		Integer aID;
		for(int i=0;i<AIDVector.size();i++)
		{
			aID=(Integer)AIDVector.elementAt(i);
			System.out.println("AID "+aID.intValue());
		}
		
	}
}
