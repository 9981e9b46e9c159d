package structures;

import messages.Message;

/**
 * LocalApplications keys one handle per application by its AID.
 */
public interface Handle
//handle interface
{
	public void send(Message message);
	//message to applications

	public void finish();
	//finish application

	public void setFocus();
	//bring application window to focus
}
