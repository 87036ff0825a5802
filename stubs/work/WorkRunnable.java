// Stand-in for the push SDK's background job: kind 8 fetches the push token into a task source.
package work;

import com.google.firebase.messaging.FirebaseMessaging;

import tasks.TaskSource;

public final class WorkRunnable implements Runnable {
    public final FirebaseMessaging fm;
    public final int kind;
    public final TaskSource source;

    public WorkRunnable(FirebaseMessaging fm, int kind, TaskSource source) {
        this.fm = fm;
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8 -> {
                try {
                    source.setResult(fm.blockingGetToken());
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        }
    }
}
