package com.solladex.liedetector.voice.framework;

/**
 * An image loaded by Graphics.newPixmap, drawn by Graphics.drawPixmap.
 */
public interface Pixmap {
}
