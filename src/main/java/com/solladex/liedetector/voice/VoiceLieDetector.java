/*
 * Gives the framework LoadingScreen as its first screen, so assets and settings load before
 * GameScreen appears.
 */
package com.solladex.liedetector.voice;

import com.solladex.liedetector.voice.framework.Screen;
import com.solladex.liedetector.voice.framework.impl.AndroidGame;

public class VoiceLieDetector extends AndroidGame {

    @Override
    public Screen getStartScreen() {
        return new LoadingScreen(this);
    }
}
