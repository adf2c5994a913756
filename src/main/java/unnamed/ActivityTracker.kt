package unnamed

import android.app.Activity

/** The app's stack of open activities. */
class ActivityTracker {
    private val activities = mutableListOf<Activity>()

    fun add(activity: Activity) {
        activities.add(activity)
    }

    /** Finishes every tracked activity that is not already finishing and empties the stack. */
    fun exitApp() {
        for (activity in activities) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
        activities.clear()
    }

    companion object {
        private val instance = ActivityTracker()

        fun getInstance(): ActivityTracker = instance
    }
}
