import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import consts.Const;

import interfaces.AppletBase;
import interfaces.ControlAppletBase;

import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import main.Local;

import messages.AppEventMessage;
import messages.CommandMessage;
import messages.JansMessage;
import messages.JaskMessage;
import messages.JoinMessage;
import messages.LogaccMessage;
import messages.LoginMessage;
import messages.Message;

import netscape.javascript.JSObject;

/**
 * A page on the browser stand-in, laid out by the example: the plug-in in its navbar frame and
 * this control applet, which keeps what the plug-in hands it.
 */
class Page extends ControlAppletBase {
    /**
     * LOCAL_SERVER_PORT must be set; otherwise parseInt throws and the class cannot load.
     */
    static final int PORT = Integer.parseInt(System.getenv("LOCAL_SERVER_PORT"));

    JSObject top;
    String path;
    int uid;
    Peer master;
    CommandMessage masterCommand;
    LinkedBlockingQueue<Message> fromServer = new LinkedBlockingQueue<>();
    LinkedBlockingQueue<Object[]> fromApps = new LinkedBlockingQueue<>();
    LinkedBlockingQueue<Integer> removed = new LinkedBlockingQueue<>();

    Page() throws Exception {
        // The shared Server is started first, so it is up before Browser.page builds the page.
        Peer.server(PORT);
        top = Browser.page(this);
    }

    Local local() {
        JSObject navbar = (JSObject) top.getMember("navbar");
        return (Local) ((JSObject) navbar.getMember("document")).getMember("local");
    }

    JSObject frame() {
        return (JSObject) top.getMember("main");
    }

    public void receiveServer(Message m) {
        fromServer.add(m);
    }

    public void receiveApp(int aid, Message m) {
        fromApps.add(new Object[] { aid, m });
    }

    public void removeApplication(int aid) {
        removed.add(aid);
    }

    /**
     * Every application gets the same path whatever its ID; null until a test sets it.
     */
    public String getApplicationPath(int appID) {
        return path;
    }

    static <T> T next(LinkedBlockingQueue<T> q) throws InterruptedException {
        // Waits at most 10 seconds, then fails with "nothing came".
        T m = q.poll(10, TimeUnit.SECONDS);
        assertNotNull("nothing came", m);
        return m;
    }

    /** The next message of that type from the server; those before it are passed over. */
    Message server(int type) throws InterruptedException {
        Message m;
        do
            m = next(fromServer);
        while (m.getType() != type);
        return m;
    }

    int login(String name) throws InterruptedException {
        sendServer(new LoginMessage(name, " "));
        // 0 when the login is refused; callers assert a positive value.
        uid = ((LogaccMessage) server(Const.LOGACC)).getUID();
        return uid;
    }

    /**
     * Logs in as name and joins the CHAT session of a second client, name-master, kept in master;
     * answers this page's AID in it.
     */
    int joinSession(String name) throws Exception {
        login(name);
        master = new Peer(PORT);
        master.login(name + "-master");
        masterCommand = master.open();
        // This page asks to join the master's session; the master's YES makes the server send this
        // page its COMMAND.
        sendServer(new JoinMessage(Const.CHAT, masterCommand.getSID()));
        JaskMessage ja = (JaskMessage) master.await(Const.JASK);
        master.send(new JansMessage(ja.getAT(), ja.getSID(), ja.getUID(), Const.YES));
        return ((CommandMessage) server(Const.COMMAND)).getAID();
    }

    /** A window of its own, opened by this page. */
    JSObject window() {
        JSObject w = new JSObject();
        w.setMember("top", w);
        w.setMember("opener", top);
        return w;
    }

    /** An applet loaded into window, registered with the plug-in. */
    static Applet applet(JSObject window) {
        Applet a = new Applet();
        Browser.load(a, window, new Hashtable());
        a.register();
        return a;
    }

    static void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
        // 500 tries 20 ms apart: about 10 seconds before the assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
            Thread.sleep(20);
        assertTrue(what, done.getAsBoolean());
    }

    /** An applet of the page, which keeps what it receives. */
    static class Applet extends AppletBase {
        /**
         * Filled on the thread that delivers messages and read by the test through next.
         */
        LinkedBlockingQueue<AppEventMessage> got = new LinkedBlockingQueue<>();

        public void receive(AppEventMessage m) {
            got.add(m);
        }
    }
}
