/*
 * Launches the game, taps the menu icons at y 185 and checks the intents they start. Then it
 * drives the rate dialog through repeated launches and checks each button's intent, its toast and
 * whether the dialog comes back. nextStarted takes intents one at a time from the shadow
 * application, so each check consumes the intent it reads.
 */
package com.solladex.liedetector.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.solladex.liedetector.voice.framework.impl.AndroidGame;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends GameTestBase {

    private Intent nextStarted() {
        // Returns null when no further activity was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void appsIconOpensThePublishersGames() {
        launch();
        tap(65, 185);
        assertEquals("market://search?q=pub:solladex", nextStarted().getDataString());
    }

    @Test
    public void shareIconSendsTheStoreLinkThroughAChooser() {
        launch();
        tap(150, 185);

        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Voice Lie Detector: market://details?id=com.solladex.liedetector.voice",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingsIconShowsTheInterstitialOnlyWhileNoRatePromptShows() {
        launch();
        tap(715, 185);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

        // Two more launches make the third one, which shows the rate prompt. The settings tap then
        // adds no log, so no ad is shown over the prompt.
        launch();
        launch();
        assertTrue(AndroidGame.isRateShowing);
        tap(715, 185);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    /** Forgets earlier launches, then launches until the third one shows the prompt. */
    private Dialog promptOnThirdLaunch() {
        // Clearing the prompt's preferences restarts its launch count, so every call starts from
        // zero whatever earlier buttons stored.
        app.getSharedPreferences("apprater", 0).edit().clear().commit();
        launch();
        launch();
        assertFalse(AndroidGame.isRateShowing);
        launch();
        assertTrue(AndroidGame.isRateShowing);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void click(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
    }

    private boolean promptsAgain() {
        launch();
        return AndroidGame.isRateShowing;
    }

    @Test
    public void ratePromptButtonsMailOpenTheStoreCloseOrStopThePrompts() {
        // The sad and neutral buttons behave alike: a mail intent, the feedback toast and no
        // further prompts.
        for (int button : new int[] { R.id.button_sad, R.id.button_neutral }) {
            click(promptOnThirdLaunch(), button);
            assertEquals("mailto", nextStarted().getData().getScheme());
            assertEquals(app.getString(R.string.feedback_string), ShadowToast.getTextOfLatestToast());
            assertFalse(promptsAgain());
        }

        click(promptOnThirdLaunch(), R.id.button_happy);
        assertEquals("market://details?id=com.solladex.liedetector.voice",
                nextStarted().getDataString());
        assertEquals(app.getString(R.string.rate_question), ShadowToast.getTextOfLatestToast());
        assertFalse(promptsAgain());

        // Later starts nothing and lets the prompt return on the very next launch, the fourth.
        click(promptOnThirdLaunch(), R.id.button_later);
        assertNull(nextStarted());
        assertTrue(promptsAgain());

        click(promptOnThirdLaunch(), R.id.button_never);
        assertFalse(promptsAgain());
    }

    @Test
    public void storeAndMailLinksWithoutAnAppToOpenThemLeaveTheGameRunning() {
        // Makes startActivity fail for intents that no installed activity handles, as on a device
        // with no store or mail app.
        shadowOf(app).checkActivities(true);
        launch();
        tap(65, 185);
        // The failed store intent leaves the game on GameScreen.
        assertTrue(game.getCurrentScreen() instanceof GameScreen);

        click(promptOnThirdLaunch(), R.id.button_sad);
        // The choice is still stored, so the prompt stays away even though its intent could not
        // open.
        assertFalse(promptsAgain());
        click(promptOnThirdLaunch(), R.id.button_happy);
        assertFalse(promptsAgain());
    }
}
