/*
 * Drives the ringing and answered-call screens under Robolectric, starting them from the same
 * extras that the main screen puts on its alarm. The checks cover the shown name, number and
 * photo, the ringtone player's state, which screen opens next, and whether a screen finishes. Some
 * tests go offline first, so the consent helper's network check reports no connection. The timer
 * test waits in real time and then drains the main looper so that posted ticks run.
 */
package com.dradalio.fakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradalio.barbie.fakecall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void registerTheRingingSound() {
        // Registers the ringtone resource with the media shadow so the ringing screen's player can
        // be prepared. The MediaInfo gives a 1000 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.mp),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static Intent call(String imageUri) {
        // Builds the same extras the main screen sends. A null imageUri stands for a call without
        // a chosen photo.
        return new Intent().putExtra("name", "Ann").putExtra("number", "555 0100").putExtra("imageUri", imageUri);
    }

    private static CallRinging ring(Intent call) {
        // setup runs create, start and resume, so the ringtone has begun by the time the activity
        // is returned.
        return Robolectric.buildActivity(CallRinging.class, call).setup().get();
    }

    private void goOffline() {
        // A null active network makes CheckNetwork.a() answer false, so the consent callback is
        // told the device is not connected.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int shownResource(Activity activity, int id) {
        // Reads the resource id the shown drawable was created from, which tells the default head
        // photo apart from a decoded picture.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theAlarmRingsAndAnswerOpensTheAnsweredCall() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.schedule(main, "Ann", "555 0100", "In 15 seconds");
        // Firing the alarm's PendingIntent starts the ringing screen. The test then reads that
        // start from the main screen's shadow and builds CallRinging from it.
        MainActivityTest.nextAlarm(main).operation.send();
        CallRinging ringing = ring(shadowOf(main).getNextStartedActivity());
        assertEquals("Ann", text(ringing, R.id.person_name));
        assertEquals("555 0100", text(ringing, R.id.phone_number));
        // No photo was picked, so the ringing screen falls back to the head photo.
        assertEquals(R.drawable.htc_one_head_photo, shownResource(ringing, R.id.Person_photo));
        assertTrue(ringing.ringtonePlayer.isPlaying());
        ringing.findViewById(R.id.btn_answer).performClick();
        assertFalse(ringing.ringtonePlayer.isPlaying());
        Intent pickedUp = shadowOf(ringing).getNextStartedActivity();
        assertEquals(CallPickedUp.class.getName(), pickedUp.getComponent().getClassName());
        assertEquals("Ann", pickedUp.getStringExtra("name"));
        assertEquals("555 0100", pickedUp.getStringExtra("number"));
        // Answering both opens the answered-call screen and finishes the ringing one.
        assertTrue(ringing.isFinishing());
    }

    @Test
    public void declineOrBackStopsTheRingingAndCloses() {
        CallRinging ringing = ring(call(null));
        ringing.findViewById(R.id.btn_decline).performClick();
        assertFalse(ringing.ringtonePlayer.isPlaying());
        // Declining opens no other screen.
        assertNull(shadowOf(ringing).getNextStartedActivity());
        assertTrue(ringing.isFinishing());
        ActivityController<CallRinging> backPressed = Robolectric.buildActivity(CallRinging.class, call(null)).setup();
        backPressed.get().onBackPressed();
        // The back press is followed by a full teardown; the player must then be in the END state,
        // which a MediaPlayer reaches once it is released.
        backPressed.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(backPressed.get().ringtonePlayer).getState());
    }

    @Test
    public void ringingShowsThePhotoOrTheHeadPhotoWhenItCannotBeRead() throws IOException {
        CallRinging withPhoto = ring(call(MainActivityTest.image(300, 300).toString()));
        // A 300 by 300 picture halves once to 150. A second halving to 75 would fall below the 140
        // limit tested in MainActivityTest.
        assertEquals(150, ((BitmapDrawable) ((ImageView) withPhoto.findViewById(R.id.Person_photo)).getDrawable()).getBitmap().getWidth());
        // A file that does not exist cannot be decoded, so the head photo is shown instead.
        CallRinging unreadable = ring(call("file:///no/such/photo.png"));
        assertEquals(R.drawable.htc_one_head_photo, shownResource(unreadable, R.id.Person_photo));
    }

    @Test
    public void withoutNetworkAnswerAndDeclineGoOnAtOnce() {
        // Going offline before the screens are built means the answer and decline paths must move
        // on without waiting.
        goOffline();
        CallRinging answered = ring(call(null));
        answered.findViewById(R.id.btn_answer).performClick();
        assertFalse(answered.ringtonePlayer.isPlaying());
        assertEquals(CallPickedUp.class.getName(), shadowOf(answered).getNextStartedActivity().getComponent().getClassName());
        assertTrue(answered.isFinishing());
        CallRinging declined = ring(call(null));
        declined.findViewById(R.id.btn_decline).performClick();
        assertFalse(declined.ringtonePlayer.isPlaying());
        assertTrue(declined.isFinishing());
    }

    /** Each answered call counts on its own, and its timer stops when its screen is destroyed. */
    @Test
    public void theAnsweredCallTicksItsTimerAndEndsWithAndWithoutNetwork() throws InterruptedException {
        ActivityController<CallPickedUp> first = Robolectric.buildActivity(CallPickedUp.class, call(null)).setup();
        CallPickedUp answered = first.get();
        assertEquals("Ann", text(answered, R.id.nametext));
        assertEquals("555 0100", text(answered, R.id.mobilenotext));
        assertEquals(R.drawable.htc_one_head_photo, shownResource(answered, R.id.image0));
        // After 2.5 s of wall-clock time and a drained looper, the timer reads one second.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00:01", text(answered, R.id.timertext));
        goOffline();
        // This screen is built while offline and counts on its own, apart from the first screen.
        CallPickedUp offline = Robolectric.buildActivity(CallPickedUp.class, call(null)).setup().get();
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00:01", text(offline, R.id.timertext));
        MainActivityTest.click(answered, "End call");
        assertTrue(answered.isFinishing());
        // Destroys the first screen, after which its timer text must not change.
        first.pause().stop().destroy();
        String shownAtEnd = text(answered, R.id.timertext);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // The text is still the same 1.5 s later, so no tick ran after destroy.
        assertEquals(shownAtEnd, text(answered, R.id.timertext));
        MainActivityTest.click(offline, "End call");
        assertTrue(offline.isFinishing());
    }
}
