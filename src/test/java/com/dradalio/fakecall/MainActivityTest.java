/*
 * Exercises the main screen under Robolectric by typing into its fields and clicking views found
 * by their visible text. It checks the alarm that is scheduled, the extras it carries and the
 * toast that is shown. Other tests cover photo picking and scaling, the store and developer links,
 * the exit dialog, the banner and the ads setup. The static helpers click, schedule, nextAlarm and
 * image are reused by CallTest.
 */
package com.dradalio.fakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dradalio.barbie.fakecall.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.h;
import com.google.android.gms.internal.ang;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void startMainScreen() {
        // A fresh main screen before each test keeps alarms, toasts and the picked photo from
        // leaking between tests.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the view that shows the given text, as a user would. */
    static void click(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case.
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks only the first match, and get(0) throws when no view shows the text.
        views.get(0).performClick();
    }

    /** Types the caller's name and number and clicks a delay button. */
    static void schedule(MainActivity activity, String name, String number, String delayButton) {
        ((EditText) activity.findViewById(R.id.nameEditText)).setText(name);
        ((EditText) activity.findViewById(R.id.numberEditText)).setText(number);
        // The delay is chosen by the button's label, such as "In 15 seconds".
        click(activity, delayButton);
    }

    static ScheduledAlarm nextAlarm(Context context) {
        // Returns null when no alarm is pending, which anEmptyNumberSetsNoAlarm relies on.
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    static Uri image(int width, int height) throws IOException {
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        // Writes an all-black PNG of the given size, so decoding and scaling can be checked by its
        // dimensions alone.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    @Test
    public void schedulesTheCallByAlarm() {
        long before = Calendar.getInstance().getTimeInMillis();
        schedule(activity, "Ann", "555 0100", "In 15 seconds");
        ScheduledAlarm alarm = nextAlarm(activity);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger time must fall between the clock reading before the click plus 15000 ms and
        // the reading after it plus 15000 ms.
        assertTrue(alarm.getTriggerAtMs() >= before + 15000 && alarm.getTriggerAtMs() <= Calendar.getInstance().getTimeInMillis() + 15000);
        Intent ringing = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(CallRinging.class.getName(), ringing.getComponent().getClassName());
        assertEquals(15, ringing.getIntExtra("seconds", 0));
        assertEquals("Ann", ringing.getStringExtra("name"));
        assertEquals("555 0100", ringing.getStringExtra("number"));
        // With no photo picked, the alarm intent carries no imageUri extra at all.
        assertFalse(ringing.hasExtra("imageUri"));
        assertEquals("Barbie will call you Wait 15 Second", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachDelayButtonSetsItsDelayAndToast() {
        // Each row holds a button label, the expected seconds extra and the tail of the toast
        // text.
        String[][] delays = {{"In 45 seconds", "45", "Wait 45 Second"}, {"In 2 minutes", "120", "Wait 2 Minute"},
                {"In 10 minutes", "600", "Wait 10 Minute"}, {"In 30 minutes", "1800", "Wait 30 Minute"}, {"In 1 hour", "3600", "Wait 1 Hour"}};
        for (String[] delay : delays) {
            long before = Calendar.getInstance().getTimeInMillis();
            // An empty name still schedules the call; only the number is required.
            schedule(activity, "", "555 0100", delay[0]);
            int seconds = Integer.parseInt(delay[1]);
            ScheduledAlarm alarm = nextAlarm(activity);
            // The lower bound is the time read before the click plus the delay. For the hour
            // button that is 3600 × 1000 ms.
            assertTrue(alarm.getTriggerAtMs() >= before + seconds * 1000L);
            assertEquals(seconds, shadowOf(alarm.operation).getSavedIntent().getIntExtra("seconds", 0));
            assertEquals("Barbie will call you " + delay[2], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void anEmptyNumberSetsNoAlarm() {
        schedule(activity, "Ann", "", "In 15 seconds");
        // An empty number gets a toast and leaves the alarm list empty.
        assertEquals("Please enter a number", ShadowToast.getTextOfLatestToast());
        assertNull(nextAlarm(activity));
    }

    @Test
    public void aPickedPhotoShowsAndGoesWithTheCall() throws IOException {
        click(activity, "Choose photo");
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        // The result must come back with request code 134, or the chosen photo would not be
        // applied.
        assertEquals(134, request.requestCode);
        Uri photo = image(1000, 800);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.contactImageView)).getDrawable()).getBitmap();
        // 1000 by 800 halves to 500 by 400, then to 250 by 200. A third halving to 125 by 100
        // would fall below 140, so it stops.
        assertEquals(250, shown.getWidth());
        assertEquals(200, shown.getHeight());
        schedule(activity, "Ann", "555 0100", "In 15 seconds");
        assertEquals(photo.toString(), shadowOf(nextAlarm(activity).operation).getSavedIntent().getStringExtra("imageUri"));
    }

    @Test
    public void loadScaledBitmapHalvesWhileBothHalvesStayAt140() throws IOException {
        // 279 halves to 139, which is below 140, so the picture keeps its size.
        Bitmap small = MainActivity.loadScaledBitmap(activity, image(279, 600));
        assertEquals(279, small.getWidth());
        Bitmap halved = MainActivity.loadScaledBitmap(activity, image(560, 300));
        // 560 by 300 halves to 280 by 150. A further step would make the height 75, so it stops
        // there.
        assertEquals(280, halved.getWidth());
        assertEquals(150, halved.getHeight());
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() {
        click(activity, "More apps");
        assertEquals("https://play.google.com/store/apps/developer?id=" + activity.getString(R.string.market_name),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateAppOpensTheStorePage() {
        click(activity, "Rate app");
        assertEquals("market://details?id=com.dradalio.barbie.fakecall", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateAppFallsBackToTheWebStoreWithoutAStoreApp() {
        // checkActivities(true) makes startActivity fail for intents that nothing resolves, so the
        // market: link has no handler.
        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        // Only a browser that takes http view intents is registered, so the store link must fall
        // back to the web URL.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        click(activity, "Rate app");
        assertEquals("http://play.google.com/store/apps/details?id=com.dradalio.barbie.fakecall",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backShowsAnExitDialogThatOnlyNoDismisses() {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog ignores its own back press, so it cannot be cancelled that way.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dismissal is posted to the main looper, so the looper must idle before the dialog
        // reports that it is hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Choosing No keeps the main screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void mainScreenHasItsBanner() {
        View banner = activity.findViewById(R.id.adView);
        assertTrue(banner instanceof AdView);
        assertTrue(banner.isShown());
    }

    @Test
    public void screensInitialiseTheAdsFrontWithTheAppId() {
        // h.a is first called with a null id, so the value ang.a().b() reports afterwards comes
        // from building the new screen, not from the screen built before the test.
        h.a(activity, null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(activity.getString(R.string.admob_app_unit_id), ang.a().b());
        assertNotNull(h.a(activity));
    }
}
