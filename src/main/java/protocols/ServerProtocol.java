package protocols;

import consts.Const;

import java.util.Date;
import java.util.Vector;

import messages.CommandMessage;
import messages.EventMessage;
import messages.FinishMessage;
import messages.JansMessage;
import messages.JaskMessage;
import messages.JoinMessage;
import messages.LogaccMessage;
import messages.LoginMessage;
import messages.LogoutMessage;
import messages.MansMessage;
import messages.MaskMessage;
import messages.MasterMessage;
import messages.Message;
import messages.RansMessage;
import messages.RaskMessage;
import messages.RjoinMessage;
import messages.SupdMessage;

import structures.Applications;
import structures.DbSessions;

import threads.ComThread;
import threads.DbThread;
import threads.ThreadOut;

/**
 * Handles one client connection. UID and logged_in belong to that connection, while the AID and
 * SID counters are shared by all connections.
 */
public class ServerProtocol extends Protocol {
  
  /* Holds next application no number */
  private static int appno = 1;

  /* Holds next session no number */
  private static int SIDno = 1;

  /* UID of the associated user */
  protected int UID;


  /* Boolean variable indicating status (true = logged in, false = others) */
  private boolean logged_in;

  /* Outgoing thread */
  protected ThreadOut out;

  /* Threads */
  protected ComThread c;
  /**
   * UID stays 0 until a login succeeds and goes back to 0 after logout. Most handlers refuse to
   * act while logged_in is false.
   */
  protected DbThread d;

  public ServerProtocol (ThreadOut out, ComThread c, DbThread d ) {
    this.out = out;
    this.c = c;
    this.d = d;
    UID = 0;
    logged_in = false;
  }

  /**
   * A SID of 0 asks for a new session with this user as master. Any other SID asks the master of
   * that session for permission with a JASK, and the user joins only when the master answers with
   * a JANS.
   */
  public void handleJOIN (Message msg) {   
    JoinMessage m = (JoinMessage) msg;
    int sid = m.getSID();
    int at = m.getAT();

    /** 
     * trace for debugging
     * print out received message
     */
    System.out.println("ServerProtocol JOIN: JOIN message accepted");
    System.out.println("ServerProtocol JOIN: Data AT " + at + " SID " + sid );

    /** 
     * check if the current user is logged in. If not do nothing
     * following the message is sent by a logged in user
     */
    if(logged_in == false) {
      System.out.println("ServerProtocol JOIN: User not logged in, operation not permited");
      return;
    }

    /** 
     * check if the application type AT exists. If not do nothing
     */   
    if(d.getAppDetails().getName(at) == null) {
      System.out.println (
        "ServerProtocol JOIN: application type "
        + at + " does not exist");
      return;
    }

    /**
     * check if the current user is already in session SID. If yes, do nothing
     */
    if(d.getApplications().inSession(sid, UID) == true) {
      // This check runs before the SID 0 branch, so a user already counted in session 0 would not
      // create a new session.
      System.out.println ("Server Protocol JOIN: user already in session");
    }

    /**
     * joining a new session
     */
    else if(sid == 0)  {
      /** 
       * create a new session
       */
      
      // create new SID
      int SID = assignSID();

      // insert the new session into the dbsessions table of the database
      d.getSessions().addSession(SID,at,UID);
      
      // insert the new session into the session table and the session thread
      c.getSessionTable().addSession(SID);
      System.out.println ("ServerProtocol JOIN: new session created, SID "+ SID);
      System.out.println ("ServerProtocol JOIN: type of new session "
                    + d.getSessions().getType(SID));

      /**
       * join the user to the new session
       */
      
      // add the new AID
      int AID = assignAID();

      // insert the application into the application table of the database
      // and into the application threads
      d.getApplications().addApplication (AID,SID,UID);
      // The application is registered with this connection's own out, so events for this AID come
      // back to the joining client.
      c.getSessionTable().addApplication(SID,out,AID);
      System.out.println("ServerProtocol JOIN: application " + AID + " added to session " + SID);

      // send join acceptance message back to the local user/client
      CommandMessage cmsg = new CommandMessage (at, "EMPTY", AID, SID);
      // The joiner gets its AID and SID in the CommandMessage before any session update is
      // broadcast.
      out.putMessage(cmsg); 

      // create and send session update messages
      String p_name = d.getUsers().getName(UID);
      SupdMessage smsg1 = new SupdMessage (Const.ADDUPDATE,SID,at,UID,p_name);
      SupdMessage smsg2 = new SupdMessage (Const.MASTERUPDATE,SID,at,UID,p_name);
      // Both updates go to every connected client, including the creator. ADDUPDATE reports the
      // participant and MASTERUPDATE reports that the creator is master.
      sendToAll(smsg1);
      sendToAll(smsg2);
    }
    else {
      /**
       * find out master of the session join transaction to take place
       */
      int MasterUID = d.getSessions().getMaster(sid);
      // getMaster returns -1 for an unknown session. In that case no JASK is sent and nothing is
      // recorded.
      if ( MasterUID == -1 ) {
        System.out.println(
          "Server Protocol JOIN: session "
          + sid + " does not exist, operation not permitted"
        );
        return;
      }

      /** 
       * send JASK to master
       */
      c.getThread(MasterUID).putMessage (new JaskMessage ( at, sid, UID));
    }

    /** 
      * Trace for testing.
      * List the content of tables APPLICATIONS and DBSESSIONS
      */
    d.getApplications().list();
    d.getSessions().list();
  }


  /**
   * Runs on the master's connection. uid is the user who asked to join, and UID is the master
   * answering.
   */
  public void handleJANS (Message msg) {
    JansMessage m = (JansMessage) msg;
   
    int at = m.getAT();
    int sid = m.getSID();
    int uid = m.getUID();
    int answer = m.getAnswer();

    /** 
     * trace for debugging
     */
    System.out.println("ServerProtocol JANS: JANS message accepted");

    System.out.println("ServerProtocol JANS: Data AT " + at + " SID " + sid + " UID " + uid + " answer " + answer );

    // Check if user is logged in
    if(logged_in == false) {
      System.out.println("ServerProtocol JANS: User not logged in, operation not permited" );
      return;
    }

    // check if the user with UID 'uid' is still logged in
    
    if ( !d.getParticipants ().isLoggedIn (uid) ) {
      System.out.println("Server Protocol JANS: user " + uid + " not logged in");
      return;
    }    

    // check if a NO was received from the selected master
    if( answer == Const.NO )  {
      // A refusal is passed back to the asking user before any session checks, so it is delivered
      // even if the session has since closed.
      System.out.println("ServerProtocol JANS: Master does not agree for joining session");

      // send a JANS message back to the user trying to join
      // and return. Nothing else should be done, it was the master's decision
      ThreadOut user_out = c.getThread(uid);
      if( user_out != null ) {
        user_out.putMessage (msg); 
      }
      else
        System.out.println("ServerProtocol JANS: user " + uid + " not logged in");  
      return;
    }

    // check if session 'sid' exists
    if (  d.getSessions().getMaster(sid) == -1 ) {
      System.out.println("ServerProtocol JANS: session " + sid + " does not exist");
      return;
    }

    // check if the sender is the master of the session. If not do nothing
    if ( d.getSessions().getMaster(sid) != UID ) {
      // Only the current master's answer is accepted. A JANS sent by any other participant is
      // dropped.
      System.out.println("ServerProtocol JANS: JANS message send by non-master user");
      return;
    }

    // check if the user 'uid' is already in session 'sid'. If yes, do nothing
    if ( d.getApplications().inSession(sid, uid) ) {
      System.out.println("ServerProtocol JANS: user " + uid + " already in session " + sid);
      return;
    }

    // check if session type of new application is correct. If not, do nothing
    if ( at != d.getSessions().getType(sid) ) {
      System.out.println("Server Protocol JANS: type of new application is not correct ");
      return;
    }

    /*-------------------------------------------------------------
     * register that uid is in session sid and send command to uid 
     *------------------------------------------------------------*/

    // generate new AID
    int AID = assignAID();

    // retrieve user's thread
    ThreadOut thr = c.getThread(uid);

    // add the application to the local database and thread
    d.getApplications().addApplication (AID,sid,uid);
    // The new application is tied to the joiner's connection, not to the master's out.
    c.getSessionTable().addApplication (sid,thr,AID);
    System.out.println("Server Protocol JANS: application " + AID + " added to session " + sid);


    // send a command message to the user trying to join
    thr.putMessage (new CommandMessage (at,"EMPTY",AID, sid));

    // send session update message to all participants
    String name = d.getUsers().getName(uid);
    SupdMessage supd = new SupdMessage (Const.ADDUPDATE, sid,at,uid,name);
    sendToAll(supd);   
  } 
     
 

  public void handleFINISH (Message msg) {
    FinishMessage m = (FinishMessage) msg;
    int AID = m.getAID();

    /** 
     * trace for debugging
     * print out received message
     */
    System.out.println("ServerProtocol FINISH: FINISH message accepted");
    // Only the owner of an application may finish it. getUser returns -1 for an unknown AID, which
    // also fails the owner check.
    System.out.println("ServerProtocol FINISH: Data AID: " + AID );

    /**
     * Check if the current user is logged in. If not do nothing 
     */
    if(logged_in == false) {
      System.out.println("ServerProtocol FINISH: User not logged in, operation not permited");
      return;
    }

    /** 
     * check if the user is the owner of AID. If not do nothing
     * retrieve UID of application AID and check if it is 
     * equal to current uid
     */
    int AID_UID = d.getApplications().getUser(AID);
    if(AID_UID != UID) {
      if(AID_UID ==-1)
        System.out.println("ServerProtocol FINISH: application " + AID + " does not exist, operation not permited");
      else
        System.out.println("ServerProtocol FINISH: User " + UID + " trying to finish application of user " + AID_UID + ", operation not permited");
      return;
    }

    finish (AID);

    /** 
     * Trace for testing.
     * List the content of tables APPLICATIONS and DBSESSIONS
     */
    d.getApplications().list();
    d.getSessions().list();
  } 
  
  
  /**
   * Events whose AID is CRLAID go to every connection except the sender. All other events are
   * handed to ComThread for routing.
   */
  public void handleEVENT (Message msg) {
    EventMessage m = (EventMessage) msg;
    
    // check if user is logged in; if not do nothing
    if(logged_in == false) {
      System.out.println("ServerProtocol EVENT: User not logged in, operation not permited");
      return;
    }

    // special event, forwarded as control data to all other threads
    if (m.getAID() == Const.CRLAID) {
      sendControl (msg);
      return;
    }

    // retreive appropriate thread and send message
    c.putMessage (msg);
  } 


  /**
   * The master invites another logged-in user. The RASK carries the master's UID so the invited
   * user's answer can name it, and nothing is registered until a RANS arrives.
   */
  public void handleRJOIN (Message msg) {
    RjoinMessage m = (RjoinMessage) msg;
   
    int at = m.getAT();
    int sid = m.getSID();
    int remoteUID = m.getRemoteUID();

    /** 
     * trace for debugging
     */
    System.out.println("ServerProtocol RJOIN: RJOIN message accepted");
    System.out.println("ServerProtocol RJOIN: Data AT: " + at + " SID: " + 
                     sid + " remoteUID: " + remoteUID);
    
    // check if the current user is logged in; if not do nothing
    if(logged_in == false) {
      System.out.println("ServerProtocol RJOIN: User not logged in, operation not permited");
      return;
    }

    // check if the session exists. If not do nothing
    if ( d.getSessions().getMaster(sid) == -1 ) {
      System.out.println("ServerProtocol RJOIN: session " + sid + " does not exist");
      return;
    }

    // check if the sender is the master of the session. If not do nothing
    if ( d.getSessions().getMaster(sid) != UID ) {
      System.out.println("ServerProtocol RJOIN: RJOIN message send by non-master user");
      return;
     }

    // check if remote uid is still logged in. If not do nothing
    if ( !d.getParticipants().isLoggedIn(remoteUID)  ) {
      System.out.println("ServerProtocol RJOIN: remote user " + remoteUID + " not logged in");
      return;
    }

    // check if remote uid is already in session 'sid'. If yes, do nothing
    if ( d.getApplications().inSession(sid, remoteUID) ) {
      System.out.println("ServerProtocol RJOIN: user " + remoteUID + " already in session " + sid);
      return;
    }

    // check if session type of application 'at' is correct. If not, do nothing
    if ( at != d.getSessions().getType(sid) ) {
      System.out.println("Server Protocol RJOIN: type of new application is not correct ");
      return;
    }

    /*---------------------------------------------------------
     * forward form to remote user
     *--------------------------------------------------------*/
    RaskMessage remm = new RaskMessage (at, sid, UID);
    
    // retrieve destination thread
    ThreadOut remote_out = c.getThread(remoteUID);
    
    // send rjoin form
    remote_out.putMessage (remm);
  }


  /**
   * Runs on the invited user's connection. localUID is the master who sent the invitation, and
   * remoteUID must be this connection's own UID.
   */
  public void handleRANS (Message msg) {
    RansMessage m = (RansMessage) msg;
   
    int at = m.getAT();
    int sid = m.getSID();
    int answer = m.getAnswer();
    int remoteUID = m.getRemoteUID();
    int localUID = m.getLocalUID();

    /** 
     * trace for debugging
     */
    System.out.println("ServerProtocol RANS: RANS message accepted");
    System.out.println("ServerProtocol RANS: Data AT " + at + " SID " + 
                       sid + " local UID " + localUID + " remote UID " + 
                       remoteUID + " answer " + answer );

    // check if the current user is logged in; if not do nothing
    if(!logged_in) {
      System.out.println("ServerProtocol RANS: User not logged in, operation not permited");
      return;
    }

    // check if the session exists. If not do nothing
    if ( d.getSessions().getMaster(sid) == -1 ) {
      System.out.println("ServerProtocol RANS: session " + sid + " does not exist");
      return;
    }

    // check if the host user is still logged in. If not do nothing
    if ( !d.getParticipants().isLoggedIn(localUID)  ) {
      System.out.println("Server Protocol RANS: user " + localUID + " not logged in");
      return;
    }

    // find the master UID of session and check if it is equal to local uid. 
    // If not do nothing
    if ( d.getSessions().getMaster(sid) != localUID ) {
      System.out.println("ServerProtocol RANS: RANS message send by non-master user");
      return;
    }

    // check if the remote UID is the current user. If not do nothing
    if ( remoteUID !=  UID ) {
      System.out.println("ServerProtocol RANS: invalid format of RANS message, remoteUID != UID");
      return;
    } 

    /*---------------------------------------------------------------------
     *  Check if a NO was received from the remote user
     *--------------------------------------------------------------------*/
    if(answer == Const.NO)  {
      // A refusal goes back to the master and nothing is registered.
      System.out.println("ServerProtocol RANS: user does not agree for joining session");
  
      /* Send the RANS message back to the master informing about
         the non-agreement of the remote user
      */

      // retrieve appropriate thread
      ThreadOut host_out = c.getThread(localUID);

      // send the message
      if( host_out != null ) {
        host_out.putMessage (msg);
      }
      else
        System.out.println("ServerProtocol RANS: user " + localUID + " not logged in");
      return;
    }

    /*----------------------------------------------------
     * check if the current user is already in session 'sid'. If yes, do nothing
     *-----------------------------------------------------*/
    if ( d.getApplications().inSession(sid, UID) ) {
      System.out.println("ServerProtocol RANS: user " + UID + " already in session " + sid);
      return;
    }

    // check if session type of new application is correct. If not, do nothing
    if ( at != d.getSessions().getType(sid) ) {
      System.out.println("ServerProtocol RANS: type of new application is not correct ");
      return;
    }


    /*-----------------------------------------------------------------
     * register that the remote user is in session SID and send command
     * message to the remote user
     *----------------------------------------------------------------*/

    //generate new AID
    int AID = assignAID();

    // add the application to the local database and thread
    d.getApplications().addApplication (AID,sid,UID);
    // The application is registered under this connection's UID and out, because the invited user
    // is the one joining.
    c.getSessionTable().addApplication(sid,out,AID);
 
    System.out.println("ServerProtocol RANS: application " + AID +
                      " added to session " + sid);

    // send a command message for joining to the remote user
    CommandMessage cmdm = new CommandMessage (at, "EMPTY", AID, sid);
    out.putMessage (cmdm);
    
    // Notify all participants about the new participant
    String name = d.getUsers().getName(UID);
    SupdMessage sesm	= new SupdMessage (Const.ADDUPDATE,sid,at, UID, name);
    sendToAll(sesm);
  } 


  /**
   * A participant asks to become master. The request goes to the current master as a MASK, and
   * mastership changes only when a MANS comes back from that master.
   */
  public void handleMASTER (Message msg) {
      MasterMessage m = (MasterMessage) msg;
      int sid = m.getSID();

      /** 
       * trace for debugging
       * print out received message
      */
      System.out.println("ServerProtocol MASTER: MASTER message accepted");
      System.out.println("ServerProtocol MASTER: Data SID " + sid );

      /**
       * Check if the current user is logged in. If not do nothing
      */
      if(logged_in == false) {
	  System.out.println("ServerProtocol MASTER: User not logged in, operation not permited");
	  return;
      }

      /** 
       * Check if session exists. If not do nothing
       */
      if( d.getSessions().getMaster(sid)==-1 ) {
	  System.out.println("ServerProtocol MASTER: session " + sid + " does not exist");
	  return;
      }

      /** 
       * check if current user is the master of session. 
       * If yes do nothing
      */
      int session_MasterUID  = d.getSessions().getMaster(sid);
      if(session_MasterUID == UID) {
	  System.out.println("ServerProtocol MASTER: user " + UID + " is already master of session " + sid );
	  return;
      }

      /** 
       * check if current user is participant
       * If not do nothing
      */
      if(d.getApplications().inSession(sid, UID)==false) {
	  System.out.println("ServerProtocol MASTER: user " + UID + " not in session " + sid );
	  return;
      }

 
      /** 
       * send MASK to master
       */
      ThreadOut master_out = c.getThread(session_MasterUID);
      // The current master's connection is assumed to be registered with ComThread, because the
      // null value is not checked here.
      master_out.putMessage (new MaskMessage (sid, UID));
  } 



  /**
   * Runs on the master's connection. uid is the participant who asked for mastership.
   */
  public void handleMANS (Message msg) {
    MansMessage m = (MansMessage) msg;

    int answer = m.getAnswer();
    int sid = m.getSID();
    int uid = m.getUID();

    /** 
     * trace for debugging
     */
    System.out.println("ServerProtocol MANS: MANS message accepted");
    System.out.println("ServerProtocol MANS: Data SID " + sid + " UID " + uid + " answer " + answer );

    // Check if user is logged in
    if(logged_in == false) {
      System.out.println("ServerProtocol MANS: User not logged in, operation not permited" );
      return;
    }

    /**
     * Check if session exists. If not do nothing
     */
    if(d.getSessions().getMaster(sid) == -1) {
      System.out.println("ServerProtocol MANS: session " + sid + " does not exist");
      return;
    }

    /**
     * check if the selected user is still logged in
     */
    if ( !d.getParticipants().isLoggedIn (uid) ) {
      System.out.println("Server Protocol MANS: user " + uid + " not logged in");
      return;
    }

    /**
     * check if selected user is participant
     * If not do nothing
     */
    if(d.getApplications().inSession(sid, uid)==false) {
      System.out.println("ServerProtocol MANS: user " + uid + " not in session " + sid );
      return;
    }


    /**
     * check if current user is the master of session
     * If not do nothing
     */
    int master_UID  = d.getSessions().getMaster(sid);
    if(master_UID != UID) {
      System.out.println("ServerProtocol MANS: MANS message send by non-master user");
      return;
    }

    /**
     * check if selected user is the same as master
     * If yes do nothing
     */
    if(master_UID == uid) {
      System.out.println("ServerProtocol MANS: user " + uid + " is already master of session "+ sid );
      return;
    }
  
    /**
     * check if selected user is still logged in
     * If not do nothing
     */
    if ( ! d.getParticipants().isLoggedIn(uid) ) {
      System.out.println("Server Protocol MANS: user " + uid + " not logged in, cannot change master");
      return;
    }

    /**
     * check if a NO was received from the master
     */
    if(answer == Const.NO)  {
      // A refusal is sent back only to the requesting user, and the sessions table is left
      // unchanged.
      System.out.println("ServerProtocol MANS: master user does not agree for change of master");

      /* Send the MANS message back to the user asking for mastership
	 informing about the non-agreement of the master
      */
      ThreadOut user_out = c.getThread(uid);
      if( user_out != null ) {
        user_out.putMessage (msg); 
      }
      else
        System.out.println("ServerProtocol MANS: user " + uid + " not logged in");  
      return;
    }

    /** UPDATE DBSESSIONS TABLE, send SUPD message */
    d.getSessions().changeMaster(sid, uid);
    String name = d.getUsers().getName(uid);
    int type = d.getSessions().getType(sid);
    SupdMessage supm  = new SupdMessage (Const.MASTERUPDATE, sid, type, uid, name);
    sendToAll(supm);	
} 

  public void handleLOGIN (Message msg) {
      LoginMessage m = (LoginMessage) msg;

      String username = m.getUsername();

      /* Construct signature */
      
      long today = System.currentTimeMillis();
      // The signature combines the host with the current date text and is stored in the
      // participants table.
      String SIG = n.getHost() + " " + (new Date(today)).toString();

      /** 
       * trace for debugging
       * print out received message
      */
      System.out.println("ServerProtocol LOGIN: LOGIN message accepted");
      System.out.println("ServerProtocol LOGIN: Data username: " + username);

      /**
       * Check if the current user is logged in. If yes do nothing
      */
      if(logged_in == true) {
	  System.out.println("ServerProtocol LOGIN: User already logged in, operation not permited");
	  return;
      }

      
      /** 
       * check if the user is already loged in. 
       * If yes send DENIED LOGACC and do nothing
       * this check is performed using information in the users table
      */

      if( d.getUsers().getUID(username) !=-1 ) {
	  // The username is already in the users table, so the login is refused with UID 0 and this
	  // connection stays logged out.
	  System.out.println("ServerProtocol LOGIN: User already logged in, operation not permited");
	  LogaccMessage denmsg = new LogaccMessage(username, 0, "DENIED");
	  UID = 0;
	  out.putMessage (denmsg);
	  return;
      }

      /**
       * Add user to the users table this also retrieves UID
       */
      
      d.getUsers().addUser (username, " ", " "); 
      // addUser assigns the UID, which is then read back by username.
      UID = d.getUsers().getUID(username);
      // The connection is marked logged in and registered with ComThread before any broadcast, so
      // the LOGINUPDATE sent to all later in this method also reaches the new client.
      logged_in = true;

      /**
       * add thread to component of threads
       */
      c.addThread(out,UID);
    
      /** 
       * Send LOGACC to the new client
       */
      LogaccMessage logmsg = new LogaccMessage (username, UID, d.getUsers().getPriv(UID));
      out.putMessage(logmsg); 



      System.out.println("Server Protocol LOGIN: User logged in with UID "+UID);

      /* Update participants table */
      d.getParticipants().addParticipant (UID, SIG);


      /** 
       * send SUPD messages 
       */

      // retrieve application and session tables
      Applications app = d.getApplications();
      DbSessions   ses = d.getSessions();
      
      // send all participants to the new client
      Vector co_part = d.getParticipants().getUsers();
      int  pno     = co_part.size();


      for (int i=0; i<pno; i++) {
        Integer I = (Integer) co_part.elementAt(i);
        int pUID = I.intValue();
        String p_name = d.getUsers().getName(pUID) + 
                       "#" + d.getParticipants().getHost(pUID);
        // The new user is skipped here because its own LOGINUPDATE comes from the broadcast below.
        // Without this skip the client would receive it twice.
        if ( pUID == UID ) continue;
        SupdMessage supm = new SupdMessage(Const.LOGINUPDATE, 0,
                                           0, pUID, p_name);
        out.putMessage(supm);
      }

      // notify all clients in the virtual channel for the new authenticated
      // user
      String p_name = d.getUsers().getName(UID) + "#" + d.getParticipants().getHost(UID);
      
      SupdMessage m2 = new SupdMessage(Const.LOGINUPDATE, 0, 0, UID, p_name);
      // Every connected client learns of the new user, including the new user itself.
      sendToAll(m2);

      // send all applications running in local space
      // send a SUPD message for each application running 
      
      int no = app.getSize();
      int appSID,appUID,appAT;
      String user2;
      SupdMessage ssup;
      
      // The new client gets one ADDUPDATE per running application, with the application type taken
      // from that application's session.
      for(int i=0; i<no;i++) {
        appSID = app.getSID(i);
        appUID = app.getUID(i);
        appAT = ses.getType(appSID);
        user2 = d.getUsers().getName(appUID);
        
        ssup = new SupdMessage (Const.ADDUPDATE,  appSID,  appAT, appUID, user2);
        out.putMessage(ssup);
      }

      // send all sessions to new client, 
      // send a SUPD message with session master for each session running
      
      no = ses.getSize();
      int masUID;
      
      for(int i=0; i<no;i++) {
        masUID = ses.getMasterUID(i);
        // Sessions whose master UID is 0 send no MASTERUPDATE.
        if(masUID==0)
  	        continue;
        appSID = ses.getSID(i);
        appAT = ses.getAT(i);
        user2 = d.getUsers().getName(masUID);
  
        ssup = new SupdMessage (Const.MASTERUPDATE,  appSID,  appAT, masUID, user2);
        out.putMessage(ssup);
      }  

      // print participants list for testing.
      d.getParticipants().list(); 
  } 



  protected void handleLOGOUT (Message msg) {
    LogoutMessage m = (LogoutMessage) msg;
    int m_UID = m.getUID();

    /** 
     * trace for debugging
     * print out received message
     */
    System.out.println("Server Protocol LOGOUT: LOGOUT message accepted");
    System.out.println("Server Protocol LOGOUT: Data UID: " + m_UID);

    // A UID mismatch is only reported. The logout still runs for this connection's own UID.
    if(logged_in == false) {
      System.out.println("Server Protocol LOGOUT: User not logged in, operation not permited");
      return;
    }

    /** 
     * check if uid is equal to current uid. If not only report it
     */

    if( m_UID != UID ) 
      System.out.println("Server Protocol LOGOUT: Wrong uid in logout message");

    logout();

    /** 
     * Trace for testing.
     * List the content of participants table.
     */
    d.getParticipants().list();
  }

  /**
   * Removes one application and sends a REMOVEUPDATE to all. The whole session closes when
   * removeApplication returns true or when the leaving user was the master.
   */
  public void finish (int AID) {
    // Session and owner are read before the application is removed, because they can no longer be
    // looked up from its AID afterwards.
    int SID = d.getApplications().getSession(AID);
    int AID_UID = d.getApplications().getUser(AID);

    d.getSessions().getMaster(SID);
    
    // remove application from the applications list

    boolean ret = d.getApplications().removeApplication(AID);

    // retrieve the remaining master of session (s) SID         
    int session_MasterUID  = d.getSessions().getMaster(SID);
    // The session type is read before a possible removeSession.
    int st = d.getSessions().getType(SID);
    SupdMessage supm;

    // close the session if removeApplication reported so or the
    // finishing user is the master of the session
    if(	(ret==true) 	|| 
  	      (session_MasterUID==AID_UID) 	) {          
      System.out.println("Server Protocol finish: Session " + SID + " closed");

      // delete the remaining applications of the session
      d.getApplications().removeFromSession(SID);
      // delete the session from the sessions table
      d.getSessions().removeSession(SID);
    
      // delete session from the session table
      c.getSessionTable().removeSession(SID);
            
      // UID 0 with an empty name reports the whole session as removed.
      supm = new SupdMessage (Const.REMOVEUPDATE, SID,st,0, "");
    } 
    else {
      System.out.println("Server Protocol finish: Application " + AID + " deleted");
      c.getSessionTable().removeApplication(AID);
                 
      // session still exists, send SUPD for the leaving user
      supm = new SupdMessage (Const.REMOVEUPDATE, SID,st, UID, "");
    }
          
   
    sendToAll(supm);          
    
  }

  /**
   * Perform logout procedure for the user associated with this protocol
   */
  public void logout () {
   
    /** 
     * Terminate all applications the user owns
     */

    // retrieve all applications running on behalf of UID
    Vector app = d.getApplications().getApplications (UID);

    // remove thread from the component of threads
    c.removeThread(out);

    // remove all associated applications
    for( int i=0;i<app.size();i++ ) {

     // Do finish for each application
     finish ( ((Integer) app.elementAt(i)).intValue());
    }

    /* delete user from participants table */
    d.getParticipants().deleteParticipant (UID);

    // The name is read before removeUser, because the users table entry is gone afterwards.
    logged_in = false;
    String p_name = d.getUsers().getName(UID);
    SupdMessage supm = new SupdMessage (Const.LOGOUTUPDATE, 0,
                                      0, UID, p_name);
    sendToAll(supm);
    

    // remove user from the local users table
    d.getUsers().removeUser(UID);

    // reset UID
    UID = 0;

  }

  /**
   * Sends to every registered connection, including this one if it is registered.
   */
  private void sendToAll (Message msg) {
    Vector threads = c.getAllThreads();
    ThreadOut out;
    for(int i=0;i<threads.size();i++) {
      out = (ThreadOut) threads.elementAt(i); 
      out.putMessage(msg);
    }
  }

  private void sendControl (Message msg) {
    Vector threads = c.getAllThreads();
    // The sender is identified by its own ThreadOut. If this connection is not registered, nothing
    // is sent.
    int sidx = threads.indexOf(out);
    if ( sidx == -1 ) {
      System.out.println ("sendControl: cannot find sender thread");
      return;
    }

    for(int i=0;i<threads.size();i++) {
      if ( i==sidx ) continue;
      ((ThreadOut) threads.elementAt(i)).putMessage(msg);
    }
  }

  /**
   * Static and synchronized, so connections handled by different threads never get the same AID.
   * Numbering starts at 1.
   */
  private synchronized static int assignAID() {
    int AID = appno;
    appno++;
    return AID;
  }

  /**
   * SID numbering starts at 1, which keeps 0 free as the JOIN request for a new session.
   */
  private synchronized static int assignSID() {
    int SID = SIDno;
    SIDno++;
    return SID;
  }
}
