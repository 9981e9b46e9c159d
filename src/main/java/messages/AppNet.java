package messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * The plug-in's end of a connection from a local program that it started, which need not be
 * written in Java: plain binary, no object streams. The program first sends the AID it was
 * started with (an int); after that every message in either direction is its type (an int),
 * the length of its data (an int) and the data.
 */
public class AppNet {
    private Socket s;
    private DataInputStream in;
    private DataOutputStream out;

    public AppNet(Socket s) {
        this.s = s;
    }

    public int waitForRegister() {
        try {
            return input().readInt();
        } catch (IOException e) {
            System.out.println("AppNet: application did not register " + e);
            // 0 stands for "did not register"; callers cannot tell it from an AID of 0.
            return 0;
        }
    }

    public AppEventMessage receive() throws IOException {
        DataInputStream in = input();
        int type = in.readInt();
        // The length comes from the peer; a negative one throws NegativeArraySizeException.
        byte data[] = new byte[in.readInt()];
        // Blocks until every byte has come; a stream that ends first throws EOFException.
        in.readFully(data);
        return new AppEventMessage(type, data);
    }

    /**
     * synchronized so the type, length and data of two messages never interleave on the stream.
     */
    public synchronized void send(Message m) throws IOException {
        // A message that is not an AppEventMessage goes out as its type, length 0 and no data.
        byte data[] = new byte[0];
        if (m instanceof AppEventMessage)
            data = ((AppEventMessage) m).getData();
        if (out == null)
            out = new DataOutputStream(s.getOutputStream());
        out.writeInt(m.getType());
        out.writeInt(data.length);
        out.write(data);
        out.flush();
    }

    public void close() {
        try {
            s.close();
        } catch (Exception e) {
            System.out.println("AppNet: " + e);
        }
    }

    /**
     * Made once and reused, so bytes this stream has already read are not lost between messages.
     */
    private synchronized DataInputStream input() throws IOException {
        if (in == null)
            in = new DataInputStream(s.getInputStream());
        return in;
    }
}
