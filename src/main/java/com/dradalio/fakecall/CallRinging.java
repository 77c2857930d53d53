/*
 * Plays the bundled ringing sound and shows the caller's name, number and scaled picture from the
 * launching intent, then waits for the answer or decline button. Answer stops playback and opens
 * CallPickedUp with all of this intent's extras copied over; decline stops playback and closes.
 * When CheckNetwork.a(...).a() is true, both wait for consentManager's callback a() or a(int)
 * before doing so. The MediaPlayer held in ringtonePlayer lives from onCreate until onDestroy
 * releases it.
 */
package com.dradalio.fakecall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.consent.CheckNetwork;
import com.google.ads.consent.ConsentManager;
import com.dradalio.barbie.fakecall.R;

import java.io.FileNotFoundException;

public class CallRinging extends AppCompatActivity {
    /**
     * Created and started near the end of onCreate, after the listeners are set, stopped by
     * whichever button path runs, and released in onDestroy.
     */
    MediaPlayer ringtonePlayer;
    Button answerButton, declineButton;
    ConsentManager consentManager;

    private Ringtone ringtone;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.incommingcall_htcone);

        consentManager = ConsentFactory.create(this);
        consentManager.a(R.string.admob_app_unit_id);

        consentManager.b(R.string.admob_interstitial_unit_id);

        consentManager.c(R.string.admob_rewarded_video_unit_id);

        answerButton = findViewById(R.id.btn_answer);
        declineButton = findViewById(R.id.btn_decline);

        declineButton.setVisibility(View.VISIBLE);


        // consentManager.b() is called before the check on every click. With
        // CheckNetwork.a(...).a() true the transition is deferred to the callback, so nothing
        // happens until a() or a(int) fires.
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consentManager.b();

                if(CheckNetwork.a(getApplicationContext()).a()){

                    consentManager.a(new ConsentManager.AdInterstitialCallback() {
                        @Override
                        public void a() {

                            ringtonePlayer.stop();

                            // putExtras(getIntent()) copies every extra the alarm delivered, so
                            // CallPickedUp finds "name", "number" and "imageUri" under the same
                            // keys.
                            Intent pickedUpIntent = new Intent(getApplicationContext(),CallPickedUp.class);
                            pickedUpIntent.putExtras(getIntent());
                            startActivity(pickedUpIntent);
                            // Finishing removes the ringing screen so Back from the in-call screen
                            // does not return to it.
                            finish();
                        }

                        @Override
                        public void a(int i) {

                            ringtonePlayer.stop();

                            Intent pickedUpIntent = new Intent(getApplicationContext(),CallPickedUp.class);
                            pickedUpIntent.putExtras(getIntent());
                            startActivity(pickedUpIntent);
                            finish();


                        }

                        @Override
                        public void b() {

                        }

                        @Override
                        public void c() {

                        }

                        @Override
                        public void d() {

                        }

                        @Override
                        public void e() {

                        }

                        @Override
                        public void f() {

                        }
                    });

                } else {
                    // The branch where CheckNetwork.a(...).a() is false does the same steps as the
                    // callbacks, but at once.
                    ringtonePlayer.stop();

                    Intent pickedUpIntent = new Intent(getApplicationContext(), CallPickedUp.class);
                    pickedUpIntent.putExtras(getIntent());
                    startActivity(pickedUpIntent);
                    finish();
                }
            }
        });
        // Decline follows the same pattern as answer but only stops playback and closes, starting
        // no other screen.
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consentManager.b();
                if(CheckNetwork.a(getApplicationContext()).a()){

                    consentManager.a(new ConsentManager.AdInterstitialCallback() {
                        @Override
                        public void a() {
                            //Stop the Ringtone player
                            ringtonePlayer.stop();

                            finish();
                        }

                        @Override
                        public void a(int i) {
                            //Stop the ringtone player
                            ringtonePlayer.stop();

                            finish();

                        }

                        @Override
                        public void b() {

                        }

                        @Override
                        public void c() {

                        }

                        @Override
                        public void d() {

                        }

                        @Override
                        public void e() {

                        }

                        @Override
                        public void f() {

                        }
                    });

                } else {
                    ringtonePlayer.stop();

                    finish();
                }

            }
        });

        //Play the ringing sound
        Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), defaultRingtoneUri);
        // MediaPlayer.create returns an already prepared player, so start() can follow directly
        // with no prepare call.
        ringtonePlayer = MediaPlayer.create(this, R.raw.mp);
        ringtonePlayer.start();


        //Get stuff from Extras
        Intent extrasIntent = getIntent();
        String nameText = extrasIntent.getStringExtra("name");
        String numberText = extrasIntent.getStringExtra("number");
        String imageUriString = extrasIntent.getStringExtra("imageUri");

        //SetUI
        TextView nameField = findViewById(R.id.person_name);
        nameField.setText(nameText);
        TextView numberField = findViewById(R.id.phone_number);
        numberField.setText(numberText);


        ImageView imageView = findViewById(R.id.Person_photo);
        // Decoding goes through MainActivity.loadScaledBitmap so a large picture is subsampled.
        // Only a FileNotFoundException from opening the URI selects the fallback.
        if(imageUriString != null && !imageUriString.equals("")){

            try{
                Uri imageUri = Uri.parse(imageUriString);
                Bitmap bitmap = MainActivity.loadScaledBitmap(this,imageUri);
                imageView.setImageBitmap(bitmap);

            } catch (FileNotFoundException e) {
                imageView.setImageResource(R.drawable.htc_one_head_photo);
                e.printStackTrace();
            }

        }else{

            imageView.setImageResource(R.drawable.htc_one_head_photo);

        }



    }

    @Override
    protected void onDestroy() {
        // Releasing frees the player's native resources, which stop() in the button paths does
        // not.
        ringtonePlayer.release();
        super.onDestroy();
    }

}
