package com.dradalio.fakecall;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.ads.consent.CheckNetwork;
import com.google.ads.consent.ConsentManager;
import com.google.ads.consent.ConsentStatus;
import com.dradalio.barbie.fakecall.R;

public class Splash extends Activity {
    ConsentManager consentManager;


    private void openMainActivity() {

        startActivity(new Intent(getApplicationContext(), MainActivity.class));

        finish();

    }



    protected void onCreate(Bundle icicle) {

        super.onCreate(icicle);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.splash);

        // On a mismatch no ConsentManager is created, so consentManager stays null on that path.
        if(!getPackageName().equals(ObfuscatedStrings.expectedPackage)){

            rateApp(ObfuscatedStrings.expectedPackage);

            // finish() only schedules the close, so the log line after it and the loader setup
            // below still run.
            this.finish();

            Log.i("PackageName",StringDecryptor.decrypt(getPackageName()));

        }else{

            consentManager = ConsentFactory.create(this);
            consentManager.a(R.string.admob_app_unit_id);

            consentManager.b(R.string.admob_interstitial_unit_id);

            consentManager.a(new ConsentManager.ConsentCallback() {
                @Override
                public void a(boolean connected, ConsentStatus consentStatus) {
                    super.a(connected, consentStatus);

                    Log.d(Splash.class.getName(), "ConsentManager Form check onResult!");
                    if(CheckNetwork.a(getApplicationContext()).a()){
                        consentManager.b();
                        consentManager.a(new ConsentManager.AdInterstitialCallback() {
                            // Either a() or a(int) leads on to MainActivity; if neither fires, the
                            // splash stays up.
                            @Override
                            public void a() {

                                openMainActivity();

                            }

                            @Override
                            public void a(int i) {

                                openMainActivity();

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

                    }else{
                        // new Handler() binds to the looper of the thread running this callback,
                        // so that thread must have one for the delayed open to run.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                openMainActivity();

                            }

                        }, 3000);
                    }
                }

                @Override
                public void b(boolean b) {

                }
            });

        }

        // Runs on both branches, so the loader animates even while the store page is being opened.
        ImageView loadImage = findViewById(R.id.loader);

        loadImage.setBackgroundResource(R.drawable.loader_animation);

        // getBackground() returns the drawable just set, and the cast to AnimationDrawable lets
        // start() run it.
        AnimationDrawable loadAnimation = (AnimationDrawable)loadImage.getBackground();

        loadAnimation.start();



    }

    /**
     * Same market-then-web fallback as MainActivity.rateApp.
     */
    public void rateApp(String packageName){
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
            startActivity(rateIntent);
        }
    }


}
