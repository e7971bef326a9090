/*
 * Hooks Message uses to start a payment through toSend, plus three dialog calls.
 */
package com.sg.zendavan;

public interface MessageInterface {
	public void toSend(String contest,int settleTip);
	public void dialogGame();
	public void diaLogQuit();
	public void diaLogLevel();
}
