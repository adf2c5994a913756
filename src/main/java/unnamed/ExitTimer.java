/*
 * A three-second countdown with one-second ticks and no tick action. On finish it logs the user
 * out, clears the cache and exits the app through the activity tracker.
 */
package unnamed;

import android.os.CountDownTimer;

import kotlin.jvm.internal.Intrinsics;

public final class ExitTimer extends CountDownTimer {
    public ExitTimer() {
        super(3000L, 1000L);
    }
    @Override
    public void onTick(final long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        UserManager.instance.logout();
        CacheManager.instance.clearCache();
        ActivityTracker session = ActivityTracker.Companion.getInstance();
        Intrinsics.checkNotNull(session);
        session.exitApp();
    }
}
