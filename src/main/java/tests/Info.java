/*
 * Runs a console menu thread that reads a number from standard input and prints what the DbThread
 * holds about running applications. Dialog calls Choice over and over and stops when input ends.
 * Choice 1 prints the application list built from the database thread's Applications, Users,
 * DbSessions and AppDetails tables. ThreadIn also calls listApplications directly after handling a
 * message, without starting this thread.
 */
package tests;

import java.io.DataInputStream;

import structures.AppDetails;
import structures.Applications;
import structures.DbSessions;
import structures.Users;

import threads.ComThread;
import threads.DbThread;

public class Info extends Thread {
    ComThread c;
    DbThread d;
    
    public Info(ComThread c, DbThread d) {
        this.c = c;
        this.d = d;
    }
    
    public void run() {
        System.out.println("Info thread started");
        Dialog();
    }
    
    /**
     * Returns the typed menu number, or -1 when standard input has ended.
     */
    private int Choice() {
        DataInputStream in = new DataInputStream(System.in);
        int m;
        System.out.println("Information :");
        System.out.println("APPLICATIONS 1");
        System.out.println("PARTICIPANTS 2");
        System.out.println("SESSIONS     3");
        try {
            String line = in.readLine();
            // End of input ends the dialog.
            if (line == null)
                return -1;
            m = Integer.parseInt(line);
        } catch (Exception e) {
            System.out.println("Err: " + e);
            // A line that is not an integer makes parseInt throw, and 10 turns it into an unknown
            // option that Dialog only reports.
            m = 10;
        }
        return m;
    }
    
    private void Dialog() {
        int choice = 0;
        // The loop runs until the input ends.
        do {
            choice = Choice();
            // Any value other than 1, 2, 3 or -1, including 0 or 10, falls to default and the menu
            // is shown again.
            switch (choice) {
            case 1:
                listApplications();
                break;
            case 2:
                listParticipants();
                break;
            case 3:
                listSessions();
                break;
            case -1:
                return;
            default:
                System.out.println("Not implemented yet");
                break;
            }
        } while (true);
    }
    
    public void listApplications() {
        int i = 0;
        Applications a;
        Users u;
        AppDetails d2;
        DbSessions s;
        a = this.d.getApplications();
        u = this.d.getUsers();
        d2 = this.d.getAppDetails();
        s = this.d.getSessions();
        Integer aid, sid, uid;
        int master, type;
        String username, appname;
        System.out.println("APPLICATIONS");
        // The three vectors of Applications are read as parallel: entry i of AIDVector, SIDVector
        // and UIDVector describe one application. Only AIDVector sets the loop bound.
        for (i = 0; i < a.AIDVector.size(); i++) {
            aid = (Integer)a.AIDVector.elementAt(i);
            sid = (Integer)a.SIDVector.elementAt(i);
            uid = (Integer)a.UIDVector.elementAt(i);
            username = u.getName(uid);
            // The session's master UID and its type are looked up by SID, and the type then keys
            // AppDetails for the application name.
            master = s.getMaster(sid);
            type = s.getType(sid);
            appname = d2.getName(type);
            System.out.print("AID: " + aid.intValue() + " SID: " + sid.intValue() + " app: " + appname + " user: " + username );
            // A user is marked master when its UID equals the session's master, for example uid 5
            // in a session whose master is 5.
            if (uid.intValue() == master)
                System.out.println(" master");
            else
                System.out.println("");
        }
    }
    
    void listParticipants() {
        
    }
    
    void listSessions() {
        
    }
}
