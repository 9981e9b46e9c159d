package structures;

import java.util.Vector;

import messages.EmptyMessage;
import messages.Message;

/**
 * FIFO order: putMessage appends at the end, getMessage takes index 0.
 */
public class MessageQueue extends Vector
//message queue - vector of messages; can be accessed only by one process at a time
{
	public synchronized void putMessage(Message M)
	//put message on queue
	{
		addElement(M);
		notify();
	}

	/**
	 * Waits while the queue is empty until putMessage or unblock calls notify.
	 */
	public synchronized Message getMessage()
	//get message - if queue empty than blocking
	{
		Message M;
		if(isEmpty())
		{
			try
			{
				wait();	
			}
			catch(Exception e)
			{
				System.out.println("MessageQueue: "+e);
			}
		}
		M=(Message)firstElement();
		removeElementAt(0);
		return M;
	}

	/**
	 * The EmptyMessage is a real queue entry, so a reader that is not yet waiting still gets it on
	 * its next call.
	 */
	public synchronized void unblock()
	//address empty message to queue and unblock get method
	{
		addElement(new EmptyMessage());
		notify();
	}

	synchronized public boolean empty()
	{
		return isEmpty();
	}
}
