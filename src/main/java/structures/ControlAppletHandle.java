package structures;

import consts.Const;

import interfaces.ControlAppletBase;

import main.Local;

import messages.AppEventMessage;
import messages.EventMessage;
import messages.Message;

/**
* This class is agent in ControlApplet thread. 
*
* @see    AppletHandle
* @see    main.Local
*/

public class ControlAppletHandle implements Handle, Runnable {

    private ControlAppletBase app;
    private int AID;
    private Local local;
    private MessageQueue queue;
    private Thread thread;
    private boolean exit; // set by finish
    
    public ControlAppletHandle(ControlAppletBase app, int AID, Local local) {
	this.app = app;
	this.AID = AID;
	this.local = local;
	queue = new MessageQueue();
	thread = new Thread(this);
	thread.start();
    }

    public void run() {
	System.out.println("ControlAppletHandle: applet thread number "+AID+"  started");
	Message m;
	EventMessage em;
	AppEventMessage aem;
	int aid;
	// The loop ends once finish has set exit and unblocked the queue.
	while (!exit) {
	    m = queue.getMessage();
	    if (exit)
		break;
	    if (m instanceof EventMessage) {
		em = (EventMessage) m;
		aid = em.getAID();
		// Events from applications reach the control applet as type CONTROL together with the
		// AID of their source.
		aem = new AppEventMessage(Const.CONTROL, em.getData());
		app.receiveApp(aid,aem);
	    } else if (m instanceof AppEventMessage) {
		aem = (AppEventMessage) m;
		// CONTROL messages from applets go on to receiveServer as events with AID CRLAID.
		// Other messages are passed on unchanged.
		em = new EventMessage(Const.CRLAID, aem.getData());
		app.receiveServer(em);
	    } else 
		app.receiveServer(m);
	}
    }    

    public synchronized void send(Message m) {
	queue.putMessage(m);
    }
    
    public void setFocus() {
    }
    
    public void finish() {
	exit = true;
	queue.unblock();
    }
}
