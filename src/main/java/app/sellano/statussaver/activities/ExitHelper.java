/*
 * Ends the app by killing its own process instead of finishing activities.
 */
package app.sellano.statussaver.activities;

import android.os.Process;

public final class ExitHelper {

    /**
     * Ends the app's process.
     */
    public static void exit() {
        Process.killProcess(Process.myPid());
    }
}
