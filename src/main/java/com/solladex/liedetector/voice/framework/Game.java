package com.solladex.liedetector.voice.framework;

/**
 * The game as the screens see it: its input, files, graphics and audio, and the screen that runs.
 */
public interface Game {

    Input getInput();

    FileIO getFileIO();

    Graphics getGraphics();

    Audio getAudio();

    /**
     * Pauses and disposes the current screen, then resumes the new one and makes it current.
     */
    void setScreen(Screen screen);

    Screen getCurrentScreen();

    Screen getStartScreen();
}
