// Stand-in for the AdMaker ad network's SDK: no ads are fetched.
package jp.co.nobot.libAdMaker;

public interface AdMakerListener {
    void onReceiveAdMaker();

    void onFailedToReceiveAdMaker(String errorString);
}
