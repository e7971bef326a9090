/*
 * The desktop start: a stand-in for the Android host (MainActivity and Amessage), so that the game
 * runs in libGDX's desktop backend. It answers as a player with no billing service who declines
 * every dialog: purchases are refused as the billing stand-in refuses them, and the exit and
 * return questions are answered no.
 */
package com.sg.zendavan;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopStart implements QuitPrompt, MessageInterface {

	public static void main(String[] args) {
		DesktopStart host = new DesktopStart();
		Message.mesInterface = host;
		UI.mesInterface = host;
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("zendavan");
		config.setWindowedMode(800, 480);
		new Lwjgl3Application(new GMIDlet(host), config);
	}

	@Override
	public void out(String str) {
		Engine.relievePause();
	}

	@Override
	public void toSend(String contest, int settleTip) {
		// As Amessage's payFailed does for a refused purchase.
		System.out.println("purchase refused: " + Message.PPName[settleTip]);
		if (Engine.gameRank == 10 || Engine.gameRank == 20 || Engine.gameRank == 30) {
			Engine.teachTouch = true;
		}
		Message.sendfaile();
	}

	@Override
	public void dialogGame() {
		diaLogQuit();
	}

	@Override
	public void diaLogQuit() {
		if (Button.hasCloseShopCencal) {
			Engine.relievePause();
		}
	}

	@Override
	public void diaLogLevel() {
		System.out.println("游戏通关！");
	}
}
