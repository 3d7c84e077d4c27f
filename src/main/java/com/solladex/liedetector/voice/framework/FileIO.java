/*
 * Opens named files in the game's own storage for reading or writing; callers close the returned
 * streams.
 */
package com.solladex.liedetector.voice.framework;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files in the game's own storage.
 */
public interface FileIO {

    InputStream readFile(String fileName) throws IOException;

    OutputStream writeFile(String fileName) throws IOException;
}
