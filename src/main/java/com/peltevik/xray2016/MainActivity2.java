/*
 * Shows a screen of five tappable images. Each tap opens a popup with its own picture, and the
 * screen also carries a banner ad and an interstitial ad. onCreate loads both ads with one request
 * and points the five image views at onClick, which switches on the tapped view's id to build,
 * record and anchor a popup; the s2 case also reloads the interstitial. Popups and the rating
 * dialog are kept in fields so onDestroy can dismiss them before the activity goes away.
 */
package com.peltevik.xray2016;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity2 extends Activity implements OnClickListener {
    /**
     * Found in onCreate by id; img4 and img5 are bound to ids s5 and s6, so field numbers and id
     * numbers do not line up.
     */
    ImageView img1, img2, img3, img4, img5;
    /**
     * Image inside the popup built most recently; each onClick case overwrites it.
     */
    ImageView img;
    /**
     * One request serves both ads in onCreate; the s2 case replaces it with a fresh one.
     */
    AdRequest adRequest2;
    // Every popup opened, so that onDestroy can close those still showing and leak no window.
    private final List<PopupWindow> popups = new ArrayList<>();
    // The rating dialog last opened, closed by onDestroy as well.
    private AlertDialog rateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        AdView mAdView = findViewById(R.id.adView);
        adRequest2 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest2);
        // The interstitial's ad unit id comes from string resources and must be set before loadAd
        // is called.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.admob_intersitialid));
        // Shows the interstitial as soon as its load finishes, with no user action in between.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
        interstitial.loadAd(adRequest2);
        img1 = findViewById(R.id.s1);
        img2 = findViewById(R.id.s2);
        img3 = findViewById(R.id.s3);
        img4 = findViewById(R.id.s5);
        img5 = findViewById(R.id.s6);
        // Every image reports to this activity's onClick, which tells them apart by view id.
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        img5.setOnClickListener(this);

    }

    /**
     * Builds and shows a dialog with only a positive button, which tries the store app first, then
     * the web store page, then a toast.
     */
    private void openAlert(View view) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
        // set title
        alertDialogBuilder.setTitle(" تقييم التطبيق ");
        // set dialog message
        alertDialogBuilder
                .setMessage(getResources().getString(R.string.rat2))
                .setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // open the store page, falling back to the web version
                        Intent aIntent = new Intent(Intent.ACTION_VIEW);
                        // The market scheme only resolves if a store app is installed; otherwise
                        // MyStartActivity returns false.
                        aIntent.setData(Uri.parse("market://details?id=" + getResources().getString(R.string.packagename)));
                        if (!MyStartActivity(aIntent)) {
                            // Same package id as a plain https page, which a browser can open when
                            // no store app exists.
                            aIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.packagename)));
                            if (!MyStartActivity(aIntent)) {
                                // Reached only when neither URI found an activity to handle it.
                                Toast.makeText(getApplicationContext(), "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Only the latest dialog is stored, so opening a second one replaces the reference and
        // onDestroy dismisses just that one.
        rateDialog = alertDialog;
        // show it
        alertDialog.show();
    }

    /**
     * Created in onCreate; displayInterstitial and the s2 case dereference it, so neither may run
     * before onCreate has.
     */
    private InterstitialAd interstitial;


    public void displayInterstitial() {
        // Guards show so it is never called before an ad is ready, for example if this method is
        // invoked directly.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Turns a missing handler into false so the caller can fall back to the next URI; other
     * exceptions still propagate.
     */
    private boolean MyStartActivity(Intent aIntent) {
        try {
            startActivity(aIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Popups are never removed from the list, so this also dismisses ones already closed by
        // their own button.
        for (PopupWindow popup : popups) {
            popup.dismiss();
        }
        if (rateDialog != null) {
            rateDialog.dismiss();
        }
        // Windows are dismissed before super.onDestroy, while the activity's window still exists.
        super.onDestroy();
    }

    @Override
    public void onClick(final View view) {
        // Every case repeats one pattern: inflate the popup layout, pick a drawable, wire its
        // Dismiss button, record the window, then show it below an image view.
        switch (view.getId()) {
            case R.id.s1:
                LayoutInflater layoutInflater
                        = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, so the popup's size comes from the WRAP_CONTENT values
                // passed to PopupWindow below.
                View popupView = layoutInflater.inflate(R.layout.popup, null);
                // Each tap builds a new popup; earlier popups stay open until their own Dismiss
                // button is pressed or the activity is destroyed.
                final PopupWindow popupWindow = new PopupWindow(
                        popupView,
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

                Button btnDismiss = popupView.findViewById(R.id.dismiss);
                img = popupView.findViewById(R.id.imagexray);
                img.setBackgroundResource(R.drawable.aa1);
                // The captured final local lets this button close only its own popup.
                btnDismiss.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                // Recorded before showing so onDestroy can reach it even if the user never taps
                // Dismiss.
                popups.add(popupWindow);
                // Offsets are pixels from the anchor's bottom-left: 20 to the right and 10 up,
                // overlapping the image slightly.
                popupWindow.showAsDropDown(img1, 20, -10);
                break;

            case R.id.s2:

                // A fresh request and a new listener replace the old ones, so when this load
                // finishes the interstitial shows on top of the popup opened below.
                adRequest2 = new AdRequest.Builder().build();
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        displayInterstitial();
                        /**Code to be executed when an ad finishes loading.*/
                    }
                });
                interstitial.loadAd(adRequest2);
                LayoutInflater layoutInflater1
                        = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView1 = layoutInflater1.inflate(R.layout.popup, null);
                final PopupWindow popupWindow1 = new PopupWindow(
                        popupView1,
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

                Button btnDismiss1 = popupView1.findViewById(R.id.dismiss);
                img = popupView1.findViewById(R.id.imagexray);
                img.setBackgroundResource(R.drawable.a1);
                btnDismiss1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow1.dismiss();
                    }
                });

                popups.add(popupWindow1);
                // Drops down from img3 with a 50 pixel right shift, the offset every case except
                // s1 uses.
                popupWindow1.showAsDropDown(img3, 50, -10);

                break;

            case R.id.s3:
                LayoutInflater layoutInflater2
                        = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView2 = layoutInflater2.inflate(R.layout.popup, null);
                final PopupWindow popupWindow2 = new PopupWindow(
                        popupView2,
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

                Button btnDismiss2 = popupView2.findViewById(R.id.dismiss);
                img = popupView2.findViewById(R.id.imagexray);
                img.setBackgroundResource(R.drawable.aa4);
                btnDismiss2.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow2.dismiss();
                    }
                });

                popups.add(popupWindow2);
                // Anchored at img4, the view bound to id s5.
                popupWindow2.showAsDropDown(img4, 50, -10);
                break;

            case R.id.s5:
                LayoutInflater layoutInflater3
                        = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView3 = layoutInflater3.inflate(R.layout.popup, null);
                final PopupWindow popupWindow3 = new PopupWindow(
                        popupView3,
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

                Button btnDismiss3 = popupView3.findViewById(R.id.dismiss);
                img = popupView3.findViewById(R.id.imagexray);
                img.setBackgroundResource(R.drawable.a1);
                btnDismiss3.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow3.dismiss();
                    }
                });

                popups.add(popupWindow3);
                // Anchored at img5, the view bound to id s6.
                popupWindow3.showAsDropDown(img5, 50, -10);
                break;

            case R.id.s6:
                LayoutInflater layoutInflater4
                        = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView4 = layoutInflater4.inflate(R.layout.popup, null);
                final PopupWindow popupWindow4 = new PopupWindow(
                        popupView4,
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

                Button btnDismiss4 = popupView4.findViewById(R.id.dismiss);
                img = popupView4.findViewById(R.id.imagexray);
                img.setBackgroundResource(R.drawable.aa6);
                btnDismiss4.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow4.dismiss();
                    }
                });

                popups.add(popupWindow4);
                // Shares the img5 anchor with the s5 case, so both popups open at the same spot.
                popupWindow4.showAsDropDown(img5, 50, -10);
                break;
            // Any id not listed above opens the rating dialog instead of a popup.
            default:
                openAlert(view);
                break;
        }
    }

}
