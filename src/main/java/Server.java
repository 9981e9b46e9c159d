import java.net.ServerSocket;
import java.net.Socket;

import threads.ComThread;
import threads.DbThread;
import threads.ThreadIn;
import threads.ThreadOut;

/**
 * Main server class Initializes communication and database thread
 */
class Server{
	private int port;
	
	ComThread c;
	DbThread d;
	   /**
     * 
     * The Server constructor Sets listening port
     * 
     * @param port integer, port number on which server listens for connection
     */
    public Server( int port ){
      this.port = port ;
    }
    
    /**
     * Method controls connection process
     * If new connections recognized, server starts ThreadOut and 
     * ThreadIn
     */
    public void run(){
    	ServerSocket s;
    	
    	  try{
    	  	// A bind failure lands in the catch below, before either worker thread starts.
    	  	s = new ServerSocket(port);
            System.out.println("Server started on port "+port);
             
            c = new ComThread();
            d = new DbThread();
            
            // Both shared threads start once, before any client is accepted, so every connection
            // gets the same instances.
            c.start();
            d.start();
            
            // Accepts forever; any exception from accept ends the whole loop and the server.
            while(true)
               handleConnection( s.accept() );
             
             
          } catch (Exception e){
               System.out.println("Err: "+e);
          }
    }
    
    
    private void handleConnection(Socket s){
      ThreadOut st;
      
        System.out.println("Connection accepted, starting threads ......");
        // The output thread exists before the input thread, which receives it along with the
        // shared threads.
        st = new ThreadOut(s);        
        new ThreadIn(c,d,st,s);
    }
	

}
