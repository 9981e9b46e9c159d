/*
 * Launcher that opens the log file, exiting with status 1 on failure, sends stdout and stderr
 * there and runs the server.
 */
import java.io.FileOutputStream;
import java.io.PrintStream;

public class ServerApp {
	public static void main(String argv[]){
		Server sv;
		FileOutputStream fos;
		
		try{
			fos = new FileOutputStream("../logs/server_log");
		}
		catch(Exception e){
			System.out.println("ServerApp: "+e);
			fos= null;
			System.exit(1);	
		} 
			
		PrintStream ps = new PrintStream(fos);
		int port;
		
		try{
		  // A missing or non-numeric first argument falls back to port 6000.
		  port = Integer.parseInt( argv[0] );
		}catch(Exception e){
			port= 6000;
		 }
		
		sv= new Server(port);
		System.setOut(ps);
		System.setErr(ps);
		sv.run();
		
	}
}
