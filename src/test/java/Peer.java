import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import consts.Const;

import java.io.IOException;
import java.net.Socket;
import java.util.Hashtable;

import messages.CommandMessage;
import messages.JansMessage;
import messages.JaskMessage;
import messages.JoinMessage;
import messages.LogaccMessage;
import messages.LoginMessage;
import messages.Message;
import messages.Net;
import messages.SupdMessage;

/** A client of the server, made of messages.Net and the message classes. */
class Peer {
    /**
     * One Server per port for the whole JVM, so tests share it.
     */
    private static Hashtable servers = new Hashtable();

    private Socket s;
    private Net net;
    int uid;

    /** The Server on port, built as ServerApp builds it, started once for every test. */
    static synchronized Server server(int port) throws Exception {
        // Runs under the class lock, so two tests never start two servers on one port.
        Server sv = (Server) servers.get(port);
        if (sv == null) {
            sv = new Server(port);
            Thread t = new Thread(sv::run);
            // Daemon, so the JVM can exit while the server still runs.
            t.setDaemon(true);
            t.start();
            servers.put(port, sv);
        }
        // Waits up to 500 × 20 ms, about 10 s, for sv.d to be set.
        for (int i = 0; sv.d == null && i < 500; i++)
            Thread.sleep(20);
        assertNotNull("no server on port " + port, sv.d);
        return sv;
    }

    Peer(int port) throws IOException {
        // A null host means the loopback address.
        s = new Socket((String) null, port);
        // A read times out after 10 s with SocketTimeoutException, so await fails instead of
        // hanging.
        s.setSoTimeout(10000);
        net = new Net(s);
    }

    void send(Message m) throws IOException {
        net.send(m);
    }

    Message receive() throws IOException {
        return net.receive();
    }

    /** The next message of that type; those before it are passed over. */
    Message await(int type) throws IOException {
        Message m;
        do
            m = net.receive();
        while (m.getType() != type);
        return m;
    }

    /** The next SUPD with that param about user uid. */
    SupdMessage supd(int param, int uid) throws IOException {
        SupdMessage m;
        do
            m = (SupdMessage) await(Const.SUPD);
        while (m.getPARAM() != param || m.getUID() != uid);
        return m;
    }

    int login(String name) throws IOException {
        send(new LoginMessage(name, " "));
        uid = ((LogaccMessage) await(Const.LOGACC)).getUID();
        // A UID of 0 means the server refused the login.
        if (uid == 0)
            fail(name + " refused");
        return uid;
    }

    /** Opens a new CHAT session, of which this peer is the master. */
    CommandMessage open() throws IOException {
        send(new JoinMessage(Const.CHAT, 0));
        return (CommandMessage) await(Const.COMMAND);
    }

    /** Joins the session sid of master, who agrees. */
    CommandMessage join(Peer master, int sid) throws IOException {
        send(new JoinMessage(Const.CHAT, sid));
        JaskMessage ja = (JaskMessage) master.await(Const.JASK);
        master.send(new JansMessage(ja.getAT(), ja.getSID(), ja.getUID(), Const.YES));
        // The COMMAND comes only after the master's YES.
        return (CommandMessage) await(Const.COMMAND);
    }

    void close() throws IOException {
        s.close();
    }
}
