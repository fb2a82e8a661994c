// Stand-in for the AdMaker ad network's SDK: a green placeholder banner that answers later on the
// main thread, with an ad when siteId, zoneId and the url are set; no ads are fetched.
package jp.co.nobot.libAdMaker;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class libAdMaker extends TextView {
    public String siteId;
    public String zoneId;
    private String url;
    private AdMakerListener listener;
    private final Runnable answer = new Runnable() {
        public void run() {
            String missing = TextUtils.isEmpty(siteId) ? "siteId"
                    : TextUtils.isEmpty(zoneId) ? "zoneId" : TextUtils.isEmpty(url) ? "url" : null;
            if (missing == null) {
                listener.onReceiveAdMaker();
            } else {
                listener.onFailedToReceiveAdMaker(missing + " is missing");
            }
        }
    };

    public libAdMaker(Context context, AttributeSet attrs) {
        super(context);
        setText("AdMaker");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(20, 120, 50));
        setGravity(Gravity.CENTER);
        setHeight((int) (50 * getResources().getDisplayMetrics().density));
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAdMakerListener(AdMakerListener listener) {
        this.listener = listener;
    }

    public void start() {
        removeCallbacks(answer);
        post(answer);
    }

    public void stop() {
        removeCallbacks(answer);
    }

    public void destroy() {
        removeCallbacks(answer);
    }
}
