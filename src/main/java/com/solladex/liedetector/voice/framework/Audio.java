package com.solladex.liedetector.voice.framework;

public interface Audio {

    /**
     * Loads a short sound from the assets.
     */
    Sound newSound(String fileName);
}
