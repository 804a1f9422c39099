package jonathanfinerty.once;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Once library's Once: remembers tags marked done, in SharedPreferences so they
 * survive restarts (stubs/, not the real library).
 */
public class Once {
    private static final String PREFS_NAME = "once_done_tags";
    private static SharedPreferences prefs;

    /** Called once from Application.onCreate. */
    public static void initialise(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Has tag been marked done? */
    public static boolean beenDone(String tag) {
        return prefs().getBoolean(tag, false);
    }

    public static void markDone(String tag) {
        prefs().edit().putBoolean(tag, true).apply();
    }

    private static SharedPreferences prefs() {
        if (prefs == null) {
            throw new IllegalStateException("Once.initialise(Context) has not been called");
        }
        return prefs;
    }
}
