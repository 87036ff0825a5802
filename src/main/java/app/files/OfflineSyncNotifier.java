/*
 * A runnable that shows a toast with the number of offline changes sent, a count fixed when it is
 * built.
 */
package app.files;

import com.elvolia.crm.MainActivity;

public final class OfflineSyncNotifier implements Runnable {
    public final MainActivity activity;
    public final int count;

    public OfflineSyncNotifier(MainActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public final void run() {
        int i = this.count;
        // Only exactly 1 is singular: 1 gives "1 change made offline sent", while 0 or 3 give
        // "changes".
        String str = i + " change" + (i == 1 ? "" : "s") + " made offline sent";
        MainActivity activity = this.activity;
        activity.showToast(str);
    }
}
