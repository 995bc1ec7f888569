/*
 * Holds the game's state: an image position kept inside the drawing area, and a per-update step
 * set by the direction keys. update applies the step, paint draws background, image and text, and
 * the key, pointer, visibility and size methods change the step, position or flags. width and
 * height start at 0, so until sizeChanged is called every move clamps the image to (0, 0). The
 * image and text are PackedResources entries 0 and 1.
 */
package com.jalvirel.mad;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game that GameView drives: an image, moved by the direction keys or put at the pointer,
 * over a background, with a line of text, both loaded from the packed resources.
 */
public class Game {

    private Image image;
    private String text;
    int x;
    int y;
    /**
     * Step added per update: one pixel along a single axis while a direction is held, zero after
     * any key release.
     */
    private int dx;
    private int dy;
    private int width;
    private int height;
    private boolean hidden;

    Game() {
        image = PackedResources.loadImage(0);
        text = PackedResources.loadString(1);
    }

    public void update() {
        if (!hidden) {
            // Skipped while hidden, so a held step does not build up off screen; showNotify lets
            // it continue.
            moveTo(x + dx, y + dy);
        }
    }

    public void paint(Graphics g) {
        g.setColor(0x000040);
        g.fillRect(0, 0, width, height);
        g.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
        g.setColor(0xFFFFFF);
        // The text's bottom edge sits on the area's bottom edge.
        g.drawString(text, 0, height, Graphics.LEFT | Graphics.BOTTOM);
    }

    public void keyPressed(int keyCode, int gameAction) {
        // Game actions other than the four directions, such as FIRE, leave the step unchanged.
        switch (gameAction) {
            case Canvas.UP:
                dx = 0;
                dy = -1;
                break;
            case Canvas.DOWN:
                dx = 0;
                dy = 1;
                break;
            case Canvas.LEFT:
                dx = -1;
                dy = 0;
                break;
            case Canvas.RIGHT:
                dx = 1;
                dy = 0;
                break;
        }
    }

    public void keyRepeated(int keyCode, int gameAction) {
        keyPressed(keyCode, gameAction);
    }

    public void keyReleased(int keyCode, int gameAction) {
        // Any released key stops movement, even one that was not the direction being held.
        dx = 0;
        dy = 0;
    }

    public void pointerPressed(int x, int y) {
        moveTo(x, y);
    }

    public void pointerReleased(int x, int y) {
        moveTo(x, y);
    }

    public void pointerDragged(int x, int y) {
        moveTo(x, y);
    }

    public void hideNotify() {
        hidden = true;
    }

    public void showNotify() {
        hidden = false;
    }

    public void sizeChanged(int w, int h) {
        width = w;
        height = h;
        // Re-clamps the current position so a smaller area does not leave the image partly
        // outside.
        moveTo(x, y);
    }

    // Keeps the whole image inside the game's area.
    private void moveTo(int newX, int newY) {
        // Example: width 40 and a 16-pixel image give min(100, 24) = 24 for newX 100, and max(0,
        // -5) = 0 for newX -5. If the area is narrower than the image, max wins and x stays at 0.
        x = Math.max(0, Math.min(newX, width - image.getWidth()));
        y = Math.max(0, Math.min(newY, height - image.getHeight()));
    }

}
