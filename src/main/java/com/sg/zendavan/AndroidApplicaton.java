package com.sg.zendavan;

/**
 * Takes a string for output; implementations choose where it goes.
 */
public interface AndroidApplicaton {
	public void out(String str);
}
