/*
 * Owns the server's five in-memory tables. Each is created once in the constructor and handed out
 * by a getter, so every caller of a getter shares the same table object. run does no work on the
 * tables itself.
 */
package threads;

import structures.AppDetails;
import structures.Applications;
import structures.DbSessions;
import structures.Participants;
import structures.Users;

/*****************************************************************/
/**** Class Thread of the server's database ****/
/*****************************************************************/
public class DbThread extends Thread {
    /**
     * The users table holds the users logged in: handleLOGIN adds to it and logout removes.
     */
    private Users users;
    private Participants participants;
    private Applications applications;
    private DbSessions sessions;
    private AppDetails appDetails;
    
    public DbThread() {
        users = new Users();
        participants = new Participants();
        applications = new Applications();
        sessions = new DbSessions();
        appDetails = new AppDetails();
    }
    
    /**
     * Only prints a start message and returns, so starting this thread ends it at once and leaves
     * the tables to their callers.
     */
    public void run() {
        System.out.println("DbThread: Database thread started");
    }
    
    public Users getUsers() {
        return users;
    }
    
    public Participants getParticipants() {
        return participants;
    }
    
    public Applications getApplications() {
        return applications;
    }
    
    public DbSessions getSessions() {
        return sessions;
    }
    
    public AppDetails getAppDetails() {
        return appDetails;
    }
}
