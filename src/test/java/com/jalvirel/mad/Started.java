package com.jalvirel.mad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The game as the program starts it: MadMIDlet in MicroEmulator, headless, once per test JVM.
 */
class Started {

    private static GameView view;

    static synchronized GameView view() throws InterruptedException {
        if (view == null) {
            Headless.main(new String[] {"--appclassloader", "system", MadMIDlet.class.getName()});
            final Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
            waitFor(() -> display.getCurrent() instanceof GameView);
            view = (GameView) display.getCurrent();
        }
        return view;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Fails when the game's position changes over many ticks of the 20 ms loop. */
    static void assertStill(Game game) throws InterruptedException {
        Thread.sleep(100);
        int x = game.x;
        int y = game.y;
        Thread.sleep(300);
        assertEquals(x, game.x);
        assertEquals(y, game.y);
    }
}
