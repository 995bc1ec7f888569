/*
 * Drives the one started game through its GameView and checks the image position after each event.
 * The view and game are shared by every test in the JVM. Each test therefore starts from a pointer
 * placement at (20, 20) and restores keys, visibility, size or the loop in a finally block.
 */
package com.jalvirel.mad;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/**
 * The game's jobs, with events sent through the GameView that the started MIDlet shows.
 */
public class GameTest {

    private GameView view;
    private Game game;

    @Before
    public void putTheImageAt20() throws Exception {
        view = Started.view();
        game = GameView.getGame(view);
        // A known start position, so that any later change in x or y shows that movement happened.
        view.pointerPressed(20, 20);
    }

    @Test
    public void heldDirectionMovesTheImageAndReleaseStopsIt() throws Exception {
        int right = view.getKeyCode(Canvas.RIGHT);
        view.keyPressed(right);
        // Waits for the loop to move the image instead of counting ticks, since tick timing
        // varies.
        Started.waitFor(() -> game.x > 20);
        view.keyReleased(right);
        // A right step changes only x.
        assertEquals(20, game.y);
        Started.assertStill(game);
    }

    @Test
    public void pointerPutsTheImageThere() {
        view.pointerPressed(30, 40);
        assertEquals(30, game.x);
        assertEquals(40, game.y);
        view.pointerDragged(50, 45);
        assertEquals(50, game.x);
        assertEquals(45, game.y);
        view.pointerReleased(60, 50);
        assertEquals(60, game.x);
        assertEquals(50, game.y);
    }

    @Test
    public void hiddenGameDoesNotAdvanceUntilShown() throws Exception {
        int down = view.getKeyCode(Canvas.DOWN);
        view.hideNotify();
        view.keyPressed(down);
        try {
            Started.assertStill(game);
            view.showNotify();
            // Showing the game again resumes the held step without another key press.
            Started.waitFor(() -> game.y > 20);
        } finally {
            view.showNotify();
            view.keyReleased(down);
        }
    }

    @Test
    public void smallerAreaKeepsTheImageInside() {
        view.pointerPressed(100, 100);
        view.sizeChanged(40, 30);
        try {
            // 100 is clamped to the area size minus the 16-pixel image: 40 - 16 = 24 and 30 - 16 =
            // 14.
            assertEquals(40 - 16, game.x);
            assertEquals(30 - 16, game.y);
        } finally {
            // Restores the view's real size for the tests that follow.
            view.sizeChanged(view.getWidth(), view.getHeight());
        }
    }

    @Test
    public void pauseResumeAndRestartControlTheLoop() throws Exception {
        int right = view.getKeyCode(Canvas.RIGHT);
        view.keyPressed(right);
        try {
            Started.waitFor(() -> game.x > 20);
            view.pause();
            Started.assertStill(game);
            final int x = game.x;
            view.resume();
            Started.waitFor(() -> game.x > x);
            // The second start cancels the first timer and stop() the second, so no timer is left
            // for resume() to set ticking again.
            view.start(20, 1);
            view.stop();
            view.resume();
            Started.assertStill(game);
        } finally {
            view.keyReleased(right);
            // Restarts the loop stopped above, so later tests get ticks again.
            view.start(20, 1);
        }
    }
}
