/*
 * Holds the images, sounds and font in static fields shared by the screens. GameScreen reads them
 * directly when it draws and plays sounds. Each field starts as null, so it must be assigned
 * before a screen uses it.
 */
package com.solladex.liedetector.voice;

import android.graphics.Typeface;

import com.solladex.liedetector.voice.framework.Pixmap;
import com.solladex.liedetector.voice.framework.Sound;

public class Assets {

    public static Pixmap menuMoreGames;
    public static Pixmap menuShare;
    public static Pixmap menuSettings;

    public static Pixmap background;

    public static Pixmap greenButton;
    public static Pixmap greenButtonLit;
    public static Pixmap redButton;
    public static Pixmap redButtonLit;

    public static Pixmap switchLeft;
    public static Pixmap switchMiddle;
    public static Pixmap switchRight;

    public static Pixmap cancel;
    public static Pixmap save;
    
    public static Sound flipSwitchSound;
    public static Sound greenSound;
    public static Sound redSound;
    public static Sound scanningSound;

    public static Pixmap greenButtonSettings;
    public static Pixmap greenButtonLitSettings;
    public static Pixmap redButtonSettings;
    public static Pixmap redButtonLitSettings;
    public static Sound settingsSound;
    
    /**
     * This is the Typeface passed to every drawText call in GameScreen.
     */
    public static Typeface font;
    
    public static Pixmap padMic;
    public static Pixmap padMicRec;
    public static Pixmap padAnalyze;
    /**
     * padAnalyze and padAnalyze1 through padAnalyze7 are the eight frames that
     * GameScreen.drawAnalyze steps through, one for each Settings.millisec interval.
     */
    public static Pixmap padAnalyze1;
    public static Pixmap padAnalyze2;
    public static Pixmap padAnalyze3;
    public static Pixmap padAnalyze4;
    public static Pixmap padAnalyze5;
    public static Pixmap padAnalyze6;
    public static Pixmap padAnalyze7;
    public static Sound playGameSound;
}
