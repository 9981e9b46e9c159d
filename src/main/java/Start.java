import interfaces.SimControl;

  public class Start{
	
	  public static void main( String argv[] ){
		
		  AAA laaa = new AAA();
		  SimControl t;
		  
		  try{
			
	  	  	// If construction fails, the simulator ends at once.
	  	  	t= new Ogorek("simhost.example", 9500);
	 	       
		  }catch( Exception e){
			  t= null;
			  System.out.println("Start: "+e);
			  System.exit(1);
		  }
		  
		   // Waits about five seconds before and after logout.
		   laaa.run();
		   t.logout();
		   laaa.run();
		   
		   System.out.println("Start: wychodze");
	  }
  }
