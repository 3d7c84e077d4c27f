/*
 * Tests app start under Robolectric. After one frame, the activity must have moved from
 * LoadingScreen to GameScreen, with the Assets fields loaded and the TRUTH and LIE labels drawn. A
 * denied microphone permission must lead to a request for it.
 */
package com.solladex.liedetector.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Arrays;

public class StartTest extends GameTestBase {

    @Test
    public void startLoadsEveryAssetAndHandsOverToGameScreen() throws Exception {
        // The activity is built here rather than through launch() so that LoadingScreen can be
        // checked before any frame runs.
        controller = Robolectric.buildActivity(VoiceLieDetector.class).setup();
        game = controller.get();
        assertTrue(game.getCurrentScreen() instanceof LoadingScreen);

        frame();

        assertTrue(game.getCurrentScreen() instanceof GameScreen);
        // getFields lists public fields, and get(null) reads them as static fields, which each
        // Assets field must be for this loop to pass.
        for (Field field : Assets.class.getFields()) {
            // playGameSound is declared, but LoadingScreen loads no such sound.
            if (!field.getName().equals("playGameSound")) {
                assertNotNull(field.getName(), field.get(null));
            }
        }
        // The white icons are drawn over the background, so they keep their transparency.
        for (Object icon : new Object[] { Assets.menuSettings, Assets.menuMoreGames,
                Assets.menuShare, Assets.save, Assets.cancel }) {
            assertEquals(Bitmap.Config.ARGB_8888,
                    ((Bitmap) ReflectionHelpers.getField(icon, "bitmap")).getConfig());
        }
        assertEquals("TRUTH", Settings.truth);
        assertTrue(textsOfFrame().containsAll(Arrays.asList("TRUTH", "LIE")));
    }

    @Test
    public void startAsksForTheMicrophoneUntilItIsGranted() {
        // Denying RECORD_AUDIO before the activity is built means start-up finds the permission
        // missing.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        game = Robolectric.buildActivity(VoiceLieDetector.class).setup().get();

        assertTrue(Arrays.asList(shadowOf(game).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECORD_AUDIO));
    }
}
