/*
 * Base for a control applet that finds the page's Local object through JavaScript and registers
 * itself as that object's control. It then forwards server sends, app sends, applet and
 * application starts, focus, finish and logout calls to Local. Subclasses give each application's
 * path and handle server messages, app messages and application removal. register must succeed
 * before any forwarding method is called, since each one dereferences p.
 */
package interfaces;

import java.applet.Applet;

import main.Local;

import messages.Message;

import netscape.javascript.JSObject;

import structures.AppletHandle;

public abstract class ControlAppletBase extends Applet{

	private Local p;
	private AppletHandle h;
	
	    public void register(){
			
			p= getPlugin();
	        // On failure the applet destroys itself and never calls setControl, so p stays null.
	        if(p == null){
	      	   System.out.println("ControlAppletBase: register failed, terminating applet");
	      	   destroy();
	      	   return;
	         }

			 p.setControl(this);
			 				
	    }
	    
	  public void sendServer(Message m){
		  p.sendServer(m);
	  }
	
	  public void sendApp( int dAID, Message m){
		    p.sendApp( dAID, m );
      }
	  
	  public void finish( int appID){
		  p.finish( appID );
	  }
	  
	  public void logout(){
		  p.logout();
	  } 
	  
	  public boolean appExists(int appID){
		  return p.getLocalApps().appInSession(appID);
	  }
	  
	  public void startApplet(String server,int appID,String canvasHeight,String canvasWidth){
		  p.startApplet(server,appID,canvasHeight,canvasWidth);
	  }
	  
	  public void startApplet(String suffix,int appID,String direction){
		 p.startApplet(suffix,appID,direction);
	  }
	  
	  public void startApplication(int appID,int AID){
		  
		  // an Error from the plugin calls falls back to the id-based start
		  try{
			  // The result is ignored; an Error from this call or from the next two skips to the
			  // id-based start.
			  p.getVersion();
			  String url= getApplicationPath(appID);
			  p.startApplication(url, AID);
		
		  }catch(Error e){
			  p.startApplication(appID,AID);
		 }
	}
	  
	  public abstract String getApplicationPath(int appID);
     
	  protected void startApplication(String path,String masterHost,String masterApp){
		  p.startApplication(path,masterHost,masterApp);
		  return;
	  }
      
      public abstract void receiveServer(Message m);
      
        
      public abstract void receiveApp(int sAID, Message m);
      
      public abstract void removeApplication(int appid);
            
      public void setFocus(int appid){
           p.setFocus(appid);
           return;
      }
	  
      public String getServer(){
    	  
    	  return p.getServerHost();
      }
      
      /**
       * Follows window, then parent, then its navbar member, then that member's document, and
       * returns the document's local member. A null at any link prints which link failed and
       * returns null.
       */
      private Local getPlugin(){
      	Object o, plugin; 
      	JSObject window, parent, document;
      	
      	window= JSObject.getWindow(this);
      	if(window==null){
      		System.out.println("ControlAppletBase: unable to get reference to window");
      		return null;
      	}
      	
      	parent=(JSObject)window.getMember("parent");
      	if(parent==null){
      		System.out.println("ControlAppletBase: unable to get reference to parent");
      		return null;
      	}
      	
      	o= parent.getMember("navbar");
      	if(o==null){
      		System.out.println("ControlAppletBase: unable to get reference to frame");
      		return null;
      	}
      	
      	document= (JSObject)((JSObject)o).getMember("document");
          if(document==null){
          	System.out.println("ControlAppletBase: unable to get reference to document");
          	return null;
          }
          
          plugin= document.getMember("local");
          
       // A null local member casts to null, which register treats as a failure.
       return (Local)plugin;
      } 
	
}
