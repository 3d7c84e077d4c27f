/*
 * Plays rounds of the game screen through real taps and timed frames. One tap on the pad starts
 * recording, and the next starts playback and analysis. The result and the sounds depend on the
 * shadow microphone's amplitude and on Settings.switches. GameScreen's private audioRecorder and
 * randomTruth fields are read by name, so renaming them breaks these tests.
 */
package com.solladex.liedetector.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

public class GameScreenTest extends GameTestBase {

    private static final int PAD_X = 380, PAD_Y = 890;

    @Before
    public void startGame() {
        // Every data source reports 5000 ms with no preparation delay, so prepare succeeds and the
        // shadow player starts playing.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(5000, 0));
        launch();
    }

    private AudioRecorder recorder() {
        return ReflectionHelpers.getField(game.getCurrentScreen(), "audioRecorder");
    }

    private int result() {
        return ReflectionHelpers.getField(game.getCurrentScreen(), "randomTruth");
    }

    /** One round: record for 15 intervals, then analyze for 15 intervals. */
    private void round() throws InterruptedException {
        tap(PAD_X, PAD_Y);
        // Runs 16 intervals, past the 15-interval limit, so each phase is over before the next
        // tap.
        frames(16);
        tap(PAD_X, PAD_Y);
        frames(16);
    }

    @Test
    public void tapRecordsForFifteenIntervalsThenPlaysBackAndLightsTheSwitchesInTurn()
            throws Exception {
        VoiceRecorder.amplitude = 20000;
        Settings.switches[0] = 1;
        Settings.switches[1] = -1;

        tap(PAD_X, PAD_Y);
        ShadowMediaRecorder shadowRecorder = shadowOf(recorder().mRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowRecorder.getState());
        assertTrue(textsOfFrame().contains("RECORDING"));
        // Checks after 13 and then 16 intervals, which brackets the limit: the recorder is open
        // after 13 and released after 16.
        frames(13);
        assertNotNull(recorder().mRecorder);
        frames(3);
        assertNull(recorder().mRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowRecorder.getState());

        tap(PAD_X, PAD_Y);
        assertTrue(recorder().mPlayer.isPlaying());
        assertTrue(textsOfFrame().contains("ANALYZING"));
        frames(13);
        // randomTruth stays 0 while analysing and takes switches[0] at the end. The next rounds
        // read switches[1] and then switches[2], which resetGame left at 0.
        assertEquals(0, result());
        frames(3);
        assertEquals(1, result());
        assertTrue(played("sound_green.mp3"));
        assertFalse(played("sound_red.mp3"));

        round();
        assertEquals(-1, result());
        assertTrue(played("sound_red.mp3"));

        // A neutral switch gives a random result, never none.
        round();
        assertNotEquals(0, result());
    }

    @Test
    public void silentRecordingLightsNothingAndPlaysOnlyTheRedSound() throws Exception {
        Settings.switches[0] = 1;

        round();

        assertEquals(0, result());
        assertTrue(played("sound_red.mp3"));
        assertFalse(played("sound_green.mp3"));
        assertTrue(textsOfFrame().contains("VOICE NOT DETECTED"));
    }
}
