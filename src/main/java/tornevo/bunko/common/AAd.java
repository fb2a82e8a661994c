/*
 * Shows a banner from one of two ad networks stacked in the same frame, trying AdMaker first and
 * switching to AdMob when a request fails. The constructor builds both views from the layout
 * attributes and calls refresh, which starts whichever network's view is still visible. Both
 * listeners share AdErrorCount: a success resets it, hides the other network's view and reveals
 * the frame, and only the first failure in a row starts the other network. The owning activity
 * drives onPause, onResume and onDestroy.
 */
package tornevo.bunko.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import jp.co.nobot.libAdMaker.AdMakerListener;
import jp.co.nobot.libAdMaker.libAdMaker;

import tornevo.bunko.RimbaudJeanNicolasArthur.R;

public class AAd extends FrameLayout {
    public static final String TAG = AAd.class.getSimpleName();
    libAdMaker AdMaker;
    AdView adView;
    /**
     * Counts failures in a row across both networks. For example, AdMaker fails (count 1, so AdMob
     * starts), then AdMob fails (count 2). After that nothing more is requested until a success or
     * refresh resets the count to 0.
     */
    int AdErrorCount = 0;

    public AAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        adView = new AdView(context, attrs);
        adView.setAdListener(adlistener);
        adView.setVisibility(View.INVISIBLE);

        AdMaker = new libAdMaker(context, attrs);
        AdMaker.setAdMakerListener(admakerlistener);
        // siteId, zoneId and url are read as attributes with no namespace from the same XML
        // element that declares this view.
        AdMaker.siteId = attrs.getAttributeValue(null, "siteId");
        AdMaker.zoneId = attrs.getAttributeValue(null, "zoneId");
        AdMaker.setUrl(attrs.getAttributeValue(null, "url"));
        AdMaker.setVisibility(View.VISIBLE);

        addView(adView);
        addView(AdMaker);

        refresh();
    }

    public void onDestroy() {
        try {
            adView.destroy();
        } catch (Throwable e) {
        }
        try {
            AdMaker.destroy();
        } catch (Throwable e) {
        }

    }

    public void onPause() {
        Log.e(TAG, "onPause");
        try {
            adView.stopLoading();
        } catch (Throwable e) {
        }
        try {
            AdMaker.stop();
        } catch (Throwable e) {
        }
    }

    public void onResume() {
        refresh();
    }

    /**
     * The visibility of the AdMaker view records which network last worked: once AdMob delivers,
     * AdMaker is hidden, so later refreshes go straight to AdMob. Any exception here is swallowed.
     */
    public void refresh() {
        try {
            AdErrorCount = 0;
            if (AdMaker.getVisibility() == View.VISIBLE) {
                showAdMaker();
            } else {
                showAdMob();
            }
        } catch (Throwable t) {
        }
    }

    void showAdMaker() {
        Log.e(TAG, "AdMaker start");
        AdMaker.setVisibility(View.VISIBLE);
        AdMaker.start();
    }

    void showAdMob() {
        Log.e(TAG, "AdMob start");
        adView.setVisibility(View.VISIBLE);
        AdRequest AdReq = new AdRequest();
        // R.string.keyword is split on commas and each piece is sent as a separate keyword, so a
        // value "x,y" adds x and y.
        for (String keyword : getContext().getString(R.string.keyword).split(",")) {
            AdReq.addKeyword(keyword);
        }
        adView.loadAd(AdReq);
    }

    void hideAdMaker() {
        Log.e(TAG, "AdMaker hide");
        AdMaker.setVisibility(View.INVISIBLE);
    }

    void hideAdMob() {
        Log.e(TAG, "AdMob hide");
        adView.setVisibility(View.INVISIBLE);
    }

    /**
     * Reveals the frame only once. It then sets the bottom margin of the parent's first child to
     * this frame's height, so the banner does not cover the main content. The parent must be a
     * FrameLayout whose child 0 uses FrameLayout params.
     */
    public void show() {
        if (this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
            final FrameLayout view = (FrameLayout) this.getParent();
            final View mainview = view.getChildAt(0);
            FrameLayout.LayoutParams params = (LayoutParams) mainview.getLayoutParams();
            params.bottomMargin = this.getHeight();
            mainview.setLayoutParams(params);
        }
    }

    AdMakerListener admakerlistener = new AdMakerListener() {
        private static final String TAG = "AdMaker";

        public void onReceiveAdMaker() {
            Log.e(TAG, "onReceiveAdMaker");
            AdErrorCount = 0;
            hideAdMob();
            show();
        }

        public void onFailedToReceiveAdMaker(String errorString) {
            Log.e(TAG, "onFailedToReceiveAdMaker " + errorString);
            AdErrorCount++;
            if (AdErrorCount == 1) {
                showAdMob();
            }
        }
    };

    AdListener adlistener = new AdListener() {
        private static final String TAG = "AdMob";

        public void onReceiveAd(Ad ad) {
            Log.e(TAG, "onReceiveAd");
            AdErrorCount = 0;
            hideAdMaker();
            show();
        }

        public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
            Log.e(TAG, "onFailedToReceiveAd");
            AdErrorCount++;
            if (AdErrorCount == 1) {
                showAdMaker();
            }
        }

        public void onPresentScreen(Ad ad) {
            Log.e(TAG, "onPresentScreen");
        }

        public void onDismissScreen(Ad ad) {
            Log.e(TAG, "onDismissScreen");
        }

        public void onLeaveApplication(Ad ad) {
            Log.e(TAG, "onLeaveApplication");
        }
    };
}
