package protocols;

import consts.Const;

import messages.AppEventMessage;
import messages.CommandMessage;
import messages.EventMessage;
import messages.JansMessage;
import messages.JaskMessage;
import messages.JoinMessage;
import messages.LogaccMessage;
import messages.LoginMessage;
import messages.LogoutMessage;
import messages.MansMessage;
import messages.MaskMessage;
import messages.Message;
import messages.RansMessage;
import messages.RaskMessage;
import messages.SupdMessage;

import tango.simulator.TangoSimModule;

import threads.ThreadOut;

/**
* This class implement handling of messages.
* When simulator tango wants to send message it is put
* to outgoing thread with its putMessage method.
* Received EVENT messages are passed on to the receive
* method of TangoSimModule.
*/

public class SimProtocol extends Protocol {
    /**
     * Messages put here are sent out by the outgoing thread, so the put methods below only enqueue
     * and never block on the network.
     */
    protected ThreadOut out; 
    /**
     * Static, so the count is shared by every instance and only labels the printed EVENT lines.
     */
    private static int eventCount;
    private TangoSimModule base;
    protected int UID;  // user identifier
    protected int localAID; //local application identifier
    protected int AT;	// application type

    /**
     * UID and localAID start at 0, which handleLOGACC treats as "no user", until a LOGACC and a
     * COMMAND fill them in.
     */
    public SimProtocol(ThreadOut o, int at, TangoSimModule b) {
	base = b;
	out = o;
	AT = at;
	UID = 0;
	localAID = 0;
    }

    public void handleCOMMAND(Message message) {
	CommandMessage m = (CommandMessage) message;
	int at = m.getAT();
	String param = m.getPARAM();
	int aid = m.getAID();
	int sid = m.getSID();
	// Remembered so that sendMessage can stamp outgoing events with the application number chosen
	// by the COMMAND.
	localAID = aid;
	System.out.println("DEMON: COMMAND message received");
	System.out.println("DEMON: Running application type "+at
			   +" with params "+param+" with number "+aid+" in session "+sid);
    }
    
    public void handleEVENT(Message message) {
	EventMessage em = (EventMessage) message;
	byte [] data = em.getData();
	int aid = em.getAID();
	int length = em.getLen();
	System.out.println("DEMON: EVENT message received");
	
	System.out.println("DEMON: "+eventCount+" app "+aid+" data ");
	// Prints only the first getLen() bytes, so the data array must be at least that long.
	for (int i=0; i<length; i++)  System.out.print(data[i]);
	System.out.println("");
	eventCount++;

	// The payload goes to the module with type DATA, the same type that AppletHandle.putMessage
	// sends on to the server as an event.
	AppEventMessage appMessage = new AppEventMessage(Const.DATA, data);

	base.receive(appMessage);
    }
    
    public void handleRASK(Message message) {
	RaskMessage rm = (RaskMessage) message;
	int uid = rm.getLocalUID();
	int sid = rm.getSID();
	int at = rm.getAT();

	// The answer carries the asker's uid and this side's own UID, so before a LOGACC is accepted
	// it answers with UID 0.
	RansMessage rmm = new RansMessage(at, uid, UID, sid, Const.NO);
	out.putMessage(rmm);
    }
    
    public void handleSUPD(Message message) {
	SupdMessage sm = (SupdMessage) message;
	int param = sm.getPARAM();
	int sid = sm.getSID();
	int uid = sm.getUID();
	int at = sm.getAT();
	System.out.println("DEMON: SUPD message received");
	System.out.println("DEMON: SID"+sid+" AT "+at+" UID "+uid+" param "+param);
	// Joins only when the update has param MASTERUPDATE and is for this simulator's own
	// application type, and only once, because base.joined() is checked and setJoined is called
	// straight after.
	if (param == Const.MASTERUPDATE && AT == at) 
	    if (!base.joined()) {
		JoinMessage join = new JoinMessage(AT, sid);
		out.putMessage(join);
		base.setJoined();
	    }
    }
    
    public void handleMASK(Message message) {
	MaskMessage ma = (MaskMessage) message;
	int sid = ma.getSID();
	int uid = ma.getUID();

	MansMessage mans = new MansMessage(sid, uid, Const.NO);
	out.putMessage(mans);
    }
    
    public void handleLOGACC(Message message) {
	LogaccMessage lm = (LogaccMessage) message;
	
	int uid = lm.getUID();
	String privileges = lm.getPrivileges();
	
	System.out.println("DEMON: LOGACC message received");
	// A uid of 0 means the login was refused, and UID keeps its old value.
	if (uid != 0) {
	    System.out.println("DEMON: user accepted witch number "+uid+" privileges "+privileges);
	    // user accepted
	    UID = uid;
	} else 
	    System.out.println("DEMON: access refused");
    }
    
    public void handleJASK(Message message) {
	JaskMessage ja = (JaskMessage) message;
	int uid = ja.getUID();
	int sid = ja.getSID();
	int at = ja.getAT();

	JansMessage jans = new JansMessage(at, sid, uid, Const.YES);
	out.putMessage(jans);
    }
    
    public void sendLOGIN(String login) {
	LoginMessage lm = new LoginMessage(login, " ");
	out.putMessage(lm);
    }
    
    public void sendJOIN(int at) {
	JoinMessage jm = new JoinMessage(at, 0);
	out.putMessage(jm);
	// Marks the module joined so that a later SUPD with param MASTERUPDATE does not send a
	// second JOIN.
	base.setJoined();
    }
    
    public void sendMessage(AppEventMessage appMessage) {
	byte [] data = appMessage.getData();
	EventMessage eventMessage = new EventMessage(localAID, data);
	out.putMessage(eventMessage);
    }
    
    public void sendLOGOUT() {
	LogoutMessage msg = new LogoutMessage(UID);
	out.putMessage(msg);
	// Both are reset after the logout is queued, so the LOGOUT still carries the old user number.
	UID=0; localAID=0;
    }
}
