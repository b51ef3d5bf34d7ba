/*
 * Reads a whole text file into one String by joining its lines. Line separators are dropped, so
 * "a\nb" becomes "ab". The method returns null if the file cannot be opened or read.
 */
package vwg.vw.prerelease.app4entry.time;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class FileTextReader {
    public String readFile(File file) {
        try {
            FileReader fileReader = new FileReader(file);
            try {
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                StringBuilder stringBuilder = new StringBuilder();
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line != null) {
                        stringBuilder.append(line);
                    } else {
                        String sb = stringBuilder.toString();
                        fileReader.close();
                        return sb;
                    }
                }
            } finally {
                fileReader.close();
            }
        } catch (FileNotFoundException e) {
            new StringBuilder("Failed to open file for read: ").append(file);
            return null;
        } catch (IOException e) {
            new StringBuilder("Failed to read file: ").append(file);
            return null;
        }
    }
}
