/*
 * Stand-in for the billing SDK's listener (cn.egame.terminal.paysdk), which can't be had here:
 * just the three answers that Amessage receives.
 */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
	void paySuccess(Map<String, String> params);

	void payFailed(Map<String, String> params, int errorInt);

	void payCancel(Map<String, String> params);
}
