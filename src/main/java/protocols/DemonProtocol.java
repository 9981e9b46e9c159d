/*
 * Routes each incoming message to the local side: EVENT messages go to the application through
 * sendApp, and every other handled message type is passed unchanged to the control channel through
 * sendControl.
 */
package protocols;

import main.Local;

import messages.EventMessage;
import messages.Message;

import threads.ThreadOut;

public class DemonProtocol extends Protocol {

  protected ThreadOut out;

  protected Local l;

  private int UID;

  public DemonProtocol (ThreadOut out, Local l) {
    this.out = out;
    UID = 0;
    this.l = l; 
  }

  public void handleCOMMAND (Message msg) {
     l.sendControl(msg);
  }

  public void handleEVENT (Message msg) {
     // The cast assumes this handler only receives an EventMessage; any other Message subtype
     // would throw ClassCastException here.
     EventMessage m = (EventMessage) msg;
     l.sendApp(m);
  }

  public void handleRASK (Message msg) {
     l.sendControl(msg);
  }

  public void handleSUPD (Message msg) {
      l.sendControl(msg);
  }  

  public void handleMASK (Message msg) {
      l.sendControl(msg);
  }  

  public void handleLOGACC (Message msg) {
      l.sendControl(msg);
  }  

  public void handleJASK (Message msg) {
      l.sendControl(msg);
  } 

  public void handleJANS (Message msg) {
      l.sendControl(msg);
  } 

  public void handleRANS (Message msg) {
      l.sendControl(msg);
  } 

  public void handleMANS (Message msg) {
      l.sendControl(msg);
  } 
}
