/*
 * Holds app-wide constants and shared state, and persists the five switch values as one decimal
 * number per line in a file. SettingsScreen edits the switches array in memory, and load and save
 * move it to and from storage. getElapsedSeconds turns elapsed milliseconds into a two-digit
 * countdown string.
 */
package com.solladex.liedetector.voice;

import com.solladex.liedetector.voice.framework.FileIO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Settings {
    public static final String FILE_NAME = ".voice_lie_detector_settings";
    public static final double VOICE_LEVEL = 2.0;
    public static final String LOG_TAG = "VoiceLieDetector";
    public static int millisec = 334;

    public static String rateQuestion;
    public static String yes;
    public static String later;
    public static String no;
    public static String truth;
    public static String lie;
    public static String tap;

    public static String analyzing;
    public static String recording;
    public static String voiceNotDetected;

    /**
     * Holds one value per switch, read as -1, 0 or 1 by SettingsScreen; its length fixes how many
     * lines load reads and save writes.
     */
    public static int[] switches = { 0, 0, 0, 0, 0 };

    public static void load(FileIO files) {

        BufferedReader in = null;

        try {
            in = new BufferedReader(new InputStreamReader(files.readFile(FILE_NAME)));

            // A missing line makes readLine return null, which parseInt rejects with
            // NumberFormatException; switches parsed before the failure keep their new values.
            for ( int i = 0; i < switches.length; i++ ) {
                switches[i] = Integer.parseInt(in.readLine());
            }
        } catch (IOException e) {
            // :( it's ok we have defaults
        } catch (NumberFormatException e) {
            // :/ it's ok, defaults save our day
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
            }
        }
    }

    public static void save(FileIO files) {
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new OutputStreamWriter(files.writeFile(FILE_NAME)));

            for ( int i = 0; i < switches.length; i++ ) {
                out.write(Integer.toString(switches[i]));
                out.write("\n");
            }
        } catch (IOException e) {
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Counts down from 5 in whole seconds: 2300 ms gives 5 - 2 = 3, formatted as "03".
     */
    public static String getElapsedSeconds( long elapsedTime ) {

        return String.format("%02d", ( 5 - (elapsedTime / 1000) ) % 60 );
    }
}
