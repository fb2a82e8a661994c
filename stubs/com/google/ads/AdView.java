// Stand-in for the AdMob ad network's SDK: a blue placeholder banner that answers every request
// with an ad, later on the main thread; no ads are fetched.
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private AdListener listener;
    private final Runnable answer = new Runnable() {
        public void run() {
            listener.onReceiveAd(AdView.this);
        }
    };

    public AdView(Context context, AttributeSet attrs) {
        super(context);
        setText("AdMob");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(20, 60, 160));
        setGravity(Gravity.CENTER);
        setHeight((int) (50 * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        removeCallbacks(answer);
        post(answer);
    }

    public void stopLoading() {
        removeCallbacks(answer);
    }

    public void destroy() {
        removeCallbacks(answer);
    }
}
