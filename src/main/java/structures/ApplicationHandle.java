package structures;

import messages.Message;

import threads.AppThreadIn;
import threads.AppThreadOut;

/**
* This class is agent in application thread. It is responsible for
* removing applications from users domains.
*
* @see    main.Local
* @see    ApplicationHandle
*/

public class ApplicationHandle implements Handle {

    private AppThreadIn  in;
    private AppThreadOut out;

    public ApplicationHandle(AppThreadIn in, AppThreadOut out) {
	this.in = in;
	this.out = out;
    }

    public synchronized void send(Message m) {
	out.putMessage(m);
    }
    
    /**
     * Has no focus to set, but must exist because Handle requires it.
     */
    public void setFocus() {
    }
    
    public synchronized void finish() {
	System.out.println("ApplicationHandle: terminating application ");
	// Stops only the incoming thread, and the outgoing thread is left as it is.
	in.stop();
    }
}
