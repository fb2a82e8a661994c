/*
 * Displays one bundled text asset as a scrolling column of paragraphs and keeps the reader's place
 * and text size between visits. onCreate reads the file, title and optional page from the intent,
 * restores the saved size and scroll offset, then starts LoadTask. LoadTask reads the asset on a
 * background thread, adds one TextView per paragraph on the UI thread, and then scrolls to the
 * restored offset. The volume keys resize every paragraph through setTextSize, which keeps the
 * same paragraph at the top, and onPause stores the size and offset.
 */
package tornevo.bunko.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import tornevo.bunko.RimbaudJeanNicolasArthur.R;

public class BookActivity extends AAdActivity {
    public static final String TAG = BookActivity.class.getSimpleName();
    LinearLayout container;
    ScrollView scroll;
    /**
     * Text size in scaled pixels as passed to TextView.setTextSize; all books share it through one
     * preference key.
     */
    int textsize = 14;
    int scrolly = 0;
    int page = -1;
    String file = "";
    String title = "";
    /**
     * find and sub hold the index of the paragraph at the top edge and the offset into it.
     * setTextSize computes them in the background and reads them back when it scrolls, and they
     * keep their last values between resizes.
     */
    int find = 0;
    int sub = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        Log.e(TAG, "onCreate");
        container = (LinearLayout) findViewById(R.id.container2);
        // The layout must place container2 directly inside the ScrollView, since the scroll view
        // is reached as its parent.
        scroll = (ScrollView) container.getParent();

        Intent intent = getIntent();
        file = intent.getStringExtra("file");
        Log.e(TAG, "file=" + file);
        title = intent.getStringExtra("title");
        Log.e(TAG, "title=" + title);
        // The window title becomes the app name, a dash and the book title.
        title = getString(R.string.app_name) + " - " + title;
        setTitle(title);
        page = intent.getIntExtra("page", page);
        Log.e(TAG, "page=" + page);
        if (page >= 0) {
            // A requested page maps to 700 pixels each, so page 3 gives 2100; page is then reset
            // to -1.
            scrolly = page * 700;
            page = -1;
        }

        textsize = this.getPreferences(Context.MODE_PRIVATE).getInt("textsize", textsize);
        // A saved offset for this file takes precedence, because the page-derived value is only
        // the default passed to getInt.
        scrolly = this.getPreferences(Context.MODE_PRIVATE).getInt("scrolly_" + file, scrolly);

        Log.e(TAG, "scrolly=" + scrolly);
        new LoadTask().execute();

    }

    @Override
    protected void onPause() {
        Log.e(TAG, "onPause");
        super.onPause();
        // Size and the current scroll offset are written on leaving, with the offset keyed per
        // file, so onCreate can restore them.
        this.getPreferences(Context.MODE_PRIVATE).edit().putInt("textsize", textsize)
                .putInt("scrolly_" + file, scroll.getScrollY()).commit();
        Log.e(TAG, "scrolly=" + scroll.getScrollY());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG, "onNewIntent");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Volume keys are consumed on both key down and key up, so they change the text size and
        // not the media volume; other keys get the default handling.
        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            setTextSize(-1);
            result = true;
            break;
        case KeyEvent.KEYCODE_VOLUME_UP:
            setTextSize(+1);
            result = true;
            break;
        default:
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            result = true;
            break;
        case KeyEvent.KEYCODE_VOLUME_UP:
            result = true;
            break;
        default:
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    void setTextSize(int up_down) {
        // There is no upper bound; the size stops at 1, so the size the offset is scaled from is
        // never zero.
        if (textsize + up_down < 1) {
            return;
        }
        textsize += up_down;
        new AsyncTask<Void, Integer, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                final int count = container.getChildCount();
                final int scrolly = scroll.getScrollY();
                for (int i = 0; i < count; i++) {
                    final TextView text = (TextView) container.getChildAt(i);
                    if (text.getTop() <= scrolly && scrolly < text.getBottom()) {
                        find = i;
                        // The offset inside the paragraph is scaled by new size over old size. For
                        // example, going from 14 to 15, an offset of 140 becomes 140 * 15 / 14 =
                        // 150, with integer division truncating.
                        sub = (scrolly - text.getTop()) * textsize / (textsize - up_down);
                        break;
                    }
                }
                // Paragraphs from find + 1 (or the last one, if find is the last) down to 0 are
                // resized first, then the rest, so the part near the top edge changes first.
                for (int i = Math.min(find + 1, count - 1); i >= 0; i--) {
                    publishProgress(i);
                }
                for (int i = find + 2; i < count; i++) {
                    publishProgress(i);
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                final TextView text = (TextView) container.getChildAt(values[0]);
                // Runs on the UI thread for each index published above.
                text.setTextSize(textsize);
            }

            @Override
            protected void onPostExecute(Void result) {
                // With no paragraphs loaded there is no paragraph to scroll back to.
                if (find >= container.getChildCount()) {
                    return;
                }
                // Once the resized paragraphs are laid out, the view is scrolled back to the same
                // paragraph with the scaled offset so reading continues at the same place.
                scroll.post(new Runnable() {
                    @Override
                    public void run() {
                        scroll.scrollTo(0, container.getChildAt(find).getTop() + sub);
                    }
                });
            }

        }.execute();
    }

    class LoadTask extends AsyncTask<Void, String, Void> {
        /**
         * Indeterminate progress dialog, shown from onPreExecute until onPostExecute or
         * onCancelled dismisses it.
         */
        private ProgressDialog mDialog = new ProgressDialog(BookActivity.this);

        public LoadTask() {

        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Each published paragraph becomes a full-width TextView at the current text size,
            // appended after those already added.
            TextView text = new TextView(BookActivity.this);
            text.setText(values[0]);
            text.setTextSize(textsize);
            container.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onCancelled() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.e(TAG, "onPostExecute scrolly=" + scrolly);
            // Scrolls once the paragraphs just added are laid out, or the offset is clamped.
            scroll.post(new Runnable() {
                @Override
                public void run() {
                    scroll.scrollTo(0, scrolly);
                }
            });
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            mDialog.setIndeterminate(true);
            mDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            AssetManager as = getResources().getAssets();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(as.open(file)), 10000);
                StringBuffer s = new StringBuffer();
                String line;
                // Lines are grouped split at a time and each group is published as one paragraph,
                // joined with no separator. With split 1, lines a, b, c publish a when b is read,
                // b when c is read, and c in the final flush.
                final int split = 1;
                int count = 0;
                while ((line = reader.readLine()) != null) {
                    if ((count % split) == 0 && count > 0) {
                        publishProgress(s.toString());
                        s.setLength(0);
                    }
                    s.append(line);
                    count++;
                }
                // Flushes the last group. An empty asset publishes nothing, and a trailing empty
                // line is skipped too because its buffer is empty.
                if (s.length() > 0) {
                    publishProgress(s.toString());
                    s.setLength(0);
                }
            } catch (Throwable t) {
                // A read failure is only printed, leaving the paragraphs published so far in
                // place.
                t.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Throwable t2) {
                    }
                }
            }
            return null;
        }

    }
}
