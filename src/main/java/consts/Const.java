/*
 * Integer codes shared by server and clients: message kinds 1 to 17, application identifiers,
 * update and answer codes, a control and a data tag, and one negative code.
 */
package consts;

/**
 * Constants used in server-client transmission 
 */
public class Const {
	
   public final static int COMMAND= 1;
   public final static int FINISH= 2; 
   public final static int EVENT= 3;
   public final static int RJOIN= 4;
   public final static int RASK= 5;
   public final static int RANS= 6;
   public final static int SUPD= 7;
   public final static int MASTER= 8;
   public final static int MASK = 9;
   public final static int MANS = 10;
   public final static int LOGIN= 11;
   public final static int LOGACC= 12;
   public final static int LOGOUT= 13;
   public final static int JOIN= 14;
   public final static int JASK= 15;
   public final static int JANS= 16;
   public final static int UNDEFINED= 17;
   
   // application identifiers
   
   public final static int GIS= 18;
   /**
    * Ogorek passes this value as its application id.
    */
   public final static int CHAT= 19;
   public final static int WHITEBRD= 20;
   public final static int WEATHER= 21;
   public final static int VIDEOCONF= 22;  
   /**
    * BROWSER and TALKHEADS take 32 and 33 because 23 to 31 already hold the update, answer,
    * CONTROL and DATA codes, which keeps every code in this class distinct.
    */
   public final static int BROWSER= 32;
   public final static int TALKHEADS= 33;
   
   public final static int ADDUPDATE= 23;
   public final static int REMOVEUPDATE= 24;
   public final static int MASTERUPDATE= 25; 
   public final static int LOGINUPDATE= 26;
   public final static int LOGOUTUPDATE= 27;
   public final static int YES= 28;
   public final static int NO= 29;
   public final static int CONTROL= 30;
   /**
    * Ogorek tags its event payloads with this code.
    */
   public final static int DATA= 31;
   
   /**
    * This is the only negative code, so it cannot equal any other value here.
    */
   public final static int CRLAID= -7;

}
