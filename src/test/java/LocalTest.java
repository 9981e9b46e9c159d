import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import consts.CAConsts;
import consts.Const;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;

import main.Local;

import messages.AppEventMessage;
import messages.CAppAnswerEventMessage;
import messages.CommandMessage;
import messages.EventMessage;
import messages.JaskMessage;
import messages.JoinMessage;
import messages.SupdMessage;

import netscape.javascript.JSObject;

import org.junit.Test;

import threads.AcceptThread;

/** The plug-in as a page uses it, on the browser stand-in, against a Server. */
public class LocalTest {

    @Test
    public void startsFromItsSettingsOrRefusesEveryAction() throws Exception {
        int port = Integer.parseInt(System.getenv("LOCAL_PORT"));
        ServerSocket taken = null;
        // port++ also runs after the bind that succeeds, so the loop leaves port one past the port
        // it took.
        for (; taken == null; port++)
            try {
                taken = new ServerSocket(port);
            } catch (IOException e) {
            }
        Page page = new Page();
        // the next port: a program that connects there registers with this plug-in
        Socket program = new Socket((String) null, port);
        // Writes AID 4242 as the first int, which AppNet.waitForRegister reads.
        new DataOutputStream(program.getOutputStream()).writeInt(4242);
        // Polls every 20 ms, at most 500 times, until the plug-in's application table reports
        // 4242.
        Page.waitUntil("registered", () -> page.local().getLocalApps().appInSession(4242));
        // A refused login comes back with UID 0, so a positive UID means the server accepted it.
        assertTrue(page.login("settings-a") > 0);
        program.close();
        taken.close();

        // Runs this class's main in a new JVM limited to the java.se modules, on the same class
        // path.
        ProcessBuilder unset = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "--limit-modules", "java.se", "-Djava.library.path=.",
                "-cp", System.getProperty("java.class.path"), "LocalTest");
        unset.environment().remove("LOCAL_SERVER_HOST");
        unset.redirectErrorStream(true);
        Process p = unset.start();
        String printed = new String(p.getInputStream().readAllBytes());
        // The child's output is the assertion message, so a failure shows what it printed.
        assertEquals(printed, 0, p.waitFor());
        // Pieces from split minus one count the occurrences. Eight matches the eight calls main
        // makes after the constructor: init, setControl, two startApplet, three startApplication
        // and logout.
        assertEquals(printed, 8, printed.split("Local: initialisation error").length - 1);
    }

    /** Every action of a plug-in whose server host is not set. */
    public static void main(String argv[]) {
        Local l = new Local();
        l.init();
        l.setControl(null);
        l.startApplet("x.html", 1, "200", "300");
        l.startApplet("x.html", 1, "main");
        l.startApplication("x", 1);
        l.startApplication(1, 1);
        l.startApplication("x", "main", "x");
        l.logout();
    }

    @Test
    public void controlAppletTalksToTheServer() throws Exception {
        Page page = new Page();
        assertTrue(page.login("control-a") > 0);
        assertEquals("localhost", page.getServer());
        Peer x = new Peer(Page.PORT);
        int ux = x.login("control-x");
        // Skips session updates about other users until one names x's UID.
        SupdMessage s;
        do
            s = (SupdMessage) page.server(Const.SUPD);
        while (s.getUID() != ux);
        assertEquals(Const.LOGINUPDATE, s.getPARAM());
        // Session 0 opens a new CHAT session with the page as master, and the COMMAND gives x its
        // SID to join.
        page.sendServer(new JoinMessage(Const.CHAT, 0));
        CommandMessage cm = (CommandMessage) page.server(Const.COMMAND);
        x.send(new JoinMessage(Const.CHAT, cm.getSID()));
        // Because the page is master, x's join request reaches its control applet as a JASK naming
        // x.
        assertEquals(ux, ((JaskMessage) page.server(Const.JASK)).getUID());
        x.close();
    }

    @Test
    public void startAppletOpensAWindowOrAFrame() throws Exception {
        Page page = new Page();
        // The asserted features show rows 200 and columns 300 becoming width=300,height=200 in a
        // window named win1.
        page.startApplet("win.html", 801, "200", "300");
        assertTrue(page.top.asked().contains("open(win.html,win1,toolbar=no,location=no,directories=no,"
                + "status=no,menubar=no,resizable=no,scrollbars=no,width=300,height=200)"));
        // Registering in the opened window reaches the plug-in, and the control applet's first
        // message from it carries AID 801.
        Page.applet(page.window());
        assertEquals(801, Page.next(page.fromApps)[0]);
        // A frame target opens in frame main with null features.
        page.startApplet("frame.html", 802, "main");
        assertTrue(page.frame().asked().contains("open(frame.html,main,null)"));
        Page.applet(page.frame());
        assertEquals(802, Page.next(page.fromApps)[0]);
        // a page without the plug-in: the applet ends itself
        Page.applet(new JSObject());
    }

    @Test
    public void appletTakesPartInItsSession() throws Exception {
        Page page = new Page();
        int aid = page.joinSession("applet-a");
        Peer x = page.master;
        CommandMessage cx = page.masterCommand;
        JSObject w = page.window();
        page.startApplet("chat.html", aid, "200", "300");
        Page.Applet a = Page.applet(w);
        // Once registered, the applet first asks whether it is master, as a one-byte ISMASTER
        // request.
        Object request[] = Page.next(page.fromApps);
        assertEquals(aid, request[0]);
        assertArrayEquals(new byte[] { CAConsts.ISMASTER }, ((AppEventMessage) request[1]).getData());
        // The NO answer is passed to the applet, where isMaster reads byte 1.
        page.sendApp(aid, new CAppAnswerEventMessage(new byte[] { CAConsts.ISMASTER, CAConsts.NO }));
        assertFalse(((CAppAnswerEventMessage) Page.next(a.got)).isMaster());

        // DATA from the applet reaches the master as an EVENT carrying the AID from the master's
        // COMMAND.
        a.send(new AppEventMessage(Const.DATA, "hi".getBytes()));
        EventMessage e = (EventMessage) x.await(Const.EVENT);
        assertEquals(cx.getAID(), e.getAID());
        assertEquals("hi", new String(e.getData()));
        // An EVENT sent by the master arrives at the applet as its data.
        x.send(new EventMessage(cx.getAID(), "yo".getBytes()));
        assertEquals("yo", new String(Page.next(a.got).getData()));

        // Focus and finish become focus(); and close(); scripts on the applet's window.
        page.setFocus(aid);
        assertTrue(w.asked().contains("focus();"));
        page.finish(aid);
        assertTrue(w.asked().contains("close();"));
        assertFalse(page.appExists(aid));
        // closed by the browser
        page.startApplet("frame.html", 9001, "main");
        Page.Applet b = Page.applet(page.frame());
        assertTrue(page.appExists(9001));
        // Destroying the applet as the browser would reports AID 9001 to removeApplication and
        // drops it from the plug-in.
        b.destroy();
        assertEquals(9001, (int) Page.next(page.removed));
        assertFalse(page.appExists(9001));
        x.close();
    }

    @Test
    public void emiterSendsItsMessagesThroughSender() throws Exception {
        Page page = new Page();
        int aid = page.joinSession("emiter-a");
        Peer x = page.master;
        page.startApplet("emiter.html", aid, "main");
        Emiter e = new Emiter();
        // With q=4 and d=10, init starts a Sender that sends four messages 10 ms apart.
        Hashtable params = new Hashtable();
        params.put("q", "4");
        params.put("d", "10");
        Browser.load(e, page.frame(), params);
        e.init();
        // The master must see the four texts in order, "message 1 of 4" through "message 4 of 4".
        for (int i = 1; i <= 4; i++)
            assertEquals("Emiter: message " + i + " of 4", new String(((EventMessage) x.await(Const.EVENT)).getData()));
        // At 100 % the bar fills its 260-pixel rectangle, so sx2 minus sx1 is 260.
        Page.waitUntil("100 %", () -> e.sratio == 100);
        assertEquals(260, e.sx2 - e.sx1);
        x.close();
    }

    @Test
    public void logoutFinishesApplicationsAndStopsTheThreads() throws Exception {
        Page page = new Page();
        int aid = page.joinSession("logout-page");
        Peer x = page.master;
        JSObject w = page.window();
        page.startApplet("chat.html", aid, "200", "300");
        Page.applet(w);
        // Logging out closes the applet's window and forgets its AID.
        page.logout();
        assertTrue(w.asked().contains("close();"));
        assertFalse(page.appExists(aid));
        // the connection to the server is closed: the server logs the user out
        x.supd(Const.LOGOUTUPDATE, page.uid);
        x.close();
    }

    @Test
    public void aFailedAcceptEndsTheDemon() throws Exception {
        Page page = new Page();
        page.login("accept-a");
        Peer x = new Peer(Page.PORT);
        x.login("accept-x");
        // A socket closed before use makes accepting fail at once. x then waits until the server
        // reports the page's user logged out.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        new AcceptThread(closed, page.local());
        x.supd(Const.LOGOUTUPDATE, page.uid);
        x.close();
    }
}
