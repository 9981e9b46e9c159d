/*
 * Chat-application simulator client: it connects through SimControl with application id CHAT, only
 * logs incoming messages, and answers each event with one DATA message.
 */
import consts.Const;

import interfaces.SimControl;

import java.io.IOException;

import messages.AppEventMessage;

public class Ogorek extends SimControl{
	
	
	public Ogorek(String host, int port)throws IOException{
		super(host,port, Const.CHAT, "aaa"); // dzedziczymy konstruktor 
	}
	
	public void receive( AppEventMessage m ){
	  System.out.println("Ogorek: message received");
	}
	
	
	
	public void handleEvent(String event){
		
		byte data[] = new byte[50];
		  int i;
			
		  // Fills the payload with 0 to 49, so byte k holds the value k.
		  for( i=0; i<50; i++) data[i]=(byte)i;
		  
		  send( new AppEventMessage(Const.DATA,data) );
		
	}
	
	    
	    public String name() {
		   return "Ogorek";
	    }
	
	
	
}
