/*
 * Draws pixmaps and text into the frame buffer through one Canvas, which the render view then
 * scales to the screen. Images and fonts are decoded from the assets.
 */
package com.solladex.liedetector.voice.framework.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.solladex.liedetector.voice.framework.Graphics;
import com.solladex.liedetector.voice.framework.Pixmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws on the frame buffer; pixmaps and fonts come from the assets.
 */
public class AndroidGraphics implements Graphics {

    private final AssetManager assets;
    private final Canvas canvas;
    /**
     * One anti-aliased Paint serves all text. drawText sets its color, size and typeface on every
     * call, so nothing carries over between calls.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
        this.assets = assets;
        this.canvas = new Canvas(frameBuffer);
    }

    @Override
    public Pixmap newPixmap(String fileName, PixmapFormat format) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only RGB565 asks for the 16-bit config; any other format, null included, gets ARGB_8888.
        options.inPreferredConfig = format == PixmapFormat.RGB565
                ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        try (InputStream in = assets.open(fileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // decodeStream returns null for data it can't decode, and that case becomes the same
            // error as a missing file.
            if (bitmap == null) {
                throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");
            }
            return new AndroidPixmap(bitmap);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'", e);
        }
    }

    @Override
    public void drawPixmap(Pixmap pixmap, int x, int y) {
        // Takes only pixmaps made by newPixmap. (x, y) is the top-left corner, and the image is
        // drawn unscaled.
        canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, x, y, null);
    }

    @Override
    public void drawText(String text, int color, int size, Typeface typeface, int x, int y) {
        paint.setColor(color);
        paint.setTextSize(size);
        paint.setTypeface(typeface);
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public Typeface newFont(String fileName) {
        return Typeface.createFromAsset(assets, fileName);
    }
}
