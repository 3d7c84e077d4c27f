/*
 * Wraps the Bitmap that AndroidGraphics decodes in newPixmap and reads back in drawPixmap.
 */
package com.solladex.liedetector.voice.framework.impl;

import android.graphics.Bitmap;

import com.solladex.liedetector.voice.framework.Pixmap;

public class AndroidPixmap implements Pixmap {

    final Bitmap bitmap;

    public AndroidPixmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
