/*
 * Loads a table from ../conf/applications.conf at construction, mapping each application type
 * number to a name and a master flag, and answers lookups by type. Three parallel Vectors hold the
 * entries, so one index across them describes one type. addDetails appends to all three together,
 * and needsMaster and getName find the type's index in ATVector and read the other Vectors at that
 * index.
 */
package structures;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* This class implements association between applications types and
* applications names. In fact it is read of red applications.conf file.
* This is local structure for host.
*
* @see    AppDetails
*/

public class AppDetails {

    /**
     * Entries are matched by Integer equality through indexOf, so if a type is listed twice only
     * its first entry is ever found.
     */
    private Vector ATVector;
    private Vector NameVector;
    private Vector MasterVector;

    public AppDetails() {
	ATVector = new Vector();
	NameVector = new Vector();
	MasterVector = new Vector();
	initAppDetails();
    }

    public void addDetails(int at, String name, boolean masterNeeded) {
	Integer at_int = new Integer(at);
	Boolean master_bool = new Boolean(masterNeeded);
	ATVector.addElement(at_int);
	NameVector.addElement(name);
	MasterVector.addElement(master_bool);
    }

    /**
     * An unknown type yields false after a console message.
     */
    public boolean needsMaster(int at) {
	boolean ret;
	Integer at_int = new Integer(at);
	int i = ATVector.indexOf(at_int);
	if (i != -1) 
	    ret = ((Boolean) MasterVector.elementAt(i)).booleanValue();
	else {
	    System.out.println("AppDetails: application type "+at+" does not exist, cannot find master");
	    ret =  false;
	}
	return ret;
    }

    public String getName(int at) {
	String ret;
	Integer at_int = new Integer(at);
	int i = ATVector.indexOf(at_int);
	// Returns a new String copy of the stored name; an unknown type yields null.
	if (i != -1) 
	    ret = new String((String) NameVector.elementAt(i));
	else {
	    System.out.println("AppDetails: application type "+at+"does not exist, cannot find name");
	    ret = null;
	}
	return ret;
    }
    
    private void initAppDetails() {
	// all inicjalization data are taken from configuration
	// files
	DataInputStream datainputstream = null;	
	// Each accepted line must hold exactly nF whitespace-separated tokens: the type number, then
	// the name.
	int nF = 2;	// number of entries
	String buffer;
	String [] fs;
	fs = new String[nF];
	try {
	    FileInputStream input = new FileInputStream("../conf/applications.conf");
	    datainputstream = new DataInputStream(input);
	} catch (Exception exception) {
	    System.out.println("AppDetails: cannot open file ../conf/applications.conf");
	    datainputstream = null;
	    // A file that cannot be opened ends the whole process with status 1.
	    System.exit(1);
	}
	do {
	    try {
		buffer = datainputstream.readLine();
	    } catch (Exception exception1) {
		System.out.println("AppDetails: "+exception1);
		buffer = null;
		System.exit(1);
	    }
	    // Empty lines, lines starting with // and lines starting with a space are skipped, so
	    // indented text also works as a comment.
	    if (buffer != null && buffer.length() != 0
		&& !(buffer.startsWith("//"))
		&& !(buffer.startsWith(" "))
		&& !(buffer.startsWith("\n"))) {
		StringTokenizer tokens = new StringTokenizer(buffer);
		if (tokens.countTokens() != nF) {
		    System.out.println("AppDetails: applications.conf file - wrong format");
		    System.exit(1);
		}
		for (int i = 0; i < nF; i++)
		    fs[i] = tokens.nextToken();
		
		// Every configured type is registered with the master flag true; for example the line "3
		// chat" adds type 3 named chat, and needsMaster(3) then returns true. A non-numeric first
		// token throws NumberFormatException out of the constructor.
		addDetails(Integer.parseInt(fs[0]), fs[1], true);
		System.out.println("AppDetails: application type "+Integer.parseInt(fs[0])+" added with name "+fs[1]);
	    }
	} while (buffer != null);
	try {
	    datainputstream.close();
	} catch (Exception exception2) {
	    System.out.println("AppDetails: "+exception2);
	}
    }
}
