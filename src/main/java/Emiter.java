import consts.Const;

import interfaces.AppletBase;

import java.awt.Graphics;

import messages.AppEventMessage;

/**
 * Applet that sends q messages to its session, d milliseconds apart (page parameters q and d),
 * through a Sender, and shows how far it got as a bar 260 pixels long.
 */
public class Emiter extends AppletBase {
	
	/**
	 * The filled part of the bar runs from sx1 to sx2; both start at 10, so the bar starts empty.
	 */
	int sx1 = 10;
	int sx2 = 10;
	int sratio = 0;
	
	public void init(){
		register();
		// getParameter returns null for a missing q or d, and parseInt then throws
		// NumberFormatException, as it does for any non-number.
		int q = Integer.parseInt(getParameter("q"));
		int d = Integer.parseInt(getParameter("d"));
		new Sender(q, d, this).start();
	}
	
	public void sendMsg(int q, int i){
		String text = "Emiter: message " + i + " of " + q;
		send(new AppEventMessage(Const.DATA, text.getBytes()));
	}
	
	public void sleep(int d){
		try{
			Thread.sleep(d);
		}catch(Exception e){
			// An interruption only ends the pause early.
			System.out.println("Emiter: " + e);
		}
	}
	
	public void paint(Graphics g){
		g.drawRect(sx1, 10, 260, 20);
		// The fill width is sx2 - sx1: 0 at the start and 260, the whole bar, at 100 %.
		g.fillRect(sx1, 10, sx2 - sx1, 20);
		g.drawString(sratio + " %", sx1, 50);
	}
	
	public void receive(AppEventMessage m){
		System.out.println("Emiter: received " + new String(m.getData()));
	}
}
