package messages;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * One end of a client/server connection; messages travel as serialized objects.
 * Each socket gets two Nets, one that only sends (in its ThreadOut) and one that only receives
 * (in its input thread), so the object streams are made on first use and not here.
 */
public class Net {
    private Socket s;
    private ObjectInputStream in;
    private ObjectOutputStream out;

    public Net(Socket s) {
        this.s = s;
    }

    public Message receive() throws IOException {
        // Made on first read: ObjectInputStream's constructor blocks until the peer's stream
        // header arrives.
        if (in == null)
            in = new ObjectInputStream(s.getInputStream());
        try {
            return (Message) in.readObject();
        } catch (ClassNotFoundException e) {
            // A class unknown on this side surfaces as an IOException, like a broken connection.
            throw new IOException("Net: unknown message " + e.getMessage());
        }
    }

    /**
     * synchronized so two threads never interleave the bytes of their objects.
     */
    public synchronized void send(Message m) throws IOException {
        if (out == null)
            out = new ObjectOutputStream(s.getOutputStream());
        out.writeObject(m);
        // forget what was written, so that every message goes out whole and nothing is kept
        out.reset();
        out.flush();
    }

    public void close() {
        try {
            s.close();
        } catch (Exception e) {
            System.out.println("Net: " + e);
        }
    }

    public String getHost() {
        // May do a reverse DNS lookup, which can be slow.
        return s.getInetAddress().getHostName();
    }
}
