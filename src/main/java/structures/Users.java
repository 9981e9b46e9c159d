/*
 * Keeps user accounts (UID, name, password and privilege string) in four parallel vectors, filled
 * from a configuration file by init. Each added user gets the next UID from a counter that starts
 * at 1, so UIDs are never 0 or negative. Name lookups use the first match in NameVector.
 * checkPasswd uses 0 to mean failure, while getUID uses -1 for an unknown name. The methods that
 * touch the vectors are synchronized.
 */
package structures;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.StringTokenizer;
import java.util.Vector;

public class Users
{
	/**
	 * The four vectors are indexed together: position i in each holds one account.
	 */
	private Vector UIDVector;
	private Vector NameVector;
	private Vector PasswdVector;
	private Vector PrivVector;
	
	/**
	 * The next UID to hand out. It only ever grows, so a removed user's UID is never reused.
	 */
	private int currentUID;

	public Users()
	{
		UIDVector=new Vector();
		NameVector=new Vector();
		PasswdVector=new Vector();
		PrivVector=new Vector();
		currentUID=1;
	}

	/**
	 * Duplicate names are not checked. A later account with the same name cannot be reached by
	 * name, because lookups stop at the first match.
	 */
	synchronized public void addUser(String name, String passwd, String priv)
	//add user to structure
	{
		int UID=newUID();
		Integer uid=new Integer(UID);
		UIDVector.addElement(uid);
		NameVector.addElement(name);
		PasswdVector.addElement(passwd);
		PrivVector.addElement(priv);
		System.out.println("Users: new user added; UID "+UID+" name "+name+
				" privileges "+priv);
	}

	synchronized public void removeUser(int UID)
	//remove user from structure
	{
		Integer uid=new Integer(UID);
		int i=UIDVector.indexOf(uid);
		if(i!=-1)
		{
			UIDVector.removeElementAt(i);
			NameVector.removeElementAt(i);
			PasswdVector.removeElementAt(i);
			PrivVector.removeElementAt(i);
			System.out.println("Users: user "+UID+" removed");
		}
		else
		{
			System.out.println("Users: user "+UID+
					" does not have an account, cannot remove");
		}
	}

	synchronized public String getPasswd(String name)
	//get passwd based on name
	{	
		String passwd;
		// Looks up by name and returns null when the name is unknown.
		int i=NameVector.indexOf(name);
		if(i!=-1)
		{
			passwd=(String)PasswdVector.elementAt(i);
		}
		else
		{
			System.out.println("Users: user "+name+
					" does not have an account, cannot find password");
			passwd=null;
		}
		return passwd;
	}

	synchronized public String getName(int UID)
	//get name based on UID
	{	
		String name;
		Integer uid=new Integer(UID);
		int i=UIDVector.indexOf(uid);
		if(i!=-1)
		{
			name=(String)NameVector.elementAt(i);
		}
		else
		{
			System.out.println("Users: user "+UID+
					" does not have an account, cannot find name");
			name=null;
		}
		return name;
	}


	synchronized public String getPriv(int UID)
	//get privilegs
	{	
		String priv;
		Integer uid=new Integer(UID);
		int i=UIDVector.indexOf(uid);
		if(i!=-1)
		{
			priv=(String)PrivVector.elementAt(i);
		}
		else
		{
			System.out.println("Users: user "+UID+
					" does not have an account, cannot find privileges");
			priv=null;
		}
		return priv;
	}

	synchronized public int getUID(String name)
	//get UID based on name
	{	
		int UID;
		// Unlike checkPasswd, a missing name gives -1 here, not 0.
		int i=NameVector.indexOf(name);
		if(i!=-1)
		{
			UID=((Integer)UIDVector.elementAt(i)).intValue();
		}
		else
		{
			System.out.println("Users: user "+name+
					" does not have an account, cannot find UID");
			UID=-1;
		}
		return UID;
	}

	/**
	 * Returns the user's UID on a match. It returns 0 both for a wrong password and for an unknown
	 * name, and no valid UID is 0. Calling getPasswd and getUID from this synchronized method is
	 * allowed, because Java locks are reentrant.
	 */
	synchronized public int checkPasswd(String name, String passwd)
	//check passwd
	{
		int UID;
		String p=getPasswd(name);
		if(p!=null)
		{
			if(p.equals(passwd))
				UID=getUID(name);
			else
				UID=0;
		}
		else
		{
			UID=0;
		}
	return UID;
	}

	public void init()
	//load users from file
	{
		DataInputStream in;
		String line;
		String tokens[]=new String[3];
		StringTokenizer tok;
		FileInputStream FIn;

		try
		{
			// The path is relative to the process's working directory. If the file cannot be
			// opened, the process exits with status 1.
			FIn=new FileInputStream("../conf/users.conf");
		}
		catch(Exception e)
		{
			System.out.println("Users: cannot open file "+"../conf/users.conf");
			FIn=null;
			System.exit(1);
		}
		in=new DataInputStream(FIn);
		do
		{
			try
			{
				line=in.readLine();
			}
			catch(Exception e)
			{
				System.out.println("Users: "+e);
				line=null;
				System.exit(1);
			}
			if(line!=null)
			{
				// Lines starting with "//" or a space, and empty lines, are skipped as comments or
				// padding.
				if((line.startsWith("//"))||(line.startsWith(" "))||
					(line.startsWith("\n"))||(line.length()==0))
					continue;
				tok=new StringTokenizer(line);
				// Each data line must have exactly three whitespace-separated tokens, in the order
				// name, password, privilege. Any other count ends the process.
				if(tok.countTokens()!=tokens.length)
				{
					System.out.println("Users: user.conf file - wrong format");
					System.exit(1);
				}
				for(int i=0;i<tokens.length;i++)
				{
					// The privilege token is stored with a leading space. For example, the line "n
					// p q" calls addUser("n", "p", " q").
					if(i==2)
					{
						tokens[2]=new String(" ");
						tokens[2]=tokens[2].concat(tok.nextToken());
					}	
					else
						tokens[i]=tok.nextToken();
				}		
				addUser(tokens[0],tokens[1],tokens[2]);
				System.out.println("Users: user added with parameters "+
					tokens[0]+" "+tokens[2]);
			}
		
		} while(line!=null);
		try
		{
			in.close();
		}
		catch(Exception e)
		{
			System.out.println("Users: "+e);
		}
	}

	private int newUID()
	{
		// Returns the current value and then increments it, so the first three users get UIDs 1, 2
		// and 3.
		int a=currentUID;
		currentUID++;
		return a;
	}
}
