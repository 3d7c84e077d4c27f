/*
 * Loads the images, sounds and font the app uses into the static fields of Assets, then reads the
 * saved switch settings and hands control to GameScreen. All the work happens in the first update
 * call, which ends by replacing this screen. So the loading screen never draws a frame of its own,
 * and its lifecycle hooks have nothing to do.
 */
package com.solladex.liedetector.voice;

import com.solladex.liedetector.voice.framework.Game;
import com.solladex.liedetector.voice.framework.Graphics;
import com.solladex.liedetector.voice.framework.Screen;

public class LoadingScreen extends Screen {

    public LoadingScreen(Game game) {
        super(game);
    }

    /**
     * Runs the whole load synchronously in one call; each assignment to Assets here happens before
     * the next screen is created.
     */
    @Override
    public void update(float deltaTime) {

        Graphics g = game.getGraphics();
        // Opaque artwork such as the background, pads, buttons and switch states is loaded as
        // RGB565, which uses half the memory per pixel of ARGB8888.
        Assets.background = g.newPixmap("background.png", Graphics.PixmapFormat.RGB565);
        Assets.padMic = g.newPixmap("pad_mic.png", Graphics.PixmapFormat.RGB565);
        Assets.padMicRec = g.newPixmap("pad_mic_rec.png", Graphics.PixmapFormat.RGB565);
        Assets.padAnalyze = g.newPixmap("pad_analyze.png", Graphics.PixmapFormat.RGB565);
        Assets.padAnalyze1 = g.newPixmap("pad_analyze_1.png", Graphics.PixmapFormat.RGB565);
        Assets.padAnalyze2 = g.newPixmap("pad_analyze_2.png", Graphics.PixmapFormat.RGB565);
        Assets.padAnalyze3 = g.newPixmap("pad_analyze_3.png", Graphics.PixmapFormat.RGB565);
        Assets.padAnalyze4 = g.newPixmap("pad_analyze_4.png", Graphics.PixmapFormat.RGB565);
        Assets.padAnalyze5 = g.newPixmap("pad_analyze_5.png", Graphics.PixmapFormat.RGB565);
        Assets.padAnalyze6 = g.newPixmap("pad_analyze_6.png", Graphics.PixmapFormat.RGB565);
        Assets.padAnalyze7 = g.newPixmap("pad_analyze_7.png", Graphics.PixmapFormat.RGB565);
        Assets.greenButton = g.newPixmap("green_button.png", Graphics.PixmapFormat.RGB565);
        Assets.greenButtonLit = g.newPixmap("green_button_lit.png", Graphics.PixmapFormat.RGB565);
        Assets.redButton = g.newPixmap("red_button.png", Graphics.PixmapFormat.RGB565);
        Assets.redButtonLit = g.newPixmap("red_button_lit.png", Graphics.PixmapFormat.RGB565);
        Assets.greenButtonSettings = g.newPixmap("green_button_settings.png", Graphics.PixmapFormat.RGB565);
        Assets.greenButtonLitSettings = g.newPixmap("green_button_lit_settings.png", Graphics.PixmapFormat.RGB565);
        Assets.redButtonSettings = g.newPixmap("red_button_settings.png", Graphics.PixmapFormat.RGB565);
        Assets.redButtonLitSettings = g.newPixmap("red_button_lit_settings.png", Graphics.PixmapFormat.RGB565);
        Assets.switchMiddle = g.newPixmap("switch_middle.png", Graphics.PixmapFormat.RGB565);
        Assets.switchRight = g.newPixmap("switch_right.png", Graphics.PixmapFormat.RGB565);
        Assets.switchLeft = g.newPixmap("switch_left.png", Graphics.PixmapFormat.RGB565);
        // The white icons are drawn over the background, so they keep their alpha channel.
        Assets.menuSettings   = g.newPixmap("ic_settings_white_48dp.png", Graphics.PixmapFormat.ARGB8888);
        Assets.menuMoreGames = g.newPixmap("ic_apps_white_48dp.png", Graphics.PixmapFormat.ARGB8888);
        Assets.menuShare     = g.newPixmap("ic_share_white_48dp.png", Graphics.PixmapFormat.ARGB8888);
        Assets.save     = g.newPixmap("ic_save_white_48dp.png", Graphics.PixmapFormat.ARGB8888);
        Assets.cancel     = g.newPixmap("ic_cancel_white_48dp.png", Graphics.PixmapFormat.ARGB8888);

        // These are effects the screens play, for example flipSwitchSound on each switch tap and
        // settingsSound when SettingsScreen is left through an icon.
        Assets.scanningSound    = game.getAudio().newSound("scanningSound.mp3");
        Assets.settingsSound    = game.getAudio().newSound("settings.mp3");
        Assets.greenSound       = game.getAudio().newSound("sound_green.mp3");
        Assets.redSound         = game.getAudio().newSound("sound_red.mp3");
        Assets.flipSwitchSound  = game.getAudio().newSound("flip_switch.mp3");

        // This is the font passed to every drawText call in SettingsScreen.
        Assets.font = g.newFont("digital_tech.otf");

        // Fills Settings.switches from the saved file; if the file is missing or malformed,
        // entries that were not read keep their starting value of 0.
        Settings.load(game.getFileIO());

        // Switching screens is the last step, so GameScreen is built only after the assets and
        // settings above are in place.
        game.setScreen(new GameScreen(game));
    }

    @Override
    public void present(float deltaTime) {
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }
}
