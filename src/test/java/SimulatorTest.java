/*
 * Each test sees what the code under test prints through a System.out that writes every byte both
 * to the console and to a buffer, restored after the test. The tests run the Start program on a
 * thread, or as a child JVM, or build an Ogorek directly, against a Server or a bare ServerSocket,
 * with a Peer acting as the session's master; outcomes are read from messages and from the printed
 * text.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import consts.Const;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;

import messages.EventMessage;
import messages.JansMessage;
import messages.JaskMessage;
import messages.LogaccMessage;
import messages.RansMessage;
import messages.RjoinMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The simulator against a Server; simhost.example is this machine through conf/hosts. */
public class SimulatorTest {
    private PrintStream console;
    private ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void keepWhatIsPrinted() {
        console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            // Synchronized because prints from several threads reach this stream.
            public synchronized void write(int b) {
                console.write(b);
                printed.write(b);
            }
        }, true));
    }

    @After
    public void restore() {
        System.setOut(console);
    }

    @Test
    public void startJoinsTheChatSessionAndLogsOut() throws Exception {
        // Each test uses its own port: 9500 here, 9501 below.
        Peer.server(9500);
        Peer a = new Peer(9500);
        a.login("sim-owner");
        int aid = a.open().getAID();
        // Start.main runs on its own thread because the test must act as master while it runs.
        Thread start = new Thread(() -> Start.main(new String[0]));
        start.start();
        JaskMessage ja = (JaskMessage) a.await(Const.JASK);
        a.send(new JansMessage(ja.getAT(), ja.getSID(), ja.getUID(), Const.YES));
        // Waiting for the add announcement ensures the simulator is in the session before the
        // event is sent.
        a.supd(Const.ADDUPDATE, ja.getUID());
        a.send(new EventMessage(aid, new byte[] { 4, 2 }));
        a.supd(Const.LOGOUTUPDATE, ja.getUID());
        // Waits at most 15 seconds; Start must have returned in that time.
        start.join(15000);
        assertFalse(start.isAlive());
        assertTrue(printed.toString().contains("Ogorek: message received"));
        assertTrue(printed.toString().contains("Start: wychodze"));
        a.close();
    }

    @Test
    public void handleEventSendsItsPayloadToTheSession() throws Exception {
        Peer.server(9501);
        Peer a = new Peer(9501);
        a.login("event-master");
        // Connects to simhost.example, which the class comment says is this machine.
        Ogorek o = new Ogorek("simhost.example", 9501);
        a.open();
        JaskMessage ja = (JaskMessage) a.await(Const.JASK);
        a.send(new JansMessage(ja.getAT(), ja.getSID(), ja.getUID(), Const.YES));
        // The event is sent only once the simulator has printed that its application runs.
        Page.waitUntil("COMMAND", () -> printed.toString().contains("Running application type"));
        o.handleEvent("go");
        byte payload[] = new byte[50];
        // The expected payload is the 50 bytes 0 to 49.
        for (int i = 0; i < 50; i++)
            payload[i] = (byte) i;
        assertArrayEquals(payload, ((EventMessage) a.await(Const.EVENT)).getData());
        // already in a session, it refuses an invitation to another
        a.send(new RjoinMessage(Const.CHAT, a.open().getSID(), ja.getUID()));
        assertEquals(Const.NO, ((RansMessage) a.await(Const.RANS)).getAnswer());
        o.logout();
        a.supd(Const.LOGOUTUPDATE, ja.getUID());
        a.close();
    }

    @Test
    public void startEndsWhenItsHostIsUnknown() throws Exception {
        // The hosts file named does not exist, so the host name cannot be resolved in the child
        // JVM.
        ProcessBuilder b = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Djdk.net.hosts.file=no-such-file", "-cp", System.getProperty("java.class.path"), "Start");
        b.redirectErrorStream(true);
        Process p = b.start();
        String out = new String(p.getInputStream().readAllBytes());
        // The child's output is the assertion message, so a failure shows what it printed.
        assertEquals(out, 1, p.waitFor());
        assertTrue(out, out.startsWith("Start: java.net.UnknownHostException"));
        assertFalse(out, out.contains("NullPointerException"));
    }

    @Test
    public void anUndecodedMessageIsPassedOver() throws Exception {
        // Port 0 lets the system choose a free port.
        ServerSocket server = new ServerSocket(0);
        new Ogorek("localhost", server.getLocalPort());
        Socket s = server.accept();
        ObjectOutputStream o = new ObjectOutputStream(s.getOutputStream());
        // A null object comes first; the printed LOGACC line shows the message after it is still
        // handled.
        o.writeObject(null);
        o.writeObject(new LogaccMessage("sim", 7, " "));
        o.flush();
        Page.waitUntil("LOGACC", () -> printed.toString().contains("LOGACC message received"));
        s.close();
        server.close();
    }
}
