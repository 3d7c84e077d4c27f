package com.solladex.liedetector.voice.framework;

import android.graphics.Typeface;

/**
 * Draws on the game's frame buffer, in frame-buffer coordinates.
 */
public interface Graphics {

    enum PixmapFormat {
        ARGB8888, RGB565
    }

    /**
     * Loads an image from the assets.
     */
    Pixmap newPixmap(String fileName, PixmapFormat format);

    void drawPixmap(Pixmap pixmap, int x, int y);

    /**
     * Draws text with its baseline starting at (x, y).
     */
    void drawText(String text, int color, int size, Typeface typeface, int x, int y);

    /**
     * Loads a font from the assets.
     */
    Typeface newFont(String fileName);
}
