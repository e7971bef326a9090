package com.sg.zendavan;

/**
 * The host's exit question: out asks the player whether to leave the game; the string is unused.
 */
public interface QuitPrompt {
	/**
	 * Called on the game's thread. MainActivity moves the dialog to the UI thread itself.
	 */
	public void out(String str);
}
