/*
 * The first test writes a shell script that starts this class's main in a new JVM as a local
 * program, starts that program through the page for a CHAT session, and checks that its control
 * frame reaches the page and its data frames reach the session master as events. main is that
 * program: it sends a CONTROL and a DATA frame, then echoes each DATA frame it reads, and creates
 * program.ended once its connection fails. The second test registers the page's window as a script
 * and reads back, from the window's record of calls and evals, what the plug-in asked of it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import consts.CAConsts;
import consts.Const;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Socket;

import messages.AppEventMessage;
import messages.CAppAnswerEventMessage;
import messages.CommandMessage;
import messages.EventMessage;

import netscape.javascript.JSObject;

import org.junit.Test;

import structures.ScriptHandle;

/** Local programs and page scripts reach their session through the plug-in. */
public class ProgramAndScriptTest {

    /**
     * Takes either message kind; any other object fails with ClassCastException.
     */
    private static String data(Object m) {
        return new String(m instanceof EventMessage ? ((EventMessage) m).getData() : ((AppEventMessage) m).getData());
    }

    @Test
    public void localProgramTakesPartInItsSession() throws Exception {
        File ended = new File("program.ended");
        // Removes a marker left by an earlier run, which would otherwise satisfy the wait at the
        // end at once.
        ended.delete();
        File program = new File("program.sh");
        FileWriter w = new FileWriter(program);
        // exec makes the shell process become the JVM, which gets the same java.home and class
        // path and the script's arguments through "$@"; its output goes to program.log.
        w.write("#!/bin/sh\nexec '" + System.getProperty("java.home") + "/bin/java' -cp '"
                + System.getProperty("java.class.path") + "' ProgramAndScriptTest \"$@\" > program.log 2>&1\n");
        w.close();
        // Without the executable bit the script cannot be launched.
        program.setExecutable(true);

        Page page = new Page();
        page.path = program.getAbsolutePath();
        int aid = page.joinSession("program-a");
        Peer x = page.master;
        CommandMessage cx = page.masterCommand;
        page.startApplication(Const.CHAT, aid);
        // The control frame is the first one main writes, so it is the first entry that reaches
        // fromApps, tagged with the program's application id.
        Object control[] = Page.next(page.fromApps);
        assertEquals(aid, control[0]);
        assertEquals("control", data(control[1]));
        assertEquals("ping", data(x.await(Const.EVENT)));
        x.send(new EventMessage(cx.getAID(), "pong".getBytes()));
        // The program answers each DATA frame with "echo " plus its bytes, so "pong" comes back as
        // "echo pong".
        assertEquals("echo pong", data(x.await(Const.EVENT)));
        page.finish(aid);
        assertFalse(page.appExists(aid));
        // Finishing closes the program's socket; its next readInt throws, and only then is
        // program.ended created.
        Page.waitUntil("the program's connection closed", ended::exists);
        x.close();
    }

    /** The local program: registers, and answers each event of its session with an echo. */
    public static void main(String argv[]) throws IOException {
        // A null host name connects to the loopback address; the port is the second argument.
        Socket s = new Socket((String) null, Integer.parseInt(argv[1]));
        DataInputStream in = new DataInputStream(s.getInputStream());
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        // The first argument goes out as a bare int before any frame.
        out.writeInt(Integer.parseInt(argv[0]));
        send(out, Const.CONTROL, "control");
        send(out, Const.DATA, "ping");
        try {
            while (true) {
                int type = in.readInt();
                // Frames are an int type, an int length, then that many bytes.
                byte data[] = new byte[in.readInt()];
                in.readFully(data);
                // CONTROL and any other type are read in full and ignored.
                if (type == Const.DATA)
                    send(out, Const.DATA, "echo " + new String(data));
            }
        } catch (IOException e) {
            new File("program.ended").createNewFile();
        }
    }

    private static void send(DataOutputStream out, int type, String text) throws IOException {
        out.writeInt(type);
        // writeBytes writes one byte per char, so the length written always equals the bytes that
        // follow; "ping" goes as type, 4, then four bytes.
        out.writeInt(text.length());
        out.writeBytes(text);
    }

    @Test
    public void pageScriptTakesPartInItsSession() throws Exception {
        Page page = new Page();
        int aid = page.joinSession("script-a");
        Peer x = page.master;
        CommandMessage cx = page.masterCommand;
        page.startApplet("script.html", aid, "main");
        JSObject window = page.frame();
        // The returned handle sends this script's messages into the session.
        ScriptHandle h = page.local().addScript(window);
        h.putMessage("hello");
        assertEquals("hello", data(x.await(Const.EVENT)));
        x.send(new EventMessage(cx.getAID(), "reply".getBytes()));
        // An event for the script is delivered as a Tango_receive call with its text as the
        // argument.
        Page.waitUntil("Tango_receive", () -> window.asked().contains("Tango_receive(reply)"));

        h.askMaster();
        // askMaster goes to the page as an application message holding the single byte ISMASTER.
        Object ask[] = Page.next(page.fromApps);
        assertEquals(aid, ask[0]);
        assertArrayEquals(new byte[] { CAConsts.ISMASTER }, ((AppEventMessage) ask[1]).getData());
        // An answer of YES becomes a Tango_setMaster() call on the window, and NO below becomes
        // Tango_setSlave().
        page.sendApp(aid, new CAppAnswerEventMessage(new byte[] { CAConsts.ISMASTER, CAConsts.YES }));
        Page.waitUntil("Tango_setMaster", () -> window.asked().contains("Tango_setMaster()"));
        page.sendApp(aid, new CAppAnswerEventMessage(new byte[] { CAConsts.ISMASTER, CAConsts.NO }));
        Page.waitUntil("Tango_setSlave", () -> window.asked().contains("Tango_setSlave()"));

        page.setFocus(aid);
        // Checked without waiting, so focus(); must be asked before setFocus returns; the same
        // holds for close(); after finish.
        assertTrue(window.asked().contains("focus();"));
        page.finish(aid);
        assertTrue(window.asked().contains("close();"));
        x.close();
    }
}
