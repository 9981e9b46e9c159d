package interfaces;

import consts.CAConsts;

import java.applet.Applet;

import main.Local;

import messages.AppEventMessage;
import messages.CAppRequestEventMessage;

import netscape.javascript.JSObject;

import structures.AppletHandle;

/**
 * Abstract class containing basic behaviour of every applet used in project
 * Method <code>receive()</code> has to be defined
 * in its inheritors.
 */

public abstract class AppletBase extends Applet {

	private Local p; // local reference
	private AppletHandle h; // handle to plugin representing of this applet 
	/**
	 * Decides in destroy() whether the handle still needs removing.
	 */
	private boolean finished; // true if destroy() initiated by server, false
							  // when client closed window
	private boolean inwindow; // determines execution mode of applet
							  // (window or frame)

	   							                             
    public void register(){
       // Builds a one-byte request holding ISMASTER, sent once registration succeeds.
       byte t[]= new byte[1];
       t[0]= CAConsts.ISMASTER;
       CAppRequestEventMessage m = new CAppRequestEventMessage(t);
    
       finished = false;
       
       p= getPlugin();
       
       // Without a plugin there is no handle, so the applet shuts itself down.
       if(p == null){
    	   System.out.println("AppletBase: register failed, terminating applet");
    	   destroy();
    	   return;
       }
       
       // The handle must be set before send(), which uses it.
       h = p.addApplet(this);
       
       send(m);
    }
    
    /** Sends message */
    public void send(AppEventMessage m){
    	// Throws if called before a successful register().
    	h.putMessage(m);
    }
    
    /** Receives messages from other applets or from server */
    public abstract void receive(AppEventMessage m);
    
    private Local getPlugin(){
    	Object o1,plugin; 
    	JSObject window,top,document;
    	
    	window= JSObject.getWindow(this);
    	if(window==null){
    		System.out.println("AppletBase: unable to get reference to window");
    		return null;
    	}
    	
    	// Looks through the top window for a frame named navbar.
    	top=(JSObject)window.getMember("top");
    	if(top==null){
    		System.out.println("AppletBase: unable to get reference to parent");
    		return null;
    	}
    	
    	o1= top.getMember("navbar");
    	// No navbar frame means a separate window, so the plugin is reached through the opener's
    	// navbar.
    	if((o1 instanceof JSObject)== false){
    		System.out.println("AppletBase: frame not detected, switching to window mode");
    		
    		// Wykonywane gdy aplet odpalony poza ramkami w osobnym oknie
    		// Uzyskanie referencji do objektu Local
    		
    		inwindow= true;
    		
    		JSObject old = (JSObject)top.getMember("opener");
    		if(old == null){
    			System.out.println("AppletBase: unable to get reference to opener");
    			return null;
    		}
    		
    		JSObject o = (JSObject)old.getMember("navbar");
    		if(o == null){
    			System.out.println("AppletBase: unable to get reference to frame");
    			return null;
    		}
    		
    		document = (JSObject)o.getMember("document");
                if(document==null){
                	System.out.println("AppletBase: unable to get reference to document");
                	return null;
                }             
                // Both paths end by reading the member local from the navbar document.
                plugin= document.getMember("local");
    		    
    		
    	}
    	else{
    		inwindow= false;
    		document= (JSObject)((JSObject)o1).getMember("document");
            if(document==null){
            	System.out.println("AppletBase: unable to get reference to document");
            	return null;
            }
            plugin= document.getMember("local");
    	}
        
       return (Local)plugin; 
    }
    
    /** Returns JSObject representing window in which applet runs 
     *  (if it is not in frame) */
    
    public JSObject getWindow(){
    	Object o;
    	
    	o= JSObject.getWindow(this);
    	
    	if(o == null){
    		System.out.println("AppletBase: unable to get reference to window");
    		return null;
    	}
    	
    	return (JSObject)o;
    }
    
    /** Marks that destroy() called by correspondent Application and not
     * by plug-in.
     */ 
    public void finish(){
    	// Setting this first makes destroy() skip removing the handle.
    	finished= true;
    	destroy();
    	return;
    }
    
    public void destroy(){
    	// Only a destroy not started by finish() removes the handle, and only once register has
    	// made one.
    	if(!finished && h != null){
    	 h.remove();
    	}
    	super.destroy();
    }
    
    /** Determines window/frame mode of applet execution */
    public boolean inWindow(){
    	if(inwindow)
    	  return true;
    	else
    	  return false;
    }
  
}
