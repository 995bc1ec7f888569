package com.jalvirel.mad;

import javax.microedition.lcdui.Graphics;

/**
 * Hooks called from the game view's frame routines.
 */
public class FrameHooks {
	/**
	 * All hooks have empty bodies, so GameView's calls currently have no effect.
	 */
	public static void onKeyPressed(int keyCode, int gameAction) {}
	public static void onKeyReleased(int keyCode, int gameAction) {}
	public static void onTick() {}
	public static void onPaint(Graphics g) {}
}
