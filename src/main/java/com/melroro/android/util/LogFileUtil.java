/*
 * Writes the current logcat buffer to a file in the app's internal storage by running the logcat
 * command and copying its output line by line. The file is overwritten on each call, and any
 * IOException yields null instead of a file.
 */
package com.melroro.android.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogFileUtil {

    public static final String FILE_PATH = "tw-logs";
    public static final String FILE_NAME = "logcat.txt";

    /*dumps the logcat output to tw-logs/logcat.txt in the app's internal files directory; returns null on failure*/
    public static File dump(Context context){
        File file = null;
        try {
            File outputDir = new File(context.getFilesDir(), FILE_PATH);
            if(!outputDir.exists())
                outputDir.mkdirs();
            file = new File(outputDir, FILE_NAME);
            // Makes sure the file exists; the FileWriter below truncates any earlier dump.
            file.createNewFile();
            BufferedWriter bw = new BufferedWriter(new FileWriter(file));
            Process process = null;
            BufferedReader output = null;
            try {

            // The -d flag makes logcat print the buffered log and exit, so the read loop ends at
            // end of stream instead of blocking.
            String filterCmd = String.format("logcat -d");
            process = Runtime.getRuntime().exec(filterCmd);

            output = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            StringBuilder log = new StringBuilder();
            String line;
            while ((line = output.readLine()) != null) {
                bw.write(line);
                bw.newLine();
            }

            // close the stream
            bw.close();
            } finally {
                // This cleanup destroys the process and closes both streams even when reading
                // throws; closing the writer again after the normal close has no effect.
                if (process != null)
                    process.destroy();
                try {
                    bw.close();
                } finally {
                    if (output != null)
                        output.close();
                }
            }
        } catch (IOException e) {
            // IOExceptions from creating the file, starting the process, or reading and writing
            // all land here and make the result null.
            e.printStackTrace();
            file = null;
        }
        return file;
    }
}
