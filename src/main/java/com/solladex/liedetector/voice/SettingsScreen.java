/*
 * Lets the user set each of five switches toward truth or lie, drawing one row per switch with its
 * labels, buttons and toggle image, and leaving through save or cancel icons. update reads touches
 * and changes Settings.switches in place, and present redraws every row from that array. pause
 * either writes the array to file or resets it to zeros, depending on which icon was tapped last.
 */
package com.solladex.liedetector.voice;

import android.graphics.Color;

import com.solladex.liedetector.voice.framework.Game;
import com.solladex.liedetector.voice.framework.Graphics;
import com.solladex.liedetector.voice.framework.Input;
import com.solladex.liedetector.voice.framework.Screen;

import java.util.List;

public class SettingsScreen extends Screen {

    /**
     * Drawn position of the first switch image; each later row is OFFSET pixels lower.
     */
    private static final int X_SWITCH = 310;
    private static final int Y_SWITCH = 315;

    private static final int W_SWITCH = 195;
    private static final int H_SWITCH = 95;

    private static final int X_BUTTON_GREEN = 180;
    private static final int Y_BUTTON_GREEN = 293;

    private static final int X_BUTTON_RED = 530;
    private static final int Y_BUTTON_RED = 293;

    private static final int X_TEXT_TRUTH = 95;
    private static final int Y_TEXT_TRUTH = 280;

    private static final int X_TEXT_LIE = 445;
    private static final int Y_TEXT_LIE = 280;

    private static final int FONT_SIZE = 48;

    /**
     * Vertical distance between rows: row i is drawn at base y + i * 175, so the switch in row 4
     * sits at 315 + 700 = 1015.
     */
    private static final int OFFSET = 175;

    /**
     * Set by the icon chosen in update, and read in pause to decide between saving and resetting.
     */
    private boolean isCancel = false;

    public SettingsScreen(Game game) {
        super(game);
    }

    @Override
    public void update(float deltaTime) {

        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        game.getInput().getKeyEvents();

        int len = touchEvents.size();

        for (int i = 0; i < len; i++) {

            Input.TouchEvent event = touchEvents.get(i);

            // touch up
            if ( event.type == Input.TouchEvent.TOUCH_UP ) {
                // This box surrounds the save icon drawn at (30, 150) and keeps the edits, so
                // pause will save them.
                if ( event.x >= 25 && event.x <= 125 && event.y >= 140 && event.y <= 240 ) {
                    isCancel = false;
                    Assets.settingsSound.play(1);
                    game.setScreen(new GameScreen(game));
                    // Returning stops handling the remaining events, since this screen has already
                    // been replaced.
                    return;
                }
                else if ( event.x >= 680 && event.x <= 780 && event.y >= 140 && event.y <= 240 ) {
                    // This box surrounds the cancel icon drawn at (685, 150).
                    isCancel = true;
                    Assets.settingsSound.play(1);
                    game.setScreen(new GameScreen(game));
                    return;
                }
            }

            // touch down
            if (event.type == Input.TouchEvent.TOUCH_DOWN) {
                // The hit area for row j starts at (300, 305 + j * 175), 10 pixels left of and
                // above the drawn switch. With the strict tests in inBounds, row 2 accepts x from
                // 301 to 493 and y from 656 to 748.
                for ( int j = 0; j < 5; j++ ) {

                    // touch area is a bit larger than the switch image
                    if (inBounds(event, 300,  305 + j * OFFSET,
                            W_SWITCH, H_SWITCH)) {

                        // Each tap flips between 1 and -1, and 0 or any unknown value becomes 1,
                        // so once tapped a switch never returns to the middle position.
                        switch (Settings.switches[j]) {
                            case -1:
                                Settings.switches[j] = 1;
                                break;
                            case  1:
                                Settings.switches[j] = -1;
                                break;
                            case  0:
                            default:
                                Settings.switches[j] = 1;
                                break;
                        }

                        Assets.flipSwitchSound.play(1);
                        // Only the first matching row is toggled per touch.
                        break;
                    }
                }

            }
        }
    }

    private boolean inBounds(Input.TouchEvent event, int x, int y, int width,
                             int height) {
        // Both edges are exclusive and the far edge is shortened by one, so a width of 195 accepts
        // 193 x positions.
        if (event.x > x && event.x < x + width - 1 && event.y > y
                && event.y < y + height - 1)
            return true;
        else
            return false;
    }

    @Override
    public void present(float deltaTime) {

        Graphics g = game.getGraphics();
        g.drawPixmap( Assets.background, 0, 0 );
        g.drawPixmap(Assets.save, 30, 150);
        g.drawPixmap(Assets.cancel, 685, 150);

        for ( int i = 0; i < 5; i++ ) {
            switch ( Settings.switches[i] ) {
                // A value of -1 lights the lie side: red label, lit red button and the switch
                // drawn to the right.
                case -1 :
                    g.drawText(Settings.truth, Color.WHITE, FONT_SIZE,
                            Assets.font, X_TEXT_TRUTH,
                            i * OFFSET + Y_TEXT_TRUTH);
                    g.drawPixmap(Assets.greenButtonSettings, X_BUTTON_GREEN,
                            i * OFFSET + Y_BUTTON_GREEN);
                    g.drawPixmap(Assets.switchRight, X_SWITCH,
                            i * OFFSET + Y_SWITCH);
                    g.drawText(Settings.lie, Color.RED, FONT_SIZE, Assets.font,
                            X_TEXT_LIE, i * OFFSET + Y_TEXT_LIE);
                    g.drawPixmap(Assets.redButtonLitSettings, X_BUTTON_RED,
                            i * OFFSET + Y_BUTTON_RED);
                    break;
                // A value of 1 lights the truth side: green label, lit green button and the switch
                // drawn to the left.
                case  1 :
                    g.drawText(Settings.truth, Color.GREEN, FONT_SIZE,
                            Assets.font, X_TEXT_TRUTH,
                            i * OFFSET + Y_TEXT_TRUTH);
                    g.drawPixmap(Assets.greenButtonLitSettings, X_BUTTON_GREEN,
                            i * OFFSET + Y_BUTTON_GREEN);
                    g.drawPixmap(Assets.switchLeft, X_SWITCH,
                            i * OFFSET + Y_SWITCH);
                    g.drawText(Settings.lie, Color.WHITE, FONT_SIZE, Assets.font,
                            X_TEXT_LIE, i * OFFSET + Y_TEXT_LIE);
                    g.drawPixmap(Assets.redButtonSettings, X_BUTTON_RED,
                            i * OFFSET + Y_BUTTON_RED);
                    break;
                // A value of 0 or any other value leaves both sides unlit, with the switch drawn
                // in the middle.
                case  0 :
                default :
                    g.drawText(Settings.truth, Color.WHITE, FONT_SIZE,
                            Assets.font, X_TEXT_TRUTH,
                            i * OFFSET + Y_TEXT_TRUTH);
                    g.drawPixmap(Assets.greenButtonSettings, X_BUTTON_GREEN,
                            i * OFFSET + Y_BUTTON_GREEN);
                    g.drawPixmap(Assets.switchMiddle, X_SWITCH,
                            i * OFFSET + Y_SWITCH);
                    g.drawText(Settings.lie, Color.WHITE, FONT_SIZE, Assets.font,
                            X_TEXT_LIE, i * OFFSET + Y_TEXT_LIE);
                    g.drawPixmap(Assets.redButtonSettings, X_BUTTON_RED,
                            i * OFFSET + Y_BUTTON_RED);
                    break;
            }
        }
    }

    @Override
    public void pause() {
        // Cancel clears every switch to 0 in memory without touching the file; otherwise the
        // current values are written through Settings.save.
        if ( isCancel ) {
            for ( int i = 0; i < 5; i++ ) {
                Settings.switches[i] = 0;
            }
        }
        else {
            Settings.save(game.getFileIO());
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}
