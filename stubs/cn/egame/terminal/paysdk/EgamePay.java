/*
 * Stand-in for the billing SDK (cn.egame.terminal.paysdk), which can't be had here. No payment
 * service stands behind it: every request is answered at once, on the calling thread, as unpaid
 * (payFailed with UNPAID). Only a test's own call to answerPaid(true) makes it answer paySuccess.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public class EgamePay {
	/** The error code that payFailed carries when the purchase is refused. */
	public static final int UNPAID = -1;

	private static boolean paid;

	/** For tests only: whether later requests are answered as paid. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		if (paid) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, UNPAID);
		}
	}
}
