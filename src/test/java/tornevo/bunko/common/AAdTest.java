/*
 * Checks how AAd switches between its AdMaker and AdMob banners and how it makes room for itself.
 * It covers the launch layout, the fallback when AdMaker fails, the count when both networks fail,
 * and a reset through refresh(). Each banner answers through a callback posted to the main thread,
 * so every check follows a looper idle.
 */
package tornevo.bunko.common;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tornevo.bunko.RimbaudJeanNicolasArthur.MainActivity;
import tornevo.bunko.RimbaudJeanNicolasArthur.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AAdTest {
    @Test
    public void launchShowsAdMakerAndLiftsTheList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs AdMaker's posted answer; only after it does AAd settle on which banner is shown.
        shadowOf(Looper.getMainLooper()).idle();
        AAd aad = (AAd) activity.findViewById(R.id.ad);
        assertEquals(View.VISIBLE, aad.getVisibility());
        assertEquals(View.VISIBLE, aad.AdMaker.getVisibility());
        assertEquals(View.INVISIBLE, aad.adView.getVisibility());
        View list = activity.findViewById(R.id.booklist);
        assertTrue(aad.getHeight() > 0);
        // The list's bottom margin must equal the ad's height, so the ad sits in that margin
        // instead of covering the last rows.
        assertEquals(aad.getHeight(), ((FrameLayout.LayoutParams) list.getLayoutParams()).bottomMargin);
    }

    @Test
    public void fallsBackOnceAndWaitsForRefreshWhenBothFail() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(new View(activity));
        // No siteId: AdMaker fails and AdMob is asked instead.
        AAd aad = new AAd(activity, Robolectric.buildAttributeSet().build());
        // Starts invisible so the assertion below shows that AAd itself made the view visible once
        // AdMob answered.
        aad.setVisibility(View.INVISIBLE);
        frame.addView(aad);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(frame);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, aad.getVisibility());
        assertEquals(View.VISIBLE, aad.adView.getVisibility());
        assertEquals(View.INVISIBLE, aad.AdMaker.getVisibility());

        aad.admakerlistener.onFailedToReceiveAdMaker("no fill");
        // Cancels any AdMob success still posted, so the idle below cannot turn the simulated
        // failure into a received ad.
        aad.adView.stopLoading();
        aad.adlistener.onFailedToReceiveAd(null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // One failure from each network gives a count of 2.
        assertEquals(2, aad.AdErrorCount);
        assertEquals(View.INVISIBLE, aad.AdMaker.getVisibility());

        aad.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, aad.AdErrorCount);
    }

    @Test(expected = RuntimeException.class)
    public void contentWithoutAnAdIsRefused() {
        // Only create() runs, so setContentView is called on an activity that is not yet started;
        // a frame without an AAd inside is expected to throw.
        Activity activity = Robolectric.buildActivity(AAdActivity.class).create().get();
        activity.setContentView(new FrameLayout(activity));
    }
}
