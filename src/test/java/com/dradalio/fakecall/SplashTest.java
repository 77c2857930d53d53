/*
 * Starts the app from its manifest launch intent and checks the splash screen's package check, its
 * log line and its loading animation. It also checks StringDecryptor on the package name: the
 * output is repeatable, differs from the input and is 32 bytes long, and encrypt answers null.
 */
package com.dradalio.fakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.util.Base64;
import android.widget.ImageView;

import com.dradalio.barbie.fakecall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void launcherChecksThePackageAndOpensTheStorePageOnAMismatch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launcher must be Splash.
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        // Under the test package the splash screen opens this store link and finishes.
        assertEquals("market://details?id=null", shadowOf(splash).getNextStartedActivity().getDataString());
        assertTrue(splash.isFinishing());
        // The first PackageName log message must equal StringDecryptor.decrypt applied to the
        // package name.
        assertEquals(StringDecryptor.decrypt(context.getPackageName()), ShadowLog.getLogsForTag("PackageName").get(0).msg);
        // The loader's frame animation must be running once setup is done.
        assertTrue(((AnimationDrawable) ((ImageView) splash.findViewById(R.id.loader)).getBackground()).isRunning());
    }

    @Test
    public void cipherEncryptsTheSameTextAlikeAndDecodesNothing() {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        String encrypted = StringDecryptor.decrypt(packageName);
        // Two calls on the same input give the same text, so the output is repeatable.
        assertEquals(encrypted, StringDecryptor.decrypt(packageName));
        assertNotEquals(packageName, encrypted);
        // The Base64 text must decode to exactly 32 bytes.
        assertEquals(32, Base64.decode(encrypted, Base64.NO_WRAP).length);
        // encrypt gives null for the text that decrypt produced.
        assertNull(StringDecryptor.encrypt(encrypted));
    }
}
