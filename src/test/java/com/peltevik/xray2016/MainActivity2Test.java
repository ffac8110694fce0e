/*
 * Robolectric tests that start MainActivity2 through the launcher intent and check its thumbnails,
 * banner, full-screen ad, picture popups and rating dialog. Every test begins with launch(), which
 * builds the activity through its whole lifecycle and drains the main looper, so posted work such
 * as an ad load answer has run before any assertion. Taps whose reaction is posted are followed by
 * another looper drain. The rating tests read the next started activity or the latest toast to
 * tell which of the store, web and toast paths was taken.
 */
package com.peltevik.xray2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the activity that the manifest's launcher entry names, as a phone's launcher does. */
    private MainActivity2 launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails at once if the launcher entry names another activity, so every test exercises the
        // real entry point.
        assertEquals(MainActivity2.class.getName(), intent.getComponent().getClassName());
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class, intent).setup().get();
        // Runs tasks posted during setup, such as the stub full-screen ad's load answer, before
        // the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launchShowsThumbnailsAndBanner() {
        MainActivity2 activity = launch();
        for (int id : new int[] {R.id.s1, R.id.s2, R.id.s3, R.id.s5, R.id.s6}) {
            ImageView thumbnail = activity.findViewById(id);
            assertTrue(thumbnail.isShown() && thumbnail.getDrawable() != null);
        }
        TextView banner = activity.findViewById(R.id.adView);
        assertEquals("Ad", banner.getText().toString());
    }

    @Test
    public void fullScreenAdShowsAfterStartAndAfterEachTapOnS2() {
        MainActivity2 activity = launch();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // Back is the only way the stub's full-screen page can be closed.
        first.onBackPressed();
        assertFalse(first.isShowing());

        activity.findViewById(R.id.s2).performClick();
        // Drains the looper so that a load posted after the tap can answer before the check.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog second = ShadowDialog.getLatestDialog();
        // A different dialog object shows that a second page was put up, not the first one shown
        // again.
        assertNotSame(first, second);
        assertTrue(second.isShowing());
    }

    @Test
    public void eachThumbnailOpensItsPictureAndDismissClosesIt() {
        MainActivity2 activity = launch();
        // Pairs of thumbnail ID and the drawable its popup should show; s2 and s5 both expect a1.
        int[][] cases = {{R.id.s1, R.drawable.aa1}, {R.id.s2, R.drawable.a1}, {R.id.s3, R.drawable.aa4},
                {R.id.s5, R.drawable.a1}, {R.id.s6, R.drawable.aa6}};
        for (int[] c : cases) {
            activity.findViewById(c[0]).performClick();
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            View picture = popup.getContentView().findViewById(R.id.imagexray);
            // Compares the resource the background was created from, because drawables have no
            // simple equality.
            assertEquals(c[1], shadowOf(picture.getBackground()).getCreatedFromResId());
            popup.getContentView().findViewById(R.id.dismiss).performClick();
            assertFalse(popup.isShowing());
        }
        activity.findViewById(R.id.s1).performClick();
        PopupWindow open = shadowOf(app).getLatestPopupWindow();
        // The popup is left open on purpose: recreating the activity must close it rather than
        // leave it showing for the destroyed window.
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(open.isShowing());
    }

    /**
     * Finds the rate control by its displayed string, whatever its ID, taps the first match and
     * returns the alert it opened; get(0) throws if no view carries that text.
     */
    private AlertDialog openRating(MainActivity2 activity) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.rate),
                View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void rateAndSayYes(MainActivity2 activity) {
        // Drains the looper after the positive tap so that the started activity or toast is
        // recorded before the caller checks.
        openRating(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateButtonOpensTheStorePage() {
        MainActivity2 activity = launch();
        rateAndSayYes(activity);
        assertEquals("market://details?id=com.peltevik.xray2016",
                shadowOf(activity).getNextStartedActivity().getDataString());

        AlertDialog open = openRating(activity);
        // As with the popup, recreation must close the rating alert that is still showing.
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(open.isShowing());
    }

    @Test
    public void rateFallsBackToTheWebPageThenToAToast() {
        MainActivity2 activity = launch();
        // With this on, starting an activity that nothing resolves throws, so the market intent
        // fails and the toast path runs.
        shadowOf(app).checkActivities(true);
        rateAndSayYes(activity);
        assertEquals("Could not open Android market, please install the market app.",
                ShadowToast.getTextOfLatestToast());

        String web = "https://play.google.com/store/apps/details?id=com.peltevik.xray2016";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser for this exact web intent, so on the next attempt the market intent
        // still fails but the web one resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        rateAndSayYes(activity);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
