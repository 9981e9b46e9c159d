import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import consts.Const;

import messages.LogaccMessage;
import messages.LoginMessage;
import messages.SupdMessage;

import org.junit.Test;

/** The jobs of ServerProtocol, through real sockets against a Server. */
public class ServerTest {
    static final int PORT = 6100;

    @Test
    public void loginIsAcceptedOnceForEachName() throws Exception {
        Server sv = Peer.server(PORT);
        Peer a = new Peer(PORT), b = new Peer(PORT), c = new Peer(PORT);
        int ua = a.login("login-a");
        int ub = b.login("login-b");
        assertTrue(ua > 0 && ub != ua);
        SupdMessage s = a.supd(Const.LOGINUPDATE, ub);
        assertTrue(s.getName().startsWith("login-b#"));

        c.send(new LoginMessage("login-a", " "));
        LogaccMessage denied = (LogaccMessage) c.await(Const.LOGACC);
        assertEquals(0, denied.getUID());
        assertEquals("DENIED", denied.getPrivileges());
        assertEquals(ua, sv.d.getUsers().getUID("login-a"));
        a.close();
        b.close();
        c.close();
    }
}
