// Stand-in for the module loader's version lookups, under the name the app calls.
package loader;

import android.content.Context;

public interface VersionSource {
    int getLocalVersion(Context context, String str);

    int getRemoteVersion(Context context, String str, boolean z);
}
