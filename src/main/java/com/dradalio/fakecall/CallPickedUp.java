/*
 * Shows the in-call screen for the caller named in the launching intent's "name", "number" and
 * "imageUri" extras, and counts up an HH:MM:SS call timer once a second until the screen is
 * destroyed. onCreate fills the views and starts a Timer whose background task hops onto the UI
 * thread to render elapsedMillis and then add 1000 to it. onDestroy cancels that Timer. endCall
 * closes the screen directly when CheckNetwork.a(...).a() is false, and otherwise only from the
 * a(int) or d() callback it passes to consentManager.
 */
package com.dradalio.fakecall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.consent.CheckNetwork;
import com.google.ads.consent.ConsentManager;
import com.dradalio.barbie.fakecall.R;

import java.util.Timer;
import java.util.TimerTask;

public class CallPickedUp extends AppCompatActivity {
    ConsentManager consentManager;

    /**
     * Each screen keeps its own count; onCreate zeroes it before starting the timer.
     */
    private long elapsedMillis;

    private TextView timerText;

    /**
     * Created in onCreate and cancelled in onDestroy; without the cancel the task would keep
     * posting updates to a destroyed activity's views.
     */
    private Timer timer;

    /**
     * Takes a View so it can serve as a click handler. consentManager.a() runs first on every
     * path. When CheckNetwork.a(...).a() is true the screen closes only if the passed callback's
     * a(int) or d() fires, so if neither fires the screen stays open.
     */
    public void endCall(View v){
        consentManager.a();
        if(CheckNetwork.a(getApplicationContext()).a()){
            consentManager.a(new ConsentManager.AdRewardedVideoCallback() {
                @Override
                public void a() {}

                @Override
                public void a(int i) {

                    finish();


                }

                @Override
                public void a(com.google.android.gms.ads.reward.a reward) {

                }

                @Override
                public void b() {

                }

                @Override
                public void c() {

                }

                @Override
                public void d() {
                    finish();
                }

                @Override
                public void e() {

                }

                @Override
                public void f() {

                }

            });
        } else
            finish();

    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.incomingcall_pickup_screen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The three unit ids are handed over by resource id right after creation, in the same
        // order CallRinging and MainActivity use.
        consentManager = ConsentFactory.create(this);
        consentManager.a(R.string.admob_app_unit_id);

        consentManager.b(R.string.admob_interstitial_unit_id);

        consentManager.c(R.string.admob_rewarded_video_unit_id);


        //Get stuff from Extras
        Intent extrasIntent = getIntent();
        String nameText = extrasIntent.getStringExtra("name");
        String numberText = extrasIntent.getStringExtra("number");
        String imageUriString = extrasIntent.getStringExtra("imageUri");

        //SetUI
        TextView nameField = findViewById(R.id.nametext);
        nameField.setText(nameText);
        TextView numberField = findViewById(R.id.mobilenotext);
        numberField.setText(numberText);

        ImageView imageView = findViewById(R.id.image0);


        // A null or empty imageUri extra falls back to the bundled head photo; MainActivity leaves
        // the extra out when no picture was chosen.
        if(imageUriString != null && !imageUriString.equals("")){

            // Unlike CallRinging, this sets the image straight from the URI without scaling; any
            // exception sets the fallback as the background rather than the image source.
            try{
                imageView.setImageURI(Uri.parse(imageUriString));
            } catch (Exception e){
                imageView.setBackgroundResource(R.drawable.htc_one_head_photo);
                e.printStackTrace();
            }

        }else{

            imageView.setImageResource(R.drawable.htc_one_head_photo);

        }

        elapsedMillis = 0;

        timerText = findViewById(R.id.timertext);

        timer = new Timer();
        // The first tick comes after 1000 ms and then every 1000 ms; fixed-rate scheduling keeps
        // that cadence, so ticks held up by a busy thread can run back to back.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                // Reading and writing elapsedMillis and the TextView only on the UI thread keeps
                // every access to them on one thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // With elapsedMillis 3,725,000: 3725 % 60 = 5 seconds, 62 % 60 = 2
                        // minutes, 1 hour, shown as 01:02:05. Hours wrap at 24, so 90,000,000 ms
                        // shows 01:00:00.
                        int seconds = (int) (elapsedMillis / 1000) % 60 ;
                        int minutes = (int) ((elapsedMillis / (1000*60)) % 60);
                        int hours   = (int) ((elapsedMillis / (1000*60*60)) % 24);

                        timerText.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));

                        // The count is incremented after display, so the first tick, one second
                        // in, shows 00:00:00 and each later tick shows one more second.
                        elapsedMillis = (elapsedMillis + 1000);

                    }
                });

            }
        }, 1000, 1000);



    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }



}
