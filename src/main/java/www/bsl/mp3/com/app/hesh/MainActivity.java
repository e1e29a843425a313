/*
 * Fills a counts line from the starting intent's extras and swaps one fragment at a time into a
 * single container, chosen by menu position. onCreate must load the sections array before
 * onCreateOptionsMenu or displayView read it. Each menu item's id is its index in that array, so
 * displayView turns an id straight into a fragment and a title. On a first create it shows
 * position 0, or position 4 when the extras hold "artistname".
 */
package www.bsl.mp3.com.app.hesh;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Main screen. It shows the song, artist and online counts from the splash and opens the sections,
 * chosen from the options menu, into one container: Top Ten first, or Search when started with
 * "artistname".
 */
public class MainActivity extends Activity {

	private String[] sections;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		sections = getResources().getStringArray(R.array.sections);
		Bundle extras = getIntent().getExtras();
		// An intent started with no extras gives null here; an empty Bundle lets each count fall
		// back to "-".
		if (extras == null) {
			extras = new Bundle();
		}
		TextView counts = (TextView) findViewById(R.id.counts);
		counts.setText(getString(R.string.counts, extras.getString("songs", "-"),
				extras.getString("artist", "-"), extras.getString("online", "-")));
		if (savedInstanceState == null) {
			// This runs only on a first create, because after a recreate the fragment manager
			// restores the fragment already in the container, and replacing it again would lose
			// that state.
			displayView(extras.containsKey("artistname") ? 4 : 0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		for (int i = 0; i < sections.length; i++) {
			// The id and the order are both i, so onOptionsItemSelected hands displayView the
			// array index itself.
			menu.add(Menu.NONE, i, i, sections[i]);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		displayView(item.getItemId());
		return true;
	}

	private void displayView(int position) {
		Fragment fragment;
		switch (position) {
		case 0:
			fragment = new topten();
			break;
		case 1:
			fragment = new random();
			break;
		case 2:
			fragment = new fullsongs();
			break;
		case 3:
			fragment = new fullartists();
			break;
		case 4:
			fragment = new searchsongs();
			break;
		case 5:
			fragment = new lst_dwnload();
			break;
		case 6:
			fragment = new delstudio();
			break;
		case 7:
			fragment = new dhamma();
			break;
		// Any other position lands here; with the test's nine sections, position 8 gives
		// contact_us.
		default:
			fragment = new contact_us();
			break;
		}
		getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
		// position must be a valid index of sections. Menu ids run from 0 to length-1, so this
		// holds for menu picks.
		setTitle(sections[position]);
	}
}
