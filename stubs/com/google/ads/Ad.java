// Stand-in for the AdMob ad network's SDK: no ads are fetched.
package com.google.ads;

public interface Ad {
}
