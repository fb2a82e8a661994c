/*
 * Lists the books bundled as assets and opens the chosen one in BookActivity. onCreate reads two
 * parallel asset lists into files and titles, where index i of each describes the same book, then
 * binds a list adapter over them. A tap or an incoming intent with a book index passes that book's
 * file path and title to the reader. Both arrays are filled before the adapter is attached, and
 * the adapter reads a title for every file index.
 */
package tornevo.bunko.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import tornevo.bunko.RimbaudJeanNicolasArthur.R;

public class AListActivity extends AAdActivity {
	public static final String TAG = AListActivity.class.getSimpleName();
	String files[];
	String titles[];

	AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> l, View v, int position, long id) {
			// position indexes the files and titles arrays directly, since the adapter's item
			// positions are the array indices.
			final String file = files[position];
			final String title = titles[position];
			Log.e(TAG, "position=" + position + ",id=" + id + ",file=" + file);
			Intent intent = new Intent(AListActivity.this, BookActivity.class);
			intent.putExtra("file", file);
			intent.putExtra("title", title);
			startActivity(intent);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booklist);
		loaddata();
		ListView listView = (ListView) findViewById(R.id.booklist);
		listView.setAdapter(new EfficientAdapter(this));
		listView.setOnItemClickListener(itemclick);
		Log.e(TAG, "onCreate");
	}

	/**
	 * Any failure is only printed, leaving the lists partly or wholly empty, and the list then
	 * shows fewer rows or none.
	 */
	void loaddata() {
		AssetManager as = getResources().getAssets();
		try {
			String path = "book/";
			readlist(as, path);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Returns the trimmed first line of the asset, or an empty string when the asset cannot be
	 * opened or is empty, since readLine then returns null and trim throws into the catch.
	 */
	String readTitle(AssetManager as, String filename) {
		BufferedReader reader = null;
		String line = "";
		try {
			reader = new BufferedReader(new InputStreamReader(as.open(filename)), 10000);
			line = reader.readLine().trim();
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Throwable t2) {
				}
			}
		}
		return line;
	}

	/**
	 * Reads 0.filelist.txt and 0.titlelist.txt under path. Blank lines are dropped and the others
	 * trimmed, and each file name is prefixed with path, so a line "a.txt" becomes "book/a.txt"
	 * when path is "book/". The two lists are read independently, so a failure in one still leaves
	 * the other loaded.
	 */
	void readlist(AssetManager as, String path) {
		String filename = path + "0.filelist.txt";
		String titlename = path + "0.titlelist.txt";
		ArrayList<String> _files = new ArrayList<String>();
		ArrayList<String> _titles = new ArrayList<String>();
		BufferedReader reader = null;
		String line;
		try {
			reader = new BufferedReader(new InputStreamReader(as.open(filename)), 10000);
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (!line.equals("")) {
					line = path + line;
					Log.e(TAG, "filename=" + line);
					_files.add(line);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Throwable t2) {
				}
			}
		}
		try {
			reader = new BufferedReader(new InputStreamReader(as.open(titlename)), 10000);
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (!line.equals("")) {
					Log.e(TAG, "title=" + line);
					_titles.add(line);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Throwable t2) {
				}
			}
		}
		files = _files.toArray(new String[_files.size()]);
		titles = _titles.toArray(new String[_titles.size()]);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e(TAG, "onNewIntent");
		try {
			// -1 marks a missing extra. A page is forwarded only when it is 0 or more, and an
			// out-of-range book index throws into the catch below and opens nothing.
			int book = intent.getIntExtra("book", -1);
			int page = intent.getIntExtra("page", -1);
			if (book >= 0) {
				Log.e(TAG, "book=" + book);
				final String file = files[book];
				final String title = titles[book];
				Log.e(TAG, "book=" + book + "file=" + file);
				Intent aintent = new Intent(this, BookActivity.class);
				aintent.putExtra("file", file);
				aintent.putExtra("title", title);
				if( page >= 0 ) {
					aintent.putExtra("page", page);
				}
				startActivity(aintent);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private class EfficientAdapter extends BaseAdapter {
		class ViewHolder {
			TextView text;
			ImageView icon;
		}

		private LayoutInflater mInflater;
		private Bitmap mIcon1;
		private Bitmap mIcon2;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			mIcon1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
			mIcon2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
		}

		@Override
		public int getCount() {
			// files is null only before readlist has assigned it, so the count is 0 then.
			return files != null ? files.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_icon_text, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.listtext);
				holder.icon = (ImageView) convertView.findViewById(R.id.listicon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(titles[position]);
			// Odd positions get mIcon1 and even positions mIcon2.
			holder.icon.setImageBitmap((position & 1) == 1 ? mIcon1 : mIcon2);
			return convertView;
		}
	}

}
