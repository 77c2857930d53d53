/*
 * Collects a caller name, number and optional picture, and schedules CallRinging through
 * AlarmManager after one of six fixed delays chosen by button handlers. The picker result is
 * stored in contactImageUri and previewed with loadScaledBitmap, which CallRinging also uses.
 * scheduleCall reads the text fields at click time and packs them, with the stored URI, into the
 * intent the alarm later starts. Other handlers open store pages, and Back asks for confirmation
 * before ending the process.
 */
package com.dradalio.fakecall;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.ads.consent.ConsentManager;
import com.google.android.gms.ads.AdView;
import com.dradalio.barbie.fakecall.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity {
    ConsentManager consentManager;

    private ImageView contactImage;
    /**
     * Set only by a successful pick and kept for every later scheduleCall; its string form becomes
     * the imageUri extra.
     */
    private Uri contactImageUri;
    private String phoneNumber;
    private AlarmManager alarmManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        consentManager = ConsentFactory.create(this);

        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        contactImage = findViewById(R.id.contactImageView);



        consentManager.a(R.string.admob_app_unit_id);

        consentManager.b(R.string.admob_interstitial_unit_id);

        consentManager.c(R.string.admob_rewarded_video_unit_id);

        // The banner AdView from the layout is passed to consentManager after the unit ids have
        // been set.
        AdView pubadView = findViewById(R.id.adView);

        consentManager.a(pubadView);

    }


    /**
     * Each delay handler only passes a fixed number of seconds; scheduleCall's wait-text switch
     * has a case for exactly these six values.
     */
    public void fifteenSeconds(View btn){
        scheduleCall(15);
    }

    public void fourtyFiveSeconds(View btn){
        scheduleCall(45);
    }

    public void twoMinutes(View btn){
        scheduleCall(120);
    }


    public void tenMinutes(View btn){
        scheduleCall(600);
    }

    public void thirtyMinutes(View btn){
        scheduleCall(1800);
    }

    public void oneHour(View btn){
        scheduleCall(3600);
    }

    public void moreApps(View btn){
        openDeveloperPage(getResources().getString(R.string.market_name));
    }

    /**
     * An ActivityNotFoundException is swallowed, so when no app can handle the link the tap does
     * nothing.
     */
    public void openDeveloperPage(String developerId){
        try {
            Intent developerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + developerId));
            startActivity(developerIntent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public void rateApp(View btn){
        rateApp(getPackageName());
    }

    /**
     * Tries the market: scheme first and, if no activity handles it, opens the web store page for
     * the same package id instead.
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


    /**
     * Request code 134 ties this picker to the matching case in onActivityResult.
     */
    public void selectContactImage(View view){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent,134);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case 134:
                // A cancelled pick leaves the previous contactImageUri and preview unchanged.
                if (resultCode == RESULT_OK) {
                    contactImageUri = data.getData();
                    try {
                        // On FileNotFoundException the URI is still kept, so it is still sent as
                        // the imageUri extra and the call screens use their own fallback then.
                        Bitmap bitmap = loadScaledBitmap(this,contactImageUri);
                        contactImage.setImageBitmap(bitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                }
        }
    }




    /**
     * An empty number only shows a toast and schedules nothing; the name may be empty.
     */
    private void scheduleCall (int timeInSeconds){
        EditText numberField = findViewById(R.id.numberEditText);

        phoneNumber = numberField.getText().toString();

        String timeString = "";

        if(phoneNumber == null || phoneNumber.equals("")){

            Toast.makeText(getApplicationContext(), "Please enter a number", Toast.LENGTH_SHORT).show();

        } else {

            Intent callRingingIntent = new Intent(getApplicationContext(), CallRinging.class);
            callRingingIntent.putExtra("seconds", timeInSeconds);

            EditText nameField = findViewById(R.id.nameEditText);
            callRingingIntent.putExtra("name", (nameField.getText().toString()));
            callRingingIntent.putExtra("number", phoneNumber);

            // With no picked image the imageUri extra is absent, which the call screens treat like
            // an empty string.
            if(contactImageUri != null)
                callRingingIntent.putExtra("imageUri", contactImageUri.toString());

            // With 120 seconds the alarm is 120,000 ms after now. The product is computed in int
            // before widening, and the largest delay, 3600, gives 3,600,000.
            long timeInMillis = Calendar.getInstance().getTimeInMillis() + timeInSeconds * 1000;
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras, and AlarmManager.set cancels any earlier alarm for an equal PendingIntent.
            // So only the latest scheduled call rings.
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, PendingIntent.getActivity(getApplicationContext(), 0, callRingingIntent, PendingIntent.FLAG_UPDATE_CURRENT));



            // Builds the wait text from the delay: 45 gives "Wait 45 Second", 120 gives "Wait 2
            // Minute", 3600 gives "Wait 1 Hour". Any value outside these six cases leaves it
            // empty.
            switch(timeInSeconds){

                case 15:
                    timeString = "Wait "+timeInSeconds+" Second";

                    break;

                case 45:
                    timeString = "Wait "+timeInSeconds+" Second";

                    break;

                case 120:
                    timeString = "Wait "+timeInSeconds/60+" Minute";

                    break;

                case 600:
                    timeString = "Wait "+timeInSeconds/60+" Minute";

                    break;

                case 1800:
                    timeString = "Wait "+timeInSeconds/60+" Minute";

                    break;

                case 3600:
                    timeString = "Wait "+timeInSeconds/3600+" Hour";
                    break;

            }

            Toast.makeText(getApplicationContext(), "Barbie will call you " + timeString, Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Back never finishes directly; it always goes through the confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage("Are you sure you want to exit app?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            // System.exit(0) terminates the whole process, including any other
                            // activity of this app.
                            public void onClick(DialogInterface dialog, int id) {
                                System.exit(0);
                                finish();
                            }
                        });
        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show alert
        alertDialog.show();
    }
    /**
     * Decodes in two passes over two separately opened streams. The first, with
     * inJustDecodeBounds, reads only the dimensions; the second decodes pixels with a power-of-two
     * inSampleSize. Throws FileNotFoundException when the content resolver cannot open the URI.
     */
    public static Bitmap loadScaledBitmap(Context context,Uri imageUri) throws FileNotFoundException {
        BitmapFactory.Options decodeOnlyOptions = new BitmapFactory.Options();
        decodeOnlyOptions.inJustDecodeBounds = true;
        InputStream boundsStream = context.getContentResolver().openInputStream(imageUri);
        BitmapFactory.decodeStream(boundsStream, null, decodeOnlyOptions);
        try {
            boundsStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int initialWidth = decodeOnlyOptions.outWidth;
        int initialHeight = decodeOnlyOptions.outHeight;
        // For a 1000x800 image the halves start at 500x400, giving scale 2 and 250x200, then scale
        // 4 and 125x100, where 125 < 140 stops the loop. The image is decoded at 1/4, as 250x200.
        // Any side under 280 keeps scale at 1.
        int scale = 1;
        int scaledWidth = initialWidth / 2;
        int scaledHeight = initialHeight / 2;
        while (scaledWidth >= 70 * 2 && scaledHeight >= 70 * 2) {
            scale *= 2;
            scaledWidth /= 2;
            scaledHeight /= 2;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = scale;
        InputStream bitmapStream = context.getContentResolver().openInputStream(imageUri);
        Bitmap myBitmap = BitmapFactory.decodeStream(bitmapStream, null, decodeOptions);
        try {
            bitmapStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return myBitmap;
    }
}
