/*
 * Stand-in for the browser's plug-in base class. The browser loaded the plug-in's own native
 * library; this loads the native stand-in built from stubs/local.c (liblocal.so, found through
 * java.library.path).
 */
package netscape.plugin;

public class Plugin {
    static {
        System.loadLibrary("local");
    }
}
