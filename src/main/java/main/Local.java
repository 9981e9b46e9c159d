/*
 * Runs a local daemon as a browser plugin, linking local applets, scripts and applications with a
 * central server. The constructor reads the server host and port and the local port from native
 * methods, and clears initOK when any value is unusable. init binds a listening ServerSocket,
 * starts an AcceptThread on it and opens a socket to the server. setControl registers the control
 * applet and only then starts the server threads on that socket. Messages are routed to the server
 * (sout), to registered applications (apps) or to the control handle (cah), and each new window's
 * AID reaches its applet or script through the shared setAID/getAID slot.
 */
package main;

import consts.Const;

import interfaces.AppletBase;
import interfaces.ControlAppletBase;

import java.net.ServerSocket;
import java.net.Socket;

import messages.AppEventMessage;
import messages.EventMessage;
import messages.Message;

import netscape.javascript.JSObject;
import netscape.plugin.Plugin;
import netscape.security.PrivilegeManager;

import structures.AppletHandle;
import structures.ControlAppletHandle;
import structures.LocalApplications;
import structures.ScriptHandle;

import threads.AcceptThread;
import threads.AppThreadIn;
import threads.AppThreadOut;
import threads.DemonThreadIn;
import threads.ThreadOut;

public class Local extends Plugin { 
    private int port;

    private LocalApplications apps;
    private String serverhost;
    private int serverport;
    private int localport;
    private ThreadOut sout;
    private DemonThreadIn sin;
    private ControlAppletBase ca;
    private ControlAppletHandle cah;
    private AcceptThread acc;
    /**
     * Holds one pending application id for the next applet or script that registers; 0 means no id
     * is pending.
     */
    private int AID;
    private Socket s;
    /**
     * Once false, whether from a failed setup step or from logout, every method that checks it
     * just prints an error and returns.
     */
    private boolean initOK;
    /**
     * Suffix for new window names in runApplet; it starts at 1, so the first window opened is
     * "win1".
     */
    private int wincounter;

    private native void runApplicationN(String s, int AID, int port);
    public native String getServerHost();
    private native int getServerPort();
    private native int getLocalPort();

    public Local(){
    	try{
            System.out.println("Local: before privileges");
            PrivilegeManager.enablePrivilege("30Capabilities");
            System.out.println("Local: after privileges");
    	    initOK=true;
    	    apps = new LocalApplications();
	    	sout = null;
    	    s=null;
    	    wincounter = 1;
    	    serverhost = new String(this.getServerHost());
    	    // A host of "*" or a non-positive port stops setup early with initOK false, so the
    	    // later fields stay unset.
    	    if (serverhost.compareTo("*") == 0) {
    			initOK = false;
    			return;
    	    }
    	    serverport = this.getServerPort();
    	    if (serverport <= 0) {
    	        initOK = false;
    			return;
    	    }
    	    localport = this.getLocalPort();
    	    if (localport <= 0) {
    			initOK = false;
    			return;
    	    }
	    }
    	catch (Exception e)
        {
        }
    }

    public int getVersion(){
	return 1;
    }

    public void init(){
    	ServerSocket service = null;
    	boolean bp = false;
    	// try up to 100 consecutive ports for the local listener
    	int octrmax=localport+100;
    	if (!initOK){
    		System.out.println("Local: initialisation error, cannot perform any action, restart demon");
    		return;
    	}
    	// Each failed bind moves on to the next port, and the loop stops at the first success;
    	// with localport 5000 and ports 5000 and 5001 busy, it binds 5002.
    	while (localport < octrmax && bp == false){	
    		try{
    			PrivilegeManager.enablePrivilege("30Capabilities");
    			service = new ServerSocket(localport);
    			bp = true;
    		}
    		catch (Exception e){
    			System.out.println ("Local: Err: " + e);
    			System.out.println("Local: trying another port");
    			localport++;
    		}
    	}
    	// localport reaches octrmax only when all 100 ports failed, because a successful bind
    	// leaves localport below octrmax.
    	if (localport == octrmax){
    		System.out.println("Local: unable to start listening on port");
    		initOK = false;
    		return;
    	}
    	System.out.println("Local: Local demon  started on port "+localport);
        try{
            PrivilegeManager.enablePrivilege("30Capabilities");
            acc = new AcceptThread(service, this);
            // The server socket is only opened here; its threads start later in setControl, so
            // sendServer has no sout until a control applet is set.
            s = new Socket(serverhost, serverport);
        }
        catch (Exception e)
        {
    	    s = null;
            System.out.println("Local Err: " + e);
	    System.out.println("Local: unable to contact central server: krowa, bocian");
    	    initOK = false;
    	    return;
        }
    }

    private void contactServer (){
    	// starts the demon threads on the central server connection
    	handleServerConnection(s);
        System.out.println(serverhost + " " + serverport);
    }

    public void handleAppConnection (Socket s){
	// application connects to local java demon
        System.out.println("Local: Connection accepted, starting application threads ......");
        // The output thread is created first and passed to AppThreadIn, so each accepted
        // connection gets an in/out thread pair on one socket.
        AppThreadOut appout = new AppThreadOut(s);
        new AppThreadIn(s, appout, this);
    }

    private void handleServerConnection (Socket s){
    	//connection with remote host has been established
    	System.out.println("Local: Connection accepted by remote host, starting demon threads ......");
    	ThreadOut dout = new ThreadOut(s);
    	DemonThreadIn din = new DemonThreadIn(dout, s, this);
    	// Stored so that sendServer, getDemonOut and logout can reach the server threads.
    	this.sout = dout;
    	this.sin = din;
    }

    public synchronized LocalApplications getLocalApps(){
        return this.apps;
    }

    public synchronized ControlAppletBase getControlApp(){
    	return ca;
    }

    public synchronized ThreadOut getDemonOut (){
    	return sout;
    }

    public synchronized AppletHandle addApplet(AppletBase a){
	//adds local applet
    	int aid = this.getAID();
    	AppletHandle ah = new AppletHandle(a, aid, this);
    	this.apps.addApplication(ah, aid);
    	return ah;
    }

    public void setControl(ControlAppletBase c){
    	if (!initOK){
    		System.out.println("Local: initialisation error, cannot perform any action, restart demon");
    		return;
    	}
    	ca = c;
    	cah = new ControlAppletHandle(ca, Const.CRLAID, this); // control applet has AID=CRLAID
    	this.apps.addApplication(cah, Const.CRLAID);
    	// The server threads start only after cah is created and registered under CRLAID, since
    	// sendControl sends through cah.
    	this.contactServer();
    }

    public void sendServer(Message m){
    	sout.putMessage(m);
    }

    public void sendApp(int AID, Message m){
		// m must be an AppEventMessage, or the cast throws ClassCastException.
		AppEventMessage am = (AppEventMessage)m;
		this.apps.send(AID, am);
    }

    public void sendApp(Message m){
		EventMessage em = (EventMessage)m;
		this.apps.send(em);
    }

    public void sendControl(int AID, Message m){
		byte da[] = ((AppEventMessage)m).getData();
		// Rewraps the application event's data in an EventMessage tagged with the sender's AID
		// before it goes to the control applet.
		EventMessage em = new EventMessage(AID, da);
		cah.send(em);
    }

    public void sendControl(Message m){
		cah.send(m);
    }

    public synchronized void setAID(int aid){
    	// If an earlier id has not been taken yet, this waits once, for up to 10 seconds, for
    	// getAID's notify, then overwrites the slot whether or not the wait ended early.
    	if (this.AID != 0) 
			try{
	    		this.wait(10000);
			}
			catch (Exception e)
			{
	   	 		System.out.println("Local: wait... problems");
			}
		this.AID = aid;
    }

    public synchronized int getAID(){
    	// Returns 0 when nothing is pending; the reset and notify let the next setAID proceed.
    	int temp = AID;
    	AID = 0;
    	this.notify();
    	return temp;
    }

    public synchronized void finish (int aid){
	//remove application
	apps.finish(aid);
    }

    public synchronized void logout(){
    	if (!initOK){
    		System.out.println("Local: initialisation error, cannot perform any action, restart demon");
    		return;
    	}
    	//finish all applications and stop the threads
    	this.apps.finishAll();
    	// Stops the server threads and the acceptor after all applications finish, then marks the
    	// daemon unusable.
    	sout.stop();
    	sin.stop();
    	acc.stop();
	    initOK = false;
    }

    public synchronized void startApplet (String codebase, int AID, String canvasHeight, String canvasWidth){
    	if (!initOK){
    		System.out.println("Local: initialisation error, cannot perform any action, restart demon");
    		return;
    	}
    	// opens the applet page in a new window
    	this.runApplet(codebase, AID, canvasHeight, canvasWidth);
    }

    public synchronized void startApplet (String codebase, int AID, String direction){
    	if (!initOK){
    		System.out.println("Local: initialisation error, cannot perform any action, restart demon");
    		return;
    	}
    	// opens the applet page in the given frame
    	this.runApplet(codebase, AID, direction);
    }

    public synchronized void startApplication (int codebase, int AID){
    	if (!initOK){
    		System.out.println("Local: initialisation error, cannot perform any action, restart demon");
    		return;
    	}
    	//Not implemented yet
    }

    public synchronized void startApplication (String codebase, String direction, String title){
    	if (!initOK){
    		System.out.println("Local: initialisation error, cannot perform any action, restart demon");
    		return;
    	}
    	//Not implemented yet
    }

    public void startApplication (String codebase, int AID){
    	if (!initOK){
    		System.out.println("Local: initialisation error, cannot perform any action, restart demon");
    		return;
    	}	
    	// Passes the port actually bound in init, which may be higher than the one first read from
    	// the native side.
    	runApplicationN(codebase, AID, localport);
    }

    private void runApplet (String s, int AID, String height, String width){
    	// The AID is stored before the window opens, so the applet loaded there can claim it
    	// through addApplet.
    	this.setAID(AID);
    	JSObject jso=JSObject.getWindow(ca);
    	if (jso == null){
    		System.out.println("Local: unable to get reference to frame");
    		jso = null;
    	}
    	// Windows are opened from the top-level window that contains the control applet's page.
    	JSObject jso1 = (JSObject) jso.getMember("top");
    	if (jso1 == null) {
    		System.out.println("Local: unable to get reference to top window");
    		jso1 = null;
    	}
    	// For width "300" and height "200", the feature string ends with ",width=300,height=200".
    	String windowfeat = new String("toolbar=no,location=no,directories=no,status=no,menubar=no,resizable=no,scrollbars=no,width=" +
    		width+",height="+height);
    	String windowref = new String("win"+wincounter++);
    	Object args[] = new Object[3];
    	args[0] = s;
    	args[1] = windowref;
    	args[2] = windowfeat;
    	// This string only feeds the log line; the window is opened through jso1.call with args.
    	String call = new String("open(\""+s+"\",\""+windowref+"\",\""+windowfeat+"\");");
    	jso1.call("open", args); // open the new window
	    System.out.println ("Local: running "+call);
    	return;
    }

    private void runApplet (String s, int AID, String direction){
	// Goes from the control applet's window to its parent and then to the frame named by
	// direction, and calls open(url, direction, null) on that frame.
	JSObject jso = JSObject.getWindow(ca);
	JSObject jso1 = (JSObject) jso.getMember("parent");
    	Object tab[] = new Object[3];
	JSObject jso2 = (JSObject) jso1.getMember(direction); // get reference to the frame
	tab[0] = s;
	tab[1] = direction;
	tab[2] = null;
	this.setAID(AID);
	jso2.call("open", tab); // create a new window and load applet in it
	System.out.println("Local: runApplet after open");
    }

    public synchronized void removeApplication (int AID){
    	// The id is dropped both from the control applet's view and from the local application
    	// table.
    	ca.removeApplication(AID);
    	apps.removeApplication(AID);
    }

    public synchronized void setFocus (int AID){
	/* application with "AID" window gets focus */
    	apps.setFocus(AID);
    }

    public synchronized void end(){
		try{
	    	// Requests exit access before logout stops the threads; any exception is only logged.
	    	PrivilegeManager.enablePrivilege("UniversalExitAccess");
	    	System.out.println("Local: terminating all threads");
	    	this.logout();
		}
		catch (Exception e){
	    	System.out.println("Local: problems with finishing");
		}
    }

    public synchronized ScriptHandle addScript(JSObject j){
    	// Uses the same AID handoff as addApplet, so a script must be registered after the
    	// startApplet call that set its id.
    	int aid = this.getAID();
    	ScriptHandle sh = new ScriptHandle(j, aid, this);
    	System.out.println("Local:new script registered with AID" +aid);
    	apps.addApplication(sh, aid);
    	return sh;
    }
}
