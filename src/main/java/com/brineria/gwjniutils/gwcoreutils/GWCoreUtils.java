/*
 * Quits the app by killing its own process, which skips the normal activity shutdown.
 */
package com.brineria.gwjniutils.gwcoreutils;

import android.os.Process;

public class GWCoreUtils {

    /**
     * Ends the application's process.
     */
    public static void execApplicationQuit() {
        Process.killProcess(Process.myPid());
    }
}
