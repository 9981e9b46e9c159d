/*
 * Runs an Ogorek simulator for about five seconds, logs it out, waits another five seconds and
 * prints a farewell.
 */
import interfaces.SimControl;

  public class Start{
	
	  public static void main( String argv[] ){
		
		  Pause pause = new Pause();
		  SimControl t;
		  
		  try{
			
	  	  	// If construction fails, the simulator ends at once.
	  	  	t= new Ogorek("simhost.example", 9500);
	 	       
		  }catch( Exception e){
			  t= null;
			  System.out.println("Start: "+e);
			  System.exit(1);
		  }
		  
		   pause.run();
		   // t is non-null here because the failure path has already exited.
		   t.logout();
		   pause.run();
		   
		   System.out.println("Start: wychodze");
	  }
  }
