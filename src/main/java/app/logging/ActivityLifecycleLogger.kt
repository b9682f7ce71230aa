/*
 * Logs each activity's lifecycle under the app tag, the way LoggingFragment logs fragments, once
 * it is registered on the application at launch.
 */
package app.logging

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Each activity lifecycle callback becomes one debug line through AppLogger, naming only the
 * activity's class and the event. Nothing is logged until registerLifecycleCallbacks has added
 * this object to the application.
 */
class ActivityLifecycleLogger : Application.ActivityLifecycleCallbacks {

    fun registerLifecycleCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Builds the message from the runtime class's simple name, so an activity of class Foo
     * reaching onStart logs "Foo.onStart()" with "APP_TAG" as the tag.
     */
    private fun log(activity: Activity, event: String) {
        AppLogger.debug("${activity.javaClass.simpleName}.$event()", "APP_TAG")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = log(activity, "onCreate")

    override fun onActivityStarted(activity: Activity) = log(activity, "onStart")

    override fun onActivityResumed(activity: Activity) = log(activity, "onResume")

    override fun onActivityPaused(activity: Activity) = log(activity, "onPause")

    override fun onActivityStopped(activity: Activity) = log(activity, "onStop")

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = log(activity, "onSaveInstanceState")

    override fun onActivityDestroyed(activity: Activity) = log(activity, "onDestroy")
}
