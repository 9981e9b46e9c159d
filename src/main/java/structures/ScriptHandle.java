package structures;

import consts.Const;

import main.Local;

import messages.AppEventMessage;
import messages.CAppAnswerEventMessage;
import messages.CAppRequestEventMessage;
import messages.EventMessage;
import messages.Message;

import netscape.javascript.JSObject;

/**
 * Each handle owns a thread that drains its MessageQueue and calls into the script; send only
 * enqueues.
 */
public class ScriptHandle
//handle of script
implements Handle,Runnable
{
	//variables for script
	private JSObject script;        // JavaScript object
	private int AID;
    private Local local;            // reference to local
	private MessageQueue queue;        //message queue
	private boolean exit;           // flag of remove
	private Thread thread;			// thread of script

    /**
     * Answer/request code for master privileges. askMaster sends the same value 1 that run tests
     * for.
     */
    static final int DATA=1;
        static final int CONTROL=0;
	
	public ScriptHandle(JSObject script, int AID, Local local)
	{
		this.script=script;
		this.AID=AID;
        this.local=local;
		queue=new MessageQueue();
		thread=new Thread(this);
		exit=false;
		// The thread starts only after all fields are set, since run reads them.
		thread.start();
	}
	
	public void run()
	//message handler
	{
		Object args[]=new Object[1];
		int type;
		Message m;
		System.out.println("ScriptHandle: script thread number "+AID+
				"  started");
		while(!exit)
		{
			m=queue.getMessage();
			// exit is checked again after waking, so the EmptyMessage pushed by remove ends the
			// loop without being dispatched.
			if(exit==false)
			{
				type=m.getType();
				// Control messages are cast to CAppAnswerEventMessage. Only answers of type DATA
				// switch the script to master or slave; other control answers are skipped.
				if(type==Const.CONTROL)
				{
					// if type control
					// CAppAnswerMessage is not AppEventMessage
					if(((CAppAnswerEventMessage)m).getAnswerType()==DATA)
					// if message of type data
					{
						if(((CAppAnswerEventMessage)m).isMaster())
						{
							script.call("Tango_setMaster",null);
						}
						else
						{
							script.call("Tango_setSlave",null);
						}
					}
					else
                        continue;
				}
				else
				{
					// message from others
					args[0]=this.bytesToString(((AppEventMessage)m).getData());
					script.call("Tango_receive",args);
				}
			}
			else
				break;
		}
	}
	
	public void askMaster()
	//ask for master privilages
	{
		byte data[]=new byte[1];
		data[0]=(byte)DATA;
		CAppRequestEventMessage M=new 
			CAppRequestEventMessage(data);
		local.sendControl(AID,M);
	}
	
	public void send(Message m)
	//send message to be done by run method
	{
		queue.putMessage(m);
	}
	
	public void finish()
	//finish application
	{
		script.eval("close();");
	}

	public void remove()
	//remove from local applications
	{
		System.out.println("ScriptHandle: removing script "+AID);
		// exit must be set before unblock so that the woken thread sees it and stops.
		exit=true;
		//shutdown thread
		queue.unblock();
		//remove script from local applications
		local.removeApplication(AID); 
	}

	public void setFocus()
	//set focus to application
	{
		script.eval("focus();");
	}

	public void putMessage(String data)
	//put event message from script
	{
		byte d[];
		d=stringToBytes(data);

		EventMessage T=new EventMessage(AID,d);
		local.sendServer(T);
	}

	/***             aux methods           ***/
	
	private String bytesToString(byte b[])
	//convert bytes to string
	{
		// Deprecated String(byte[], int) constructor: each byte becomes one char whose high byte
		// is 0, so byte 0x41 gives "A".
		return new String(b,0);
	}
	
	private byte[] stringToBytes(String s)
	//convert string to bytes
	{
		int len=s.length();
		byte b[]=new byte[len];
		s.getBytes(0,len,b,0);
		return b;
	}
}
