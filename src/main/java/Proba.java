/*
 * Test driver that builds the user, participant and application tables and tries a socket to port
 * 25. It prints the UID and password for four user names and the results of four password checks,
 * then creates a ThreadOut on that socket.
 */
import java.net.Socket;

import structures.Applications;
import structures.Participants;
import structures.Users;

import threads.ThreadOut;

public class Proba {
  
	public static void main( String argv[] ){
		
		Socket sock;
		Users k= new Users();
		Participants x = new Participants();
		Applications aa = new Applications();
		
		
		  try{
			    sock = new Socket("mailhost.example",25);
			  }catch(Exception e){
				  // A failed connect leaves sock null, and that null is still handed to ThreadOut.
				  sock = null;
			   }
		

		  System.out.println( k.getUID("alice") ); 
		  System.out.println( k.getPasswd("alice") );
		  System.out.println( k.getUID("bob") ); 
		  System.out.println( k.getPasswd("bob") );
		  System.out.println( k.getUID("carol") ); 
		  System.out.println( k.getPasswd("carol") );
		  System.out.println( k.getUID("dave") ); 
		  System.out.println( k.getPasswd("dave") );
		  
		  System.out.println( k.checkPasswd("alice","<password1>") );
		  System.out.println( k.checkPasswd("carol","<password2>") );
		  System.out.println( k.checkPasswd("bob","<password1>") );

		  
		  System.out.println( k.checkPasswd("dave","dave") );

		  
		  ThreadOut tb2 = new ThreadOut(sock);
	}
}
