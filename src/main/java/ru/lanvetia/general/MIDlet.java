/*
 * Sets up the application in the constructor: starts the logger, creates the game canvas and makes
 * it current, then starts an AudioFactory given that canvas. The display is kept static so
 * getDisplay can hand it out.
 */
package ru.lanvetia.general;

import javax.microedition.lcdui.Display;

import unnamed.AudioFactory;
import unnamed.GameCanvas;
import unnamed.Logger;

public class MIDlet extends javax.microedition.midlet.MIDlet {

	private AudioFactory gameLoop;
	private GameCanvas gameCanvas;
	private static Display display;

	public MIDlet() {
		Logger.init(this, true, 10000);
		
		gameCanvas = new GameCanvas( this );
		
		// Stays null until this constructor has run, so getDisplay returns null before that.
		display = Display.getDisplay( this );
		display.setCurrent( gameCanvas );
		
		gameLoop = new AudioFactory( gameCanvas );
		gameLoop.start();
	}

	public final void startApp() {
	}

	public final void pauseApp() {
	}

	/**
	 * Pauses the game and stops its music before notifyDestroyed.
	 */
	public final void destroyApp(boolean unconditional) {
		gameCanvas.pause();
		notifyDestroyed();
	}

	public static final Display getDisplay() {
		return display;
	}
}
