/*
 * Stand-in for the browser's JavaScript objects, which only a browser gave a plug-in and its
 * applets. Members are a plain table; call and eval record what was asked, so that it can be
 * read back, and call("open", ...) answers a new window object. An applet's window is given with
 * setWindow by whoever plays the browser's part.
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.Hashtable;
import java.util.Vector;

public class JSObject {
    private static Hashtable windows = new Hashtable();
    private Hashtable members = new Hashtable();
    private Vector asked = new Vector();

    public static JSObject getWindow(Applet a) {
        return (JSObject) windows.get(a);
    }

    public static void setWindow(Applet a, JSObject window) {
        windows.put(a, window);
    }

    public Object getMember(String name) {
        return members.get(name);
    }

    public void setMember(String name, Object value) {
        members.put(name, value);
    }

    public Object call(String name, Object args[]) {
        String text = name + "(";
        for (int i = 0; args != null && i < args.length; i++)
            text = text + (i > 0 ? "," : "") + args[i];
        ask(text + ")");
        if (!name.equals("open"))
            return null;
        // a new top window, opened by this one
        JSObject window = new JSObject();
        window.setMember("top", window);
        window.setMember("opener", this);
        return window;
    }

    /**
     * This only records the script and gives null, unlike the browser's JSObject, which runs it
     * and answers its result.
     */
    public Object eval(String script) {
        ask(script);
        return null;
    }

    /** What was asked of this object by call and eval, in order. */
    public Vector asked() {
        return asked;
    }

    private void ask(String text) {
        System.out.println("JSObject: " + text);
        asked.addElement(text);
    }
}
