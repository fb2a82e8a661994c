// Stand-in for the AdMob ad network's SDK: no ads are fetched.
package com.google.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    /**
     * Has no values in this stub, unlike the SDK's ErrorCode, which names the causes of failure.
     */
    public enum ErrorCode {
    }

    public final List<String> keywords = new ArrayList<String>();

    public void addKeyword(String keyword) {
        keywords.add(keyword);
    }
}
