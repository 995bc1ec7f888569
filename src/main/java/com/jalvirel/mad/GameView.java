/*
 * A GameCanvas that forwards key, pointer, visibility and size events to a Game and drives it from
 * a java.util.Timer loop. start schedules a task that runs FrameHooks.onTick, then game.update,
 * then a repaint that finishes before the tick returns. paint draws the game directly, or through
 * an off-screen image when the platform does not double buffer, and then calls FrameHooks.onPaint.
 * The running flag, set by start, resume, pause and stop, gates each tick, and the static
 * accessors give the anonymous task its reads of the view's fields.
 */
package com.jalvirel.mad;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class GameView extends GameCanvas {

    private Game game;
    private boolean running = false;
    private boolean paused;
    private Timer loopTimer;
    private Timer auxTimer;
    private TimerTask loopTask;
    private TimerTask auxTask;
    private int period;
    private int mode;
    private Image backBuffer;
    private Graphics backGraphics;
    private boolean skipFirstPaint = true;

    GameView(Game game) {
        super(false);
	// The off-screen image is sized to the canvas once, here; sizeChanged only forwards the new
	// size to the game.
	if (!this.isDoubleBuffered()) {
	   this.backBuffer = Image.createImage(getWidth(), getHeight());
	   this.backGraphics = this.backBuffer.getGraphics();
	}
        this.game = game;
    }

    public void paint(Graphics g) {
	// The first paint request is ignored
	if (skipFirstPaint) {
		skipFirstPaint = false;
		return;
	}
        
	if (this.isDoubleBuffered()) {
		game.paint(g);
	} else {
		// The game draws the whole frame off screen, and a single drawImage at the top-left corner
		// then puts it on the display.
		game.paint(backGraphics);
		g.drawImage(backBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
	}

	// The hook gets the screen Graphics after the game has drawn, so anything it draws lies on top
	// of the frame.
	FrameHooks.onPaint(g);
    }

    protected void keyPressed(int keyCode) {
        // The game sees the key before the hook does, and the game action is looked up again for
        // each of the two calls.
        game.keyPressed(keyCode, this.getGameAction(keyCode));
	FrameHooks.onKeyPressed(keyCode, this.getGameAction(keyCode));
    }

    protected void keyRepeated(int keyCode) {
		game.keyRepeated(keyCode, this.getGameAction(keyCode));
    }

    protected void keyReleased(int keyCode) {
        game.keyReleased(keyCode, this.getGameAction(keyCode));
	FrameHooks.onKeyReleased(keyCode, this.getGameAction(keyCode));
    }

    protected void pointerPressed(int x, int y) {

        game.pointerPressed(x, y);

    }

    protected void pointerReleased(int x, int y) {

        game.pointerReleased(x, y);

    }

    protected void pointerDragged(int x, int y) {

        game.pointerDragged(x, y);

    }

    protected void hideNotify() {

        game.hideNotify();

    }

    protected void showNotify() {

        game.showNotify();

    }

    protected void sizeChanged(int width, int height) {

        game.sizeChanged(width, height);

    }

    public void start(final int period, int mode) {

        // Stopping first cancels the earlier timer, so a second start does not leave the old loop
        // running alongside the new one.
        if (loopTask != null) {
            stop();
        }

        this.mode = mode;
        this.period = period;


        running = true;
        paused = false;

        loopTask = new TimerTask() {

            public void run() {
                // pause clears running, so the timer keeps firing but each tick returns at once,
                // with no update and no repaint.
                if (!running) {
                    return;
                }
                long time = 0L;
                // In mode 4 the tick measures how late this run started, as the current time minus
                // the time it was scheduled for.
                if (GameView.getMode(GameView.this) == 4) {
                    time = System.currentTimeMillis() - this.scheduledExecutionTime();
                    if (time >= GameView.getPeriod(GameView.this)) {
                    }
                }
                
                FrameHooks.onTick();
                GameView.getGame(GameView.this).update();
                
                if (!GameView.isPaused(GameView.this)) {
                    repaint();                    
                    // serviceRepaints blocks until the queued paint has run, so each frame is
                    // drawn before the next tick can update the game.
                    serviceRepaints();
                }
            }
        };
        loopTimer = new Timer();

        // Mode 1 uses fixed-delay scheduling: with a period of 50 ms and a run that takes 70 ms,
        // the next run starts 50 ms after that run ends. Every other mode uses fixed-rate
        // scheduling, which starts late runs sooner to keep to the original timetable.
        if (mode == 1) {
            loopTimer.schedule(loopTask, 0L, period);
        } else {
            loopTimer.scheduleAtFixedRate(loopTask, 0L, period);
        }
    }

    public void stop() {

        if (loopTimer != null) {
            loopTimer.cancel();
        }
        if (loopTask != null) {
            loopTask.cancel();
        }
        // The auxiliary timer and task are cancelled only while the paused flag is set.
        if (paused) {
            if (auxTimer != null) {
                auxTimer.cancel();
            }
            if (auxTask != null) {
                auxTask.cancel();
            }
        }

        running = false;
        paused = false;
        auxTimer = null;
        auxTask = null;
        loopTimer = null;
        auxTimer = null;

    }

    static boolean isRunning(GameView view) {
        return view.running;
    }

    static int getMode(GameView view) {
        return view.mode;
    }

    static int getPeriod(GameView view) {
        return view.period;
    }

    static Game getGame(GameView view) {
        return view.game;
    }

    static boolean isPaused(GameView view) {
        return view.paused;
    }

    public void pause() {
	running = false;
    }

    public void resume() {
	running = true;
    }

}
