/**
 * Blocks the caller for up to five seconds with a timed wait on itself; an exception ends the wait
 * early.
 */
class Pause{
	
	public synchronized void run(){
	  try{
		  wait(5000);
	  
	  }catch(Exception e ){
		  return;
	  }
  }
	
}
