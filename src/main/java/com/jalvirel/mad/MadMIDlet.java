package com.jalvirel.mad;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: shows its GameView and runs the view's loop while the MIDlet is active.
 */
public class MadMIDlet extends MIDlet {

    private GameView view;

    protected void startApp() {
        if (view != null) {
            view.resume();
            return;
        }
        Game game = new Game();
        view = new GameView(game);
        Display.getDisplay(this).setCurrent(view);
        // The host calls sizeChanged only when the size changes, so the game gets it here first.
        game.sizeChanged(view.getWidth(), view.getHeight());
        // A tick every 20 ms, fixed-delay (mode 1).
        view.start(20, 1);
    }

    protected void pauseApp() {
        view.pause();
    }

    protected void destroyApp(boolean unconditional) {
        view.stop();
    }

}
