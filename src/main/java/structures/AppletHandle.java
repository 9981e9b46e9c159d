/*
 * Connects one applet, identified by its AID, to the local host object in both directions.
 * Messages for the applet are queued by send and delivered to app.receive on a thread that the
 * constructor starts. Messages from the applet enter through putMessage and are routed by type
 * either to the control applet or to the server. remove stops the delivery thread and unregisters
 * the AID from Local, while finish and setFocus act on the browser's top window through
 * JavaScript.
 */
package structures;

import consts.Const;

import interfaces.AppletBase;

import main.Local;

import messages.AppEventMessage;
import messages.EventMessage;
import messages.Message;

import netscape.javascript.JSObject;

/**
* This class is agent in applet thread. It receive messages addressed to
* applets.
*
* @see    AppletHandle
* @see    main.Local
*/

public class AppletHandle implements Handle, Runnable {

    private AppletBase app;
    private int AID;
    private Local local;
    private MessageQueue queue;
    private boolean exit;
    private Thread thread;
    
    public AppletHandle(AppletBase app, int AID, Local local) {
	this.app = app;
	this.AID = AID;
	this.local = local;
	queue = new MessageQueue();
	thread = new Thread(this);
	exit = false;
	thread.start();
    }

    public void run() {
	System.out.println("AppletHandle: applet thread number "+AID+"  started");
	while(!exit) {
	    Message m = queue.getMessage();
	    if (!exit) {
		// Every message queued through send must be an AppEventMessage, otherwise this cast throws
		// and ends the delivery thread.
		AppEventMessage em = (AppEventMessage) m;
		app.receive(em);
	    }
	}
    }    

    public void send(Message m) {
	queue.putMessage(m);
    }
    
    public void finish() {
	JSObject win = app.getWindow();
	if (win == null) {
	    System.out.println("AppletHandle: unable to get reference to window");
	    return;
	}
	// Closing and focusing act on the top-level window, so an applet inside frames affects the
	// whole browser window.
	JSObject parent = (JSObject) win.getMember("top");
	if (parent == null) {
	    System.out.println("AppletHandle: unable to get reference to parent");
	    return;
	}
	System.out.println("AppletHandle: terminating applet "+AID);
	// The applet's own finish runs first, and the window is closed only when the applet reports
	// that it runs in its own window.
	app.finish();
	if (app.inWindow())
	    parent.eval("close();");
    }

    public void remove() {
	System.out.println("AppletHandle: removing applet "+AID);
	// exit is set before the queue is unblocked, so the loop sees it after getMessage returns and
	// ends without delivering anything.
	exit = true;
	queue.unblock();
	local.removeApplication(AID);
    }
    
    public void setFocus() {
	JSObject win = app.getWindow();
	if (win == null) {
	    System.out.println("AppletHandle: unable to get reference to window");
	    return;
	}
	JSObject parent = (JSObject) win.getMember("top");
	if (parent == null) {
	    System.out.println("AppletHandle: unable to get reference to parent");
	    return;
	}
	parent.eval("focus();");
    }
    
    public void putMessage(AppEventMessage em) {
	// receive messages from applet
	int type = em.getType();
	byte [] data = em.getData();
	
	switch (type) {
	    
	// Type CONTROL goes to the control applet and type DATA goes to the server as an EVENT
	// tagged with this applet's AID.
	case Const.CONTROL:
	    local.sendControl(AID, em);
	    break;

	case Const.DATA:
	    EventMessage e = new EventMessage(AID, data);
	    local.sendServer(e);
	    break;
	    
	default: 
	    System.out.println("AppletHandle: type of message "+type+" not implemented");
	    break;
	}
    }	
}
