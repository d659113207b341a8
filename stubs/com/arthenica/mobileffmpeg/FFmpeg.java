/*
 * Small working replacement for mobile-ffmpeg's FFmpeg class (the library is not served), with
 * only the calls the app makes: execute hands the arguments to Debian's ffmpeg program and
 * returns its exit code; cancel stops the running command, which then returns RETURN_CODE_CANCEL.
 */
package com.arthenica.mobileffmpeg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FFmpeg {
    public static final int RETURN_CODE_CANCEL = 255;
    private static Process running;
    private static boolean cancelled;

    private FFmpeg() {
    }

    public static int execute(String[] arguments) {
        // Unlike mobile-ffmpeg, this stub puts its own options ahead of the caller's arguments.
        // The error log level hides ffmpeg's normal output.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-hide_banner", "-loglevel", "error"));
        command.addAll(Arrays.asList(arguments));
        try {
            Process process;
            synchronized (FFmpeg.class) {
                cancelled = false;
                process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
                running = process;
            }
            int code = process.waitFor();
            synchronized (FFmpeg.class) {
                running = null;
                return cancelled ? RETURN_CODE_CANCEL : code;
            }
        } catch (Exception e) {
            return 1;
        }
    }

    public static synchronized void cancel() {
        if (running != null) {
            cancelled = true;
            running.destroy();
        }
    }
}
