package com.jalvirel.mad;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/**
 * The started MIDlet shows a GameView (Started waits for it), and the view's loop draws the game.
 */
public class MadMIDletTest {

    @Test
    public void startShowsTheGameViewAndItsLoopDrawsTheGame() throws Exception {
        GameView view = Started.view();
        view.pointerPressed(20, 30);
        // The placeholder image at the game's position, the background beside it.
        Started.waitFor(() -> screen(28, 38) == 0xFFC000 && screen(19, 38) == 0x000040);
    }

    private static int screen(int x, int y) {
        J2SEDeviceDisplay device = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        int[] rgb = new int[1];
        device.getDisplayImage().getRGB(rgb, 0, 1, device.getDisplayPaintable().x + x,
                device.getDisplayPaintable().y + y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }
}
