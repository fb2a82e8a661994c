/*
 * Base activity that finds the ad frame after the content view is set and forwards pause, resume
 * and destroy to it.
 */
package tornevo.bunko.common;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import tornevo.bunko.RimbaudJeanNicolasArthur.R;

public class AAdActivity extends Activity {
	public static final String TAG = AAdActivity.class.getSimpleName();
	AAd aad;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onContentChanged() {
		Log.e(TAG, "onContentChanged");
		super.onContentChanged();
		// Runs on every setContentView, so a subclass layout without a view with id ad fails at
		// once. aad must be set this way before any lifecycle call below uses it.
		aad = (AAd) findViewById(R.id.ad);
		if( aad == null ) {
			throw new RuntimeException( "Your content must have a AAd whose id attribute is 'R.id.ad'");
		}
	}

	@Override
	protected void onDestroy() {
		Log.e(TAG, "onDestroy");
	    super.onDestroy();
	    aad.onDestroy();
	}
	@Override
	protected void onPause() {
		Log.e(TAG, "onPause");
		super.onPause();	
		aad.onPause();
	}

	@Override
	protected void onResume() {
    	Log.e(TAG, "onResume");
		super.onResume();
		aad.onResume();
	}
		
}
