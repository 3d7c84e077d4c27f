/*
 * Tests the settings screen by tapping its rows, then checks the shared Settings.switches array
 * after save, cancel or pausing the activity. Each persistence check overwrites the array in
 * memory and calls launch() again, so any value seen afterwards must have come back from storage.
 */
package com.solladex.liedetector.voice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class SettingsTest extends GameTestBase {

    /**
     * Row i is tapped at y = ROW_Y + i * ROW_STEP, so row 3 sits at 352 + 3 * 175 = 877.
     */
    private static final int ROW_X = 397, ROW_Y = 352, ROW_STEP = 175;

    @Before
    public void openSettings() throws Exception {
        launch();
        tap(715, 185);
        assertTrue(played("settings.mp3"));
        assertTrue(game.getCurrentScreen() instanceof SettingsScreen);
    }

    @Test
    public void rowsFlipAndSaveKeepsThemForTheNextStart() throws Exception {
        // On row 1, a first tap sets the switch to 1 and a second tap sets it to -1.
        tap(ROW_X, ROW_Y + ROW_STEP);
        assertEquals(1, Settings.switches[1]);
        assertTrue(played("flip_switch.mp3"));
        tap(ROW_X, ROW_Y + ROW_STEP);
        tap(ROW_X, ROW_Y + 3 * ROW_STEP);
        assertArrayEquals(new int[] { 0, -1, 0, 1, 0 }, Settings.switches);

        tap(75, 190);
        assertTrue(game.getCurrentScreen() instanceof GameScreen);

        // Clearing the array first means the values seen after launch() can only come from the
        // save.
        Arrays.fill(Settings.switches, 0);
        launch();
        assertArrayEquals(new int[] { 0, -1, 0, 1, 0 }, Settings.switches);
    }

    @Test
    public void cancelSetsEverySwitchToNeutral() {
        tap(ROW_X, ROW_Y);
        tap(ROW_X, ROW_Y + 4 * ROW_STEP);

        tap(730, 190);

        assertTrue(game.getCurrentScreen() instanceof GameScreen);
        assertArrayEquals(new int[5], Settings.switches);
    }

    @Test
    public void leavingTheAppReleasesTheRecorderAndSavesTheSwitches() {
        tap(ROW_X, ROW_Y + 2 * ROW_STEP);
        tap(730, 190);
        // This is set after cancel has zeroed every switch, so the -1 seen after relaunch must
        // have been stored by the pause.
        Settings.switches[2] = -1;
        tap(380, 890);

        controller.pause();

        AudioRecorder recorder = ReflectionHelpers.getField(game.getCurrentScreen(), "audioRecorder");
        assertNull(recorder.mRecorder);
        Settings.switches[2] = 0;
        launch();
        assertEquals(-1, Settings.switches[2]);
    }
}
