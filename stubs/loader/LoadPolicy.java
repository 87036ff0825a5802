// Stand-in for the module loader's version-selection policy, under the name the app calls.
package loader;

import android.content.Context;

public interface LoadPolicy {
    LoadSelection select(Context context, String str, VersionSource versionSource);
}
