/*
 * Stand-in for the browser's privilege manager: nothing here runs in a browser's sandbox, so
 * every privilege asked for is granted.
 */
package netscape.security;

public class PrivilegeManager {
    public static void enablePrivilege(String target) {
    }
}
