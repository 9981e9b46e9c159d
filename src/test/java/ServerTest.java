/*
 * Before each test a Server is started on port 6100 and three Peer clients connect to it; after
 * each test all three are closed. Each test drives one protocol job by sending messages from the
 * clients and awaiting the answers other clients get, then checks the server's state through sv.d.
 * Every test logs in under its own names. Where a test must show that a message had no effect, it
 * sends a later message whose answer can only arrive after the first has been handled, and then
 * inspects state.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import consts.Const;

import java.util.Arrays;

import messages.CommandMessage;
import messages.EventMessage;
import messages.FinishMessage;
import messages.JansMessage;
import messages.JaskMessage;
import messages.JoinMessage;
import messages.LogaccMessage;
import messages.LoginMessage;
import messages.LogoutMessage;
import messages.MansMessage;
import messages.MaskMessage;
import messages.MasterMessage;
import messages.RansMessage;
import messages.RaskMessage;
import messages.RjoinMessage;
import messages.SupdMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The jobs of ServerProtocol, through real sockets against a Server. */
public class ServerTest {
    /**
     * One fixed port, used by every test.
     */
    static final int PORT = 6100;

    /**
     * Kept so tests can read the server's state after the messages.
     */
    private Server sv;
    private Peer a, b, c;

    @Before
    public void connect() throws Exception {
        sv = Peer.server(PORT);
        a = new Peer(PORT);
        b = new Peer(PORT);
        c = new Peer(PORT);
    }

    @After
    public void disconnect() throws Exception {
        a.close();
        b.close();
        c.close();
    }

    @Test
    public void loginIsAcceptedOnceForEachName() throws Exception {
        int ua = a.login("login-a");
        int ub = b.login("login-b");
        // User ids are positive and differ between users.
        assertTrue(ua > 0 && ub != ua);
        SupdMessage s = a.supd(Const.LOGINUPDATE, ub);
        // The announced name begins with the login name and a #; nothing after the # is checked.
        assertTrue(s.getName().startsWith("login-b#"));

        // A second login under a taken name, from another connection.
        c.send(new LoginMessage("login-a", " "));
        LogaccMessage denied = (LogaccMessage) c.await(Const.LOGACC);
        assertEquals(0, denied.getUID());
        assertEquals("DENIED", denied.getPrivileges());
        // The denied attempt leaves the name with its first owner.
        assertEquals(ua, sv.d.getUsers().getUID("login-a"));
    }

    @Test
    public void joinWithSidZeroOpensASession() throws Exception {
        int ua = a.login("open-a");
        b.login("open-b");
        // JOIN before LOGIN: the first answer is the LOGACC, no COMMAND
        c.send(new JoinMessage(Const.CHAT, 0));
        c.send(new LoginMessage("open-c", " "));
        // The next message c gets is its LOGACC, so the JOIN sent before logging in gave c no
        // COMMAND.
        assertEquals(Const.LOGACC, c.receive().getType());
        // JOIN of an unknown type: the next COMMAND is that of the CHAT session
        a.send(new JoinMessage(99, 0));
        CommandMessage cm = a.open();
        assertEquals(Const.CHAT, cm.getAT());
        int sid = cm.getSID();
        // Opening a session announces the opener to other clients, first as added and then as
        // master, both under the new session id.
        assertEquals(sid, b.supd(Const.ADDUPDATE, ua).getSID());
        assertEquals(sid, b.supd(Const.MASTERUPDATE, ua).getSID());
        assertEquals(ua, sv.d.getSessions().getMaster(sid));
    }

    @Test
    public void joinOfASessionAsksItsMaster() throws Exception {
        a.login("ask-a");
        int ub = b.login("ask-b");
        int uc = c.login("ask-c");
        int sid = a.open().getSID();
        // The helper gets a, the master, as well, because a JOIN of an existing session needs the
        // master's answer before COMMAND.
        CommandMessage cb = b.join(a, sid);
        assertEquals(sid, cb.getSID());
        assertEquals(sid, c.supd(Const.ADDUPDATE, ub).getSID());

        // A JOIN with a nonzero session id goes to the master as JASK, carrying the joiner's uid.
        c.send(new JoinMessage(Const.CHAT, sid));
        JaskMessage ja = (JaskMessage) a.await(Const.JASK);
        assertEquals(uc, ja.getUID());
        a.send(new JansMessage(Const.CHAT, sid, uc, Const.NO));
        assertEquals(Const.NO, ((JansMessage) c.await(Const.JANS)).getAnswer());
        // Answering NO sends JANS with NO to the joiner and does not add it to the session.
        assertFalse(sv.d.getApplications().inSession(sid, uc));
    }

    @Test
    public void rjoinInvitesThroughTheMaster() throws Exception {
        int ua = a.login("invite-a");
        int ub = b.login("invite-b");
        int uc = c.login("invite-c");
        int sid = a.open().getSID();
        // The master's RJOIN reaches the invited user as RASK, whose local uid is the master's.
        a.send(new RjoinMessage(Const.CHAT, sid, ub));
        RaskMessage ra = (RaskMessage) b.await(Const.RASK);
        assertEquals(ua, ra.getLocalUID());
        // Accepting gives b a COMMAND for the session and announces it to c.
        b.send(new RansMessage(Const.CHAT, ua, ub, sid, Const.YES));
        assertEquals(sid, ((CommandMessage) b.await(Const.COMMAND)).getSID());
        assertEquals(sid, c.supd(Const.ADDUPDATE, ub).getSID());

        // by a member that is not the master: no RASK reaches c before the master's
        b.send(new RjoinMessage(Const.CHAT, sid, uc));
        // b opens a session of its own; its COMMAND comes after the server has handled b's RJOIN,
        // so that RJOIN has been dealt with before a's.
        b.open();
        a.send(new RjoinMessage(Const.CHAT, sid, uc));
        assertEquals(ua, ((RaskMessage) c.await(Const.RASK)).getLocalUID());
        c.send(new RansMessage(Const.CHAT, ua, uc, sid, Const.NO));
        // A refusal goes back to the master as RANS with NO, and c stays out of the session.
        assertEquals(Const.NO, ((RansMessage) a.await(Const.RANS)).getAnswer());
        assertFalse(sv.d.getApplications().inSession(sid, uc));
    }

    @Test
    public void masterHandsOverWhenHeAgrees() throws Exception {
        int ua = a.login("master-a");
        int ub = b.login("master-b");
        int uc = c.login("master-c");
        int sid = a.open().getSID();
        b.join(a, sid);
        b.send(new MasterMessage(sid));
        // A MASTER request reaches the current master as MASK with the requester's uid.
        assertEquals(ub, ((MaskMessage) a.await(Const.MASK)).getUID());
        a.send(new MansMessage(sid, ub, Const.NO));
        assertEquals(Const.NO, ((MansMessage) b.await(Const.MANS)).getAnswer());
        // A refusal reaches the requester as MANS with NO, and the master stays a.
        assertEquals(ua, sv.d.getSessions().getMaster(sid));

        b.send(new MasterMessage(sid));
        a.await(Const.MASK);
        a.send(new MansMessage(sid, ub, Const.YES));
        // After YES every other client is told of the new master.
        assertEquals(sid, c.supd(Const.MASTERUPDATE, ub).getSID());
        // the old master may no longer invite; his MASTER now goes to the new one
        a.send(new RjoinMessage(Const.CHAT, sid, uc));
        a.send(new MasterMessage(sid));
        assertEquals(ua, ((MaskMessage) b.await(Const.MASK)).getUID());
        b.send(new RjoinMessage(Const.CHAT, sid, uc));
        // The first RASK c gets comes from b, so a's earlier RJOIN gave c none.
        assertEquals(ub, ((RaskMessage) c.await(Const.RASK)).getLocalUID());
    }

    @Test
    public void eventsReachTheirSessionOnly() throws Exception {
        Peer d = new Peer(PORT);
        a.login("event-a");
        b.login("event-b");
        d.login("event-d");
        c.login("event-c");
        CommandMessage ca = a.open();
        int aidB = b.join(a, ca.getSID()).getAID();
        int aidD = d.join(a, ca.getSID()).getAID();
        // c opens a separate session, so it is no member of a's.
        c.open();
        byte data[] = { 1, 2, 3 };
        a.send(new EventMessage(ca.getAID(), data));
        EventMessage eb = (EventMessage) b.await(Const.EVENT);
        EventMessage ed = (EventMessage) d.await(Const.EVENT);
        // Each member receives the event under its own application id, not the sender's.
        assertEquals(aidB, eb.getAID());
        assertEquals(aidD, ed.getAID());
        assertArrayEquals(data, eb.getData());

        // to every other client; c, in another session, gets it first
        a.send(new EventMessage(Const.CRLAID, new byte[] { 7 }));
        // An event addressed to CRLAID reaches clients in any session and keeps CRLAID as its id.
        assertEquals(Const.CRLAID, ((EventMessage) c.await(Const.EVENT)).getAID());
        assertEquals(Const.CRLAID, ((EventMessage) b.await(Const.EVENT)).getAID());
        // a gets neither back
        b.send(new EventMessage(aidB, new byte[] { 9 }));
        // The first event a gets is b's, so neither a's CRLAID event nor its own session event
        // came back to it.
        assertArrayEquals(new byte[] { 9 }, ((EventMessage) a.await(Const.EVENT)).getData());
        d.close();
    }

    @Test
    public void finishEndsOwnApplicationsOnly() throws Exception {
        int ua = a.login("finish-a");
        int ub = b.login("finish-b");
        int uc = c.login("finish-c");
        CommandMessage ca = a.open();
        int sid = ca.getSID();
        int aidB = b.join(a, sid).getAID();
        c.join(a, sid);
        // of another user's application: nothing
        c.send(new FinishMessage(ca.getAID()));
        // Handled after c's FINISH; once a has the MASK, that FINISH has been processed and a's
        // application is still a's.
        c.send(new MasterMessage(sid));
        a.await(Const.MASK);
        assertEquals(ua, sv.d.getApplications().getUser(ca.getAID()));

        b.send(new FinishMessage(aidB));
        // Finishing one's own application announces the removal and leaves master and other
        // members as they were.
        assertEquals(sid, c.supd(Const.REMOVEUPDATE, ub).getSID());
        assertEquals(ua, sv.d.getSessions().getMaster(sid));
        assertTrue(sv.d.getApplications().inSession(sid, uc));
        // the master's application: the session closes
        a.send(new FinishMessage(ca.getAID()));
        // Reads REMOVEUPDATE messages until one names this session, as the members' removals come
        // first.
        while (c.supd(Const.REMOVEUPDATE, 0).getSID() != sid)
            ;
        // With the session closed there is no master, answered as -1.
        assertEquals(-1, sv.d.getSessions().getMaster(sid));
        assertFalse(sv.d.getApplications().inSession(sid, uc));
    }

    @Test
    public void logoutAndDroppedConnectionEndTheUser() throws Exception {
        a.login("logout-a");
        int ub = b.login("logout-b");
        int uc = c.login("logout-c");
        int sid = a.open().getSID();
        b.join(a, sid);
        c.join(a, sid);
        b.send(new LogoutMessage(ub));
        // A LOGOUT is announced as removal from the session first, then as a logout.
        assertEquals(sid, a.supd(Const.REMOVEUPDATE, ub).getSID());
        a.supd(Const.LOGOUTUPDATE, ub);
        // Closing the connection without LOGOUT is announced the same way.
        c.close();
        assertEquals(sid, a.supd(Const.REMOVEUPDATE, uc).getSID());
        a.supd(Const.LOGOUTUPDATE, uc);
        assertFalse(sv.d.getApplications().inSession(sid, ub));
        assertFalse(sv.d.getApplications().inSession(sid, uc));
        Peer b2 = new Peer(PORT), c2 = new Peer(PORT);
        // Logging in again under the same names from new connections checks that logout and a
        // dropped connection freed them.
        b2.login("logout-b");
        c2.login("logout-c");
        b2.close();
        c2.close();
    }
}
