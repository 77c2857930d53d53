package com.dradalio.fakecall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start with Robolectric as its host: starts the launcher activity that the manifest
 * names, lets 3 s pass and prints what the screen did. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launchIntent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launchIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        String what = opened == null ? "nothing" : opened.getComponent() != null ? opened.getComponent().getClassName() : opened.getDataString();
        System.out.println(launcher.getSimpleName() + " opened " + what + "; finished: " + activity.isFinishing());
    }
}
