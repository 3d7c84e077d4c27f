/*
 * Runs the main screen's two-phase cycle. A pad tap starts microphone recording for 15 intervals
 * of Settings.millisec; the next pad tap calls startPlaying and runs an analyzing animation for
 * the same span. After that, a truth or lie result lights one of two buttons. update turns
 * touch-ups into state changes and polls the amplitude; present draws the screen and, through
 * drawRecord and drawAnalyze, ends each phase once stop - start passes 15 intervals. The result
 * comes from Settings.switches in turn, or at random, and is set only if the recorded amplitude
 * went above Settings.VOICE_LEVEL.
 */
package com.solladex.liedetector.voice;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.solladex.liedetector.voice.framework.Game;
import com.solladex.liedetector.voice.framework.Graphics;
import com.solladex.liedetector.voice.framework.Input.TouchEvent;
import com.solladex.liedetector.voice.framework.Screen;
import com.solladex.liedetector.voice.framework.impl.AndroidGame;

import java.util.List;
import java.util.Random;

public class GameScreen extends Screen {

    private static final int FONT_SIZE = 68;
    private static final int X_LIE_TEXT = 392;
    private static final int X_TRUTH_TEXT = 43;
    /**
     * These strings are read from Settings once, when the class is initialized; later changes to
     * those Settings fields do not reach these constants.
     */
    private static final String RECORDING_MESSAGE = Settings.recording;
    private static final String ANALYZING_MESSAGE = Settings.analyzing;
    private static final String TAP_MESSAGE = Settings.tap;
    private static final String VOICE_NOT_DETECTED_MESSAGE = Settings.voiceNotDetected;
    /**
     * start is set by the first pad tap of a phase and stop is refreshed at the top of every
     * update, so stop - start is the elapsed time that present passes to drawRecord and
     * drawAnalyze.
     */
    private long start, stop;
    /**
     * Pad image origin; the pad hit box and both result buttons are placed relative to it.
     */
    private int xPad = 250, yPad = 720;
    private int xMessage = 110, yMessage = 620;
    private int padHeight = 347, padWidth = 260;
    /**
     * 0 means no result (both buttons unlit) and -1 means lie (red lit); it is reset to 0 on every
     * pad tap.
     */
    private int randomTruth = 0;//1 = green
    /**
     * One-shot latch: it is set to 0 in the last interval of analysis, becomes 1 on the first
     * frame past it, then holds at 2, so the result is chosen on that one frame only.
     */
    private int determineTruth = 0;
    /**
     * Index into Settings.switches for the next result; it cycles through 0..4.
     */
    private int playCount = 0;
    static final boolean IS_GOOGLE = true;
    
    /**
     * allowRecording and allowAnalyzing hold opposite values and decide which phase the next pad
     * tap starts; drawRecord and drawAnalyze swap them when a phase ends.
     */
    private boolean allowAnalyzing = false;
    /**
     * recording and analyzing stay true after their phase ends, until the next pad tap, so the
     * finished phase's draw method keeps being called each frame.
     */
    private boolean analyzing = false;
    private boolean recording = false;
    /**
     * -1 means nothing has been recorded yet, which keeps the not-detected message hidden before
     * the first recording.
     */
    private double voiceAmplitude = -1.0;
    /**
     * Counts pad taps in the current phase. Only the tap that makes it 1 starts the timer and the
     * recorder or player, so taps during a running phase do not restart it. It goes back to 0 when
     * a phase ends.
     */
    private long startTimer = 0;
    /**
     * Latch that works like determineTruth, so stopRecording runs on a single frame.
     */
    private int controlRecording = 0;
    
    /**
     * Queued on the activity's UI thread when settings opens; the interstitial is shown only if
     * one is loaded and isRateShowing is false.
     */
    public Runnable mainRunnable = new Runnable() {
        public void run() {
            if (AndroidGame.interstitialAd != null && AndroidGame.interstitialAd.isLoaded() && !AndroidGame.isRateShowing)
                AndroidGame.interstitialAd.show();
        }
    };

    private boolean allowRecording = true;
    private AudioRecorder audioRecorder = new AudioRecorder();
    
    public GameScreen(Game game) {
        super(game);
    }

    /**
     * Called each frame: handles touch-ups on the pad and the three menu boxes, then keeps polling
     * the amplitude while recording.
     */
    @Override
    public void update(float deltaTime) {
        stop = System.currentTimeMillis();
        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
        // Key events are read and ignored.
        game.getInput().getKeyEvents();

        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            // Touch downs inside the pad do nothing; every action happens on touch up.
            if (event.type == TouchEvent.TOUCH_DOWN) {
                if (inBounds(event, this.xPad, this.yPad, this.padWidth, this.padHeight)) {
                } 
            }
            if (event.type == TouchEvent.TOUCH_UP) {
                if (inBounds(event, this.xPad, this.yPad, this.padWidth, this.padHeight)) {                   
                    // Example from the starting state: allowRecording is true, so the tap sets
                    // recording, clears analyzing and makes startTimer 1, which starts the timer
                    // and the recorder below.
                    if (allowRecording) {
                        recording = true;
                        startTimer += 1;                       
                    } else {
                        recording = false;                        
                    }
                    if (allowAnalyzing) {
                        analyzing = true;
                        startTimer += 1;                        
                    } else {
                        analyzing = false;
                    }
                    randomTruth = 0;
                    if (startTimer == 1) {
                        start = System.currentTimeMillis();
                        if (allowRecording) {
                            audioRecorder.startRecording();
                            // The amplitude read right after starting becomes the first value the
                            // loop at the end of update compares with VOICE_LEVEL.
                            voiceAmplitude = audioRecorder.getAmplitude();
                        } else if (allowAnalyzing) {
                            audioRecorder.startPlaying();                          
                        }
                    }
                } else {
                    // These hit boxes sit slightly up and left of the menu icons drawn in present;
                    // for example, the settings box at (675,145) covers the icon drawn at
                    // (685,150).
                    if (inBounds(event, 675, 145, 80, 80)) {
                        Assets.settingsSound.play(1);
                        ((Activity) game).runOnUiThread(mainRunnable);
                        game.setScreen(new SettingsScreen(this.game));
                    } else if (inBounds(event, 25, 145, 80, 80)) {
                        // Opens a store search for the publisher name that getPubName returns.
                        Uri uri = Uri.parse("market://search?q=pub:" + getPubName((Context) game));
                        try {
                            ((Activity) game).startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } catch (ActivityNotFoundException e) {
                            // No app store: the game stays on this screen.
                        }
                    } else if (inBounds(event, 110, 145, 80, 80)) {
                        String shareBody;
                        String appName;
                        Activity activity = ((Activity) game);
                        int stringId = activity.getApplicationInfo().labelRes;
                        appName = activity.getString(stringId);
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        // The shared text is the app label followed by a market: link to this
                        // package.
                        shareBody = appName + ": market://details?id=" + ((Context) game).getPackageName();
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        activity.startActivity(Intent.createChooser(sharingIntent, ""));
                    }                   
                }
            }        
        }
        // Amplitude is polled only while it is below VOICE_LEVEL. Once it goes above, the value
        // stays fixed for the truth decision.
        if (recording) {
            if (allowRecording && audioRecorder != null && voiceAmplitude < Settings.VOICE_LEVEL) {
                voiceAmplitude = audioRecorder.getAmplitude();
            } 
        }
    }

    /**
     * Strict interior test: x < event.x < x + width - 1, and the same for y. For the pad (250,
     * 720, 260, 347), this accepts x 251..508 and y 721..1065, so touches on the edge pixels miss.
     */
    private boolean inBounds(TouchEvent event, int x, int y, int width, int height) {
        if (event.x > x && event.x < x + width - 1 && event.y > y && event.y < y + height - 1)
            return true;
        else
            return false;
    }

    @Override
    public void present(float deltaTime) {
        Graphics g = game.getGraphics();
        g.drawPixmap(Assets.background, 0, 0);
        g.drawPixmap(Assets.menuMoreGames, 30, 150);
        g.drawPixmap(Assets.menuShare, 120, 150);
        g.drawPixmap(Assets.menuSettings, 685, 150);

        // The result buttons sit at (xPad - 70, yPad - 320) = (180, 400) and (xPad + 280, yPad -
        // 320) = (530, 400); -1 lights red and colors "lie" red, 1 lights green.
        if (this.randomTruth == 0) {
            g.drawText(Settings.truth, Color.WHITE, GameScreen.FONT_SIZE, Assets.font, 
                    GameScreen.X_TRUTH_TEXT, this.yMessage - 250);
            g.drawPixmap(Assets.greenButton, this.xPad - 70, this.yPad - 320);
            g.drawText(Settings.lie, Color.WHITE, GameScreen.FONT_SIZE, Assets.font, 
                    GameScreen.X_LIE_TEXT, this.yMessage - 250);
            g.drawPixmap(Assets.redButton, this.xPad + 280, this.yPad - 320);
        } else if (this.randomTruth == -1) {
            g.drawText(Settings.truth, Color.WHITE, GameScreen.FONT_SIZE, Assets.font, 
                    GameScreen.X_TRUTH_TEXT, this.yMessage - 250);
            g.drawPixmap(Assets.greenButton, this.xPad - 70, this.yPad - 320);
            g.drawText(Settings.lie, Color.RED, GameScreen.FONT_SIZE, Assets.font, 
                    GameScreen.X_LIE_TEXT, this.yMessage - 250);
            g.drawPixmap(Assets.redButtonLit, this.xPad + 280, this.yPad - 320);           
        } else if (this.randomTruth == 1) {
            g.drawText(Settings.truth, Color.GREEN, GameScreen.FONT_SIZE, Assets.font, 
                    GameScreen.X_TRUTH_TEXT, this.yMessage - 250);
            g.drawPixmap(Assets.greenButtonLit, this.xPad - 70, this.yPad - 320);
            g.drawText(Settings.lie, Color.WHITE, GameScreen.FONT_SIZE, Assets.font, 
                    GameScreen.X_LIE_TEXT, this.yMessage - 250);
            g.drawPixmap(Assets.redButton, this.xPad + 280, this.yPad - 320);  
        }
        // Idle state, at start and after analysis ends (recording is false while allowRecording is
        // true): stops playback that is still running and shows the microphone pad.
        if (allowRecording) {
            if (!recording) {
                if (audioRecorder.mPlayer != null && audioRecorder.mPlayer.isPlaying()) {
                    audioRecorder.stopPlaying();
                }
                // Shows the not-detected warning when the last recording never went above
                // VOICE_LEVEL; the > -1 check keeps it hidden before any recording.
                if (voiceAmplitude > -1 && voiceAmplitude <= Settings.VOICE_LEVEL) {                  
                    g.drawText(VOICE_NOT_DETECTED_MESSAGE, Color.YELLOW, 64, Assets.font, 
                            xMessage - 90, yMessage);
                }               
                g.drawPixmap(Assets.padMic, this.xPad, this.yPad);              
            }
        }
        if (recording == true) {
            drawRecord(g, stop - start);
        } 
        // Waiting for the analyze tap. recording is still true at this point, but drawRecord draws
        // nothing once 15 intervals have passed.
        if (allowAnalyzing) {
            if (!analyzing) { 
                g.drawText(TAP_MESSAGE, Color.WHITE, 64, Assets.font, this.xMessage - 90, this.yMessage);                
                g.drawPixmap(Assets.padAnalyze, this.xPad, this.yPad);
            }         
        } 
        if (analyzing == true) {
            drawAnalyze(g, stop - start);
        }         
    }
    
    /**
     * Sets Lie or Truth based on Settings; more randomized if Settings input is Random
     * 
     * @param playCount index into the Settings switches
     */
    public void setTruth(final int playCount) {
        // Indexes 0..4 read Settings.switches: a 0 there means random, and any other value is used
        // as the result. An index outside that range also falls back to random.
        if (playCount > -1 && playCount < 5) { 
            if (Settings.switches[playCount] == 0) {
                randomTruth = getRandom();               
            } else {
                randomTruth = Settings.switches[playCount];
            }
        } else {
            randomTruth = getRandom();
        }
        // A result of 0 plays no sound.
        if (this.randomTruth == -1) {
            Assets.redSound.play(1);
        } else if (this.randomTruth == 1) {
            Assets.greenSound.play(1);
        }
    }
    
    /**
     * Sets random number between 0 and 1; returns -1 or 1
     * 
     * @return int
     */
    public int getRandom() {
        // nextInt(2) returns 0 or 1 with equal odds; 0 maps to -1 (lie), so the result is never 0.
        Random rand = new Random();       
        int num = rand.nextInt(2);
        return num == 0 ? -1 : 1;
    }
    
    /**
     * Displays recording message, elapsed time in seconds
     * 
     * @param g graphics to draw on
     * @param ms elapsed milliseconds
     */
    public void drawRecord(final Graphics g, final long ms) {
        // Within 15 intervals, the elapsed seconds and the recording pad image are drawn.
        if (ms <= Settings.millisec * 15) {            
            g.drawText(Settings.getElapsedSeconds(ms), Color.RED, 64, Assets.font, 
                    this.xMessage + 260, this.yMessage + 75);
            g.drawPixmap(Assets.padMicRec, this.xPad, this.yPad);
        }
        // The message blinks: it is drawn in intervals (0,1], (2,3], ..., (14,15] and hidden in
        // the others. For example, ms = 2.5 × millisec falls in (2,3] and shows it, while 3.5 ×
        // millisec does not.
        if (ms <= Settings.millisec) {               
            g.drawText(GameScreen.RECORDING_MESSAGE, Color.RED, 64, Assets.font, this.xMessage, this.yMessage);
        } else if ((ms > Settings.millisec * 2) && (ms <= Settings.millisec * 3)) {
            g.drawText(GameScreen.RECORDING_MESSAGE, Color.RED, 64, Assets.font, this.xMessage, this.yMessage);
        } else if ((ms > Settings.millisec * 4) && (ms <= Settings.millisec * 5)) {    
            g.drawText(GameScreen.RECORDING_MESSAGE, Color.RED, 64, Assets.font, this.xMessage, this.yMessage);
        } else if ((ms > Settings.millisec * 6) && (ms <= Settings.millisec * 7)) {          
            g.drawText(GameScreen.RECORDING_MESSAGE, Color.RED, 64, Assets.font, this.xMessage, this.yMessage);
        } else if ((ms > Settings.millisec * 8) && (ms <= Settings.millisec * 9)) {          
            g.drawText(GameScreen.RECORDING_MESSAGE, Color.RED, 64, Assets.font, this.xMessage, this.yMessage);
        } else if ((ms > Settings.millisec * 10) && (ms <= Settings.millisec * 11)) {         
            g.drawText(GameScreen.RECORDING_MESSAGE, Color.RED, 64, Assets.font, this.xMessage, this.yMessage);
        } else if ((ms > Settings.millisec * 12) && (ms <= Settings.millisec * 13)) {        
            g.drawText(GameScreen.RECORDING_MESSAGE, Color.RED, 64, Assets.font, this.xMessage, this.yMessage);
        } else if ((ms > Settings.millisec * 14) && (ms <= Settings.millisec * 15)) {         
            g.drawText(GameScreen.RECORDING_MESSAGE, Color.RED, 64, Assets.font, this.xMessage, this.yMessage);           
            // Resetting in the final interval arms the latch for the end of this phase.
            controlRecording = 0;
        } else if (ms > Settings.millisec * 15) {
            // On the frames past 15 intervals the counter reads 1, then 2, and the clamp keeps it
            // at 2 on every later frame.
            if (controlRecording > 1) {
                controlRecording = 1;
            }
            controlRecording += 1;
            // Hands the next pad tap to the analyze phase; setting startTimer to 0 lets that tap
            // start a fresh timer.
            allowRecording = false;
            allowAnalyzing = true;
            startTimer = 0;
        }
        // True only on the first frame past 15 intervals, so the recorder is stopped once.
        if (controlRecording == 1) {
            audioRecorder.stopRecording();
        }
    }
    
    /**
     * Displays Analyzing message, elapsed time in seconds
     * 
     * @param g graphics to draw on
     * @param ms elapsed milliseconds
     */
    public void drawAnalyze(final Graphics g, final long ms) {
        // Over the 15 intervals the pad shows padAnalyze, frames 1..7, padAnalyze, then frames
        // 1..6, one per interval, with the message on even-numbered intervals.
        if (ms <= Settings.millisec * 15) { 
            g.drawText(Settings.getElapsedSeconds(ms), Color.YELLOW, 64, Assets.font, 
                    this.xMessage + 260, this.yMessage + 75);
        } 
        if (ms < Settings.millisec) {            
            g.drawPixmap(Assets.padAnalyze, this.xPad, this.yPad);
            g.drawText(GameScreen.ANALYZING_MESSAGE, Color.YELLOW, 64, Assets.font, this.xMessage, this.yMessage);
        } else if ((ms > Settings.millisec) && (ms <= Settings.millisec * 2)) {
            g.drawPixmap(Assets.padAnalyze1, this.xPad, this.yPad);
        } else if ((ms > Settings.millisec * 2) && (ms <= Settings.millisec * 3)) { 
            g.drawPixmap(Assets.padAnalyze2, this.xPad, this.yPad);
            g.drawText(GameScreen.ANALYZING_MESSAGE, Color.YELLOW, 64, Assets.font, this.xMessage, this.yMessage);       
        } else if ((ms > Settings.millisec * 3) && (ms <= Settings.millisec * 4)) {
            g.drawPixmap(Assets.padAnalyze3, this.xPad, this.yPad);
        } else if ((ms > Settings.millisec * 4) && (ms <= Settings.millisec * 5)) { 
            g.drawPixmap(Assets.padAnalyze4, this.xPad, this.yPad);
            g.drawText(GameScreen.ANALYZING_MESSAGE, Color.YELLOW, 64, Assets.font, this.xMessage, this.yMessage);          
        } else if ((ms > Settings.millisec * 5) && (ms <= Settings.millisec * 6)) {
            g.drawPixmap(Assets.padAnalyze5, this.xPad, this.yPad);
        } else if ((ms > Settings.millisec * 6) && (ms <= Settings.millisec * 7)) {   
            g.drawPixmap(Assets.padAnalyze6, this.xPad, this.yPad);
            g.drawText(GameScreen.ANALYZING_MESSAGE, Color.YELLOW, 64, Assets.font, this.xMessage, this.yMessage);          
        } else if ((ms > Settings.millisec * 7) && (ms <= Settings.millisec * 8)) {
            g.drawPixmap(Assets.padAnalyze7, this.xPad, this.yPad);
        } else if ((ms > Settings.millisec * 8) && (ms <= Settings.millisec * 9)) {
            g.drawPixmap(Assets.padAnalyze, this.xPad, this.yPad);
            g.drawText(GameScreen.ANALYZING_MESSAGE, Color.YELLOW, 64, Assets.font, this.xMessage, this.yMessage);          
        } else if ((ms > Settings.millisec * 9) && (ms <= Settings.millisec * 10)) { 
            g.drawPixmap(Assets.padAnalyze1, this.xPad, this.yPad);
        } else if ((ms > Settings.millisec * 10) && (ms <= Settings.millisec * 11)) {
            g.drawPixmap(Assets.padAnalyze2, this.xPad, this.yPad);
            g.drawText(GameScreen.ANALYZING_MESSAGE, Color.YELLOW, 64, Assets.font, this.xMessage, this.yMessage);           
        } else if ((ms > Settings.millisec * 11) && (ms <= Settings.millisec * 12)) { 
            g.drawPixmap(Assets.padAnalyze3, this.xPad, this.yPad);
        } else if ((ms > Settings.millisec * 12) && (ms <= Settings.millisec * 13)) {
            g.drawPixmap(Assets.padAnalyze4, this.xPad, this.yPad);
            g.drawText(GameScreen.ANALYZING_MESSAGE, Color.YELLOW, 64, Assets.font, this.xMessage, this.yMessage);
        } else if ((ms > Settings.millisec * 13) && (ms <= Settings.millisec * 14)) {
            g.drawPixmap(Assets.padAnalyze5, this.xPad, this.yPad);
        } else if ((ms > Settings.millisec * 14) && (ms <= Settings.millisec * 15)) {
            g.drawPixmap(Assets.padAnalyze6, this.xPad, this.yPad);
            g.drawText(GameScreen.ANALYZING_MESSAGE, Color.YELLOW, 64, Assets.font, this.xMessage, this.yMessage);           
            determineTruth = 0;
        } else if (ms > Settings.millisec * 15) {  
            if (determineTruth > 1) {
                determineTruth = 1;
            }
            determineTruth += 1;
            allowAnalyzing = false;
            // Hands the next pad tap back to recording.
            allowRecording = true;
            startTimer = 0;
        }
        // If the amplitude never went above VOICE_LEVEL, no result is set; only the red sound plays
        // and randomTruth stays 0.
        if (determineTruth == 1) {
            if (voiceAmplitude > Settings.VOICE_LEVEL) {
                // Example: with playCount 4, index 4 is used, playCount becomes 5 and wraps to 0,
                // so results follow switches[0..4] in a loop.
                setTruth(playCount++);
                if (playCount > 4) {
                    playCount = 0;
                }
            } else {
                Assets.redSound.play(1);
            }
        }
    }

    @Override
    public void pause() {
        // Frees the recorder and player and sets them to null, so the mPlayer check in present
        // finds no player; Settings is then saved.
        if (audioRecorder.mRecorder != null) {
            audioRecorder.mRecorder.release();
            audioRecorder.mRecorder = null;
        }
        if (audioRecorder.mPlayer != null) {
            audioRecorder.mPlayer.release();
            audioRecorder.mPlayer = null;
        }
        Settings.save(game.getFileIO());
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
    
    // Publisher name is the package segment following "com."
    public static String getPubName(final Context context) {
        String pubName = context.getPackageName();
        // For "com.solladex.liedetector.voice" this gives "solladex". Without "com.", indexOf
        // returns -1 and cutting starts at index 3.
        pubName = pubName.substring(pubName.indexOf("com.") + 4);
        // Keeps the text up to the next dot; for "solladex.liedetector.voice" that gives
        // "solladex". The remainder must contain a dot, because an indexOf of -1 makes substring
        // throw.
        pubName = pubName.substring(0, pubName.indexOf("."));
        return pubName;
    }
}
