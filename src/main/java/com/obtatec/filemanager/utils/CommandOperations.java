/*
 * Starts sh or su, writes the command followed by exit to its stdin, and blocks until the shell
 * ends.
 */
package com.obtatec.filemanager.utils;

import android.util.Log;

import java.io.DataOutputStream;

/** Runs a shell command, as root when asked, and waits for it. */
public class CommandOperations {
    private static final String TAG = "FileManager_CommandOperations";

    /** Returns the shell's exit code, or -1 when the shell could not be run. */
    public static int execCommand(String command, boolean isRoot) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            // The appended exit line makes the shell quit after the command, which lets waitFor
            // return.
            os.write((command + "\nexit\n").getBytes());
            os.flush();
            os.close();
            return process.waitFor();
        } catch (Exception e) {
            // Any failure, including a missing su binary or an interrupt while waiting, ends up
            // here as -1.
            Log.e(TAG, "execCommand " + command + ": " + e);
            return -1;
        } finally {
            if (process != null) {
                // destroy runs on both the success and the failure path, so the child process is
                // not left behind after the call.
                process.destroy();
            }
        }
    }
}
