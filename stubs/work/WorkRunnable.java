// Stand-in for the push SDK's background job: kind 8 fetches the push token into a task source.
package work;

import com.google.firebase.messaging.FirebaseMessaging;

import tasks.TaskSource;

public final class WorkRunnable implements Runnable {
    public final FirebaseMessaging fm;
    public final TaskSource source;

    public WorkRunnable(FirebaseMessaging fm, int kind, TaskSource source) {
        this.fm = fm;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            source.setResult(fm.blockingGetToken());
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
