/**
 * Thread that makes q sendMsg calls on the Emiter, calling e.sleep(d) after each. After call i it
 * sets sx2 to sx1+260*i/q and sratio to i*100/q, then repaints; for example, q=4 and i=1 give
 * sx1+65 and 25.
 */
class Sender extends Thread{
	
   	private int q;
    private Emiter e;
    private int d;
    
	public Sender(int q, int d, Emiter e ){
		this.e= e;
		this.q= q;
		this.d = d;
	}	
	
	public void run(){
	  int i;
	  System.out.println("Emiter: emission started");
	  
	  for( i=1; i<=q; i++){
		  e.sendMsg(q,i);
		  e.sx2= (int)(e.sx1+260*((float)i/q));
		  e.sratio= (int)(((float)i/q)*100);
		  e.repaint();
		  
		  e.sleep(d);

	  }
	  
	  System.out.println("Emiter: emission ended");
	  return;
	}
}
