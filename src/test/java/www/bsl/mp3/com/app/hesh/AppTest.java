/*
 * Robolectric tests that need no server. They check that logoutUser empties the login table, that
 * FlashScreen reports a missing connection and checks again on a touch, and that MainActivity
 * shows its counts, its default fragment and each menu section. Each test builds its own
 * activities from the shared test application.
 */
package www.bsl.mp3.com.app.hesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowNetworkInfo;

import www.bsl.mp3.library.app.DatabaseHandler;
import www.bsl.mp3.library.app.UserFunctions;

/** The jobs that need no server: logout, the splash offline, the main screen's sections. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void logoutUserEmptiesTheLocalTable() {
		ContentValues row = new ContentValues();
		row.put("name", "someone");
		// A row is inserted first, so a count of zero afterwards shows a deletion and not a table
		// that was never filled.
		new DatabaseHandler(app).getWritableDatabase().insert("login", null, row);

		assertTrue(new UserFunctions().logoutUser(app));
		// A new handler opens the same named database file, so it sees what logoutUser left.
		assertEquals(0, DatabaseUtils.queryNumEntries(
				new DatabaseHandler(app).getReadableDatabase(), "login"));
	}

	@Test
	public void splashWithoutConnectionSaysSoAndATapChecksAgain() {
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		// With no active network, ConnectionDetector answers false when the splash is created.
		shadowOf(cm).setActiveNetworkInfo(null);
		FlashScreen splash = Robolectric.buildActivity(FlashScreen.class).setup().get();
		TextView text = splash.findViewById(R.id.netconnection);
		assertTrue(text.getText().toString().startsWith("You don't have internet connection"));
		assertEquals(Color.RED, text.getCurrentTextColor());

		// The network is made connected before the tap, so the check that the touch repeats finds
		// it and the splash moves on to its version check.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals("Checking Vertion", text.getText().toString());
	}

	@Test
	public void mainShowsTheCountsAndOpensEachSectionFromItsMenu() {
		Intent intent = new Intent(app, MainActivity.class).putExtra("songs", "20")
				.putExtra("artist", "8").putExtra("online", "3");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals("Songs: 20 | Artists: 8 | Online: 3",
				((TextView) main.findViewById(R.id.counts)).getText().toString());
		// No "artistname" extra, so onCreate shows position 0.
		assertEquals(topten.class, main.getFragmentManager()
				.findFragmentById(R.id.frame_container).getClass());

		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		// The classes follow the menu ids 0 to 8. The last id falls to displayView's default
		// branch.
		Class<?>[] sections = { topten.class, random.class, fullsongs.class, fullartists.class,
				searchsongs.class, lst_dwnload.class, delstudio.class, dhamma.class,
				contact_us.class };
		assertEquals(sections.length, menu.size());
		for (int i = 0; i < sections.length; i++) {
			main.onOptionsItemSelected(menu.getItem(i));
			// Running the looper applies the committed transaction before findFragmentById reads
			// the container.
			shadowOf(main.getMainLooper()).idle();
			assertEquals(menu.getItem(i).getTitle(), main.getTitle());
			assertEquals(sections[i], main.getFragmentManager()
					.findFragmentById(R.id.frame_container).getClass());
		}
	}

	@Test
	public void mainOpenedForAnArtistPutsItInTheSearchBar() {
		// "artistname" makes onCreate open position 4, the search fragment.
		Intent intent = new Intent(app, MainActivity.class).putExtra("artistname", "Nadee Silva");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals("Nadee Silva",
				((EditText) main.findViewById(R.id.searchbar)).getText().toString());
	}
}
