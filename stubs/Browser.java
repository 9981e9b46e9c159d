/*
 * Stand-in for the browser, as no browser runs Netscape plug-ins any more: an example that plays
 * the browser's part. It lays out the page's window objects (a top window with the frames navbar,
 * whose document holds the plug-in as its member local, and main), creates the plug-in
 * main.Local and calls init(), registers a minimal page control applet and prints what happens.
 * The control applet logs in, makes a CHAT session, answers JASK with yes and, on COMMAND, opens
 * Emiter in the frame main with the page parameters q and d.
 * Arguments: user name, q, d (page, 20 and 500 when left out).
 */
import consts.Const;

import interfaces.ControlAppletBase;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.Hashtable;

import main.Local;

import messages.CommandMessage;
import messages.JansMessage;
import messages.JaskMessage;
import messages.JoinMessage;
import messages.LoginMessage;
import messages.Message;

import netscape.javascript.JSObject;

public class Browser {

    public static void main(String argv[]) {
        String user = argv.length > 0 ? argv[0] : "page";
        Hashtable params = new Hashtable();
        params.put("q", argv.length > 1 ? argv[1] : "20");
        params.put("d", argv.length > 2 ? argv[2] : "500");
        PageControl control = new PageControl(params);
        control.top = page(control);
        control.sendServer(new LoginMessage(user, " "));
    }

    /**
     * Lays out the page, creates the plug-in and registers the page's control applet; answers the
     * top window.
     */
    public static JSObject page(ControlAppletBase control) {
        JSObject top = new JSObject();
        top.setMember("top", top);
        JSObject navbar = frame(top, "navbar");
        frame(top, "main");
        JSObject document = new JSObject();
        navbar.setMember("document", document);
        Local local = new Local();
        local.init();
        document.setMember("local", local);
        load(control, navbar, new Hashtable());
        control.register();
        return top;
    }

    /** Adds the frame called name to the top window. */
    public static JSObject frame(JSObject top, String name) {
        JSObject frame = new JSObject();
        frame.setMember("top", top);
        frame.setMember("parent", top);
        top.setMember(name, frame);
        return frame;
    }

    /** Loads applet a into window, with the page parameters params. */
    public static void load(Applet a, JSObject window, final Hashtable params) {
        JSObject.setWindow(a, window);
        a.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            // A browser answers the page's URLs here and an AppletContext below. This gives null
            // for all three, so an applet asking for them gets null.
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public String getParameter(String name) { return (String) params.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
    }
}

class PageControl extends ControlAppletBase {
    JSObject top;
    private Hashtable params;

    PageControl(Hashtable params) {
        this.params = params;
    }

    public void receiveServer(Message m) {
        System.out.println("PageControl: message " + m.getType() + " from the server");
        switch (m.getType()) {
        case Const.LOGACC:
            sendServer(new JoinMessage(Const.CHAT, 0));
            break;
        case Const.JASK:
            JaskMessage ja = (JaskMessage) m;
            sendServer(new JansMessage(ja.getAT(), ja.getSID(), ja.getUID(), Const.YES));
            break;
        case Const.COMMAND:
            startApplet("emiter.html", ((CommandMessage) m).getAID(), "main");
            Emiter e = new Emiter();
            Browser.load(e, (JSObject) top.getMember("main"), params);
            e.init();
            break;
        }
    }

    public void receiveApp(int aid, Message m) {
        System.out.println("PageControl: message " + m.getType() + " from application " + aid);
    }

    public void removeApplication(int aid) {
        System.out.println("PageControl: application " + aid + " removed");
    }

    /** This page starts no local programs. */
    public String getApplicationPath(int appID) {
        return null;
    }
}
