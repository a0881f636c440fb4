// Stand-in for the util.log.Logger helper (no published artifact): static logging calls handed to
// android.util.Log.
package util.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void trace(String format, Object... args) {
        Log.v(TAG, String.format(format, args));
    }
}
