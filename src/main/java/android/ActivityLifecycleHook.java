/*
 * Watches every activity's lifecycle but acts only on the configured main activity, found by
 * matching its class or a superclass by name. On creation it runs setup and then reports the
 * creation. On each resume it wraps the window callback and reports state 3; pause reports 4 and
 * destroy reports 5. Start, stop and save-state events are ignored.
 */
package android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Window;

import config.AppConfig;

public class ActivityLifecycleHook implements Application.ActivityLifecycleCallbacks {

    // True when the activity's class, or any of its superclasses, is the configured main activity
    public static boolean isMainActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Walking up the superclass chain lets subclasses of the configured activity match too;
        // the loop ends once Object's null superclass is reached.
        Class c = activity.getClass();
        while (c != null) {
            String name = c.getName();
            if (AppConfig.mainActivityName.equals(name)) {
                return true;
            }
            c = c.getSuperclass();
        }
        return false;
    }

    // Wraps the window's callback once, leaving an already wrapped or missing callback alone
    public static void installWindowCallback(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        Window.Callback callback = window.getCallback();
        if (callback == null) {
            return;
        }
        // Resume can happen many times, so this check keeps wrappers from nesting around each
        // other.
        if (callback instanceof WindowCallbackDelegate) {
            return;
        }
        window.setCallback(new WindowCallbackDelegate(callback));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (isMainActivity(activity)) {
            // Setup runs before the creation report.
            MainActivitySetup.setup(activity);
            LifecycleReporter.onMainActivityCreated(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (isMainActivity(activity)) {
            LifecycleReporter.reportState(5);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (isMainActivity(activity)) {
            LifecycleReporter.reportState(4);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isMainActivity(activity)) {
            // Repeated resumes reach here again, but an already wrapped callback is left alone.
            installWindowCallback(activity);
            LifecycleReporter.reportState(3);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}
}
