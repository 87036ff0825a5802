/*
 * Wraps one SharedPreferences file opened in private mode. Each setter writes one boolean with
 * apply, which returns at once and leaves the disk write to run in the background.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's preferences file "telic_crm", which the widget reads too. */
public final class AppPrefs {
    public final SharedPreferences prefs;

    public AppPrefs(Context context, int unused) {
        this.prefs = context.getSharedPreferences("telic_crm", Context.MODE_PRIVATE);
    }

    public final void setSignedIn(boolean signedIn) {
        prefs.edit().putBoolean("signed_in", signedIn).apply();
    }

    public final void setRegistered(boolean registered) {
        prefs.edit().putBoolean("registered", registered).apply();
    }
}
