/*
 * Runs the app against a MusicServer built and started before each test and stopped after it, so
 * views, open order and kept messages start fresh every time. Most tests begin with splashToMain,
 * which stores the MainActivity reached in main. select, open and tap then work on that activity
 * through its options menu, its list and the song screen a row starts. The Screens helpers keep
 * running the main looper until the awaited state holds, because the app's requests finish off the
 * main thread.
 */
package www.bsl.mp3.com.app.hesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static www.bsl.mp3.com.app.hesh.Screens.await;
import static www.bsl.mp3.com.app.hesh.Screens.follow;
import static www.bsl.mp3.com.app.hesh.Screens.rows;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import musicsite.MusicServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import www.bsl.mp3.library.app.UserFunctions;

/** The jobs against the music site's stand-in, each from the screen that leads to it. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

	private MusicServer server;
	private MainActivity main;

	@Before
	public void startServer() throws Exception {
		server = new MusicServer();
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private MainActivity splashToMain() throws Exception {
		FlashScreen splash = Robolectric.buildActivity(FlashScreen.class).setup().get();
		// The looper clock is moved on 3 seconds before waiting for the splash to start
		// MainActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return main = follow(splash, MainActivity.class);
	}

	/**
	 * Each call fills a new menu, so item i has id i. Running the pending transactions at once
	 * puts the new fragment's views in place before the next findViewById.
	 */
	private void select(int section) {
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onOptionsItemSelected(menu.getItem(section));
		main.getFragmentManager().executePendingTransactions();
	}

	private List<String> open(int section) throws Exception {
		select(section);
		return rows(main);
	}

	/**
	 * performItemClick uses row as its position, where 0 is the heading row. The song screen's
	 * title fills only after its details arrive, so the method waits for that.
	 */
	private StreamingMp3Player tap(int row) throws Exception {
		ListView list = main.findViewById(R.id.list);
		list.performItemClick(null, row, row);
		StreamingMp3Player song = follow(main, StreamingMp3Player.class);
		TextView title = song.findViewById(R.id.title);
		await(() -> title.length() > 0);
		return song;
	}

	/** Lays the screen out and checks that the list draws its rows under the counts. */
	private void assertListShown() {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = main.findViewById(R.id.list);
		assertTrue(list.getHeight() > 0);
		assertTrue(list.getChildCount() > 0);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void splashOpensMainWithTheServersCountsOrOffersANewVersion() throws Exception {
		splashToMain();
		// Online is 1 because ver.php counts distinct client addresses seen in the last five
		// minutes, and here that is only this JVM.
		assertEquals("Songs: 20 | Artists: 8 | Online: 1", text(main, R.id.counts));

		// ver.php now reports the manifest's versionCode plus one, for example 5 when the manifest
		// says 4, so the splash offers a new version.
		server.vercode++;
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE,
				DialogInterface.BUTTON_POSITIVE }) {
			// Clearing the dialogs first makes getLatestAlertDialog return this pass's dialog and
			// not the one from the pass before.
			ShadowAlertDialog.reset();
			FlashScreen splash = Robolectric.buildActivity(FlashScreen.class).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Version", shadowOf(dialog).getTitle().toString());
			assertEquals("New Version Avalable.", shadowOf(dialog).getMessage().toString());
			dialog.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The negative button goes on to the main screen, and the positive one opens the
			// download page in a browser.
			if (button == DialogInterface.BUTTON_NEGATIVE) {
				assertEquals("Songs: 20 | Artists: 8 | Online: 1",
						text(follow(splash, MainActivity.class), R.id.counts));
			} else {
				Intent browser = shadowOf(splash).getNextStartedActivity();
				assertEquals(Intent.ACTION_VIEW, browser.getAction());
				assertEquals("http://www.songsite.example/app/app.php", browser.getDataString());
			}
		}
	}

	@Test
	public void eachListShowsTheServersRowsAndARowOpensItsSong() throws Exception {
		splashToMain();
		// Latest Downloads comes last, because dwnnw.php lists the songs opened most recently
		// first. Its first song row must therefore be the one tapped in the section before.
		int[] sections = { 0, 1, 2, 6, 7, 5 };
		String[] headings = { "Top Ten Songs", "Random Songs", "Full Songs", "Del Studio",
				"Dhamma", "Latest Downloads" };
		// There are five sizes, one for each section before Latest Downloads, and each counts the
		// heading row. Top Ten has 10 songs plus the heading, which gives 11.
		int[] sizes = { 11, 11, 13, 5, 5 };
		String last = null;
		select(1); // Random is left before its rows come, the next section replacing it
		for (int i = 0; i < sections.length; i++) {
			List<String> rows = open(sections[i]);
			assertEquals(headings[i], rows.get(0));
			if (sections[i] == 5) {
				assertEquals(last, rows.get(1));
			} else {
				assertEquals(sizes[i], rows.size());
			}
			assertListShown();
			StreamingMp3Player song = tap(1);
			// Rows show a title and an artist on two lines, so the tapped song's two labels,
			// joined by a line break, must equal the row tapped.
			last = text(song, R.id.title) + "\n" + text(song, R.id.artist);
			assertEquals(rows.get(1), last);
		}
	}

	@Test
	public void anArtistOpensMainSearchingTheirSongs() throws Exception {
		splashToMain();
		List<String> artists = open(3);
		// indexOf counts the heading as row 0, so the index found is the adapter position to
		// click.
		int row = artists.indexOf("Nadee Silva");
		main.<ListView>findViewById(R.id.list).performItemClick(null, row, row);
		// The artist row starts a new MainActivity, whose "artistname" extra opens the search
		// fragment.
		main = follow(main, MainActivity.class);
		assertEquals(Arrays.asList("Search Results", "Rain and Sun\nNadee Silva",
				"Little Star\nNadee Silva", "Dancing in the Rain\nNadee Silva"), rows(main));
	}

	@Test
	public void searchListsMatchesWholeOrSaysThereAreNone() throws Exception {
		splashToMain();
		open(4);
		EditText bar = main.findViewById(R.id.searchbar);
		ListView list = main.findViewById(R.id.list);
		// The server ignores case, so "CHAMP" matches "Champion".
		bar.setText("CHAMP");
		// The old adapter is removed so that rows waits for the new results instead of reading the
		// previous list.
		list.setAdapter(null);
		main.findViewById(R.id.button1).performClick();
		assertEquals(Arrays.asList("Search Results", "Champion of the Hills\nKasun Perera"),
				rows(main));
		assertListShown();
		bar.setText("rain"); // edited after the search: a row still opens the song it shows
		assertEquals("Champion of the Hills", text(tap(1), R.id.title));

		bar.setText("no such song");
		list.setAdapter(null);
		main.findViewById(R.id.button1).performClick();
		assertTrue(rows(main).get(1).startsWith("\n\n\nSorry, there are no matching results."));
	}

	@Test
	public void songScreenShowsDetailsDownloadsAndShares() throws Exception {
		splashToMain();
		open(2);
		main.<ListView>findViewById(R.id.list).performItemClick(null, 2, 2);
		// This screen is only created, not set up, and its download button is pressed before any
		// details can have come, so it must start nothing.
		StreamingMp3Player early = Robolectric.buildActivity(StreamingMp3Player.class,
				shadowOf(main).getNextStartedActivity()).create().get();
		early.findViewById(R.id.dwnbtn).performClick(); // before the song's details have come
		assertNull(shadowOf(early).getNextStartedActivity());

		// The early screen's intent was already taken off the queue, so follow inside tap gets the
		// intent from this tap.
		StreamingMp3Player song = tap(1);
		// Each expected value belongs to the id at the same index in ids.
		String[] expected = { "Champion of the Hills", "Kasun Perera", "320", "911", "4.2 MB",
				"3:45", "128 kbps", "44100 Hz" };
		int[] ids = { R.id.title, R.id.artist, R.id.dwnlbl, R.id.viewlbl, R.id.flsizelbl,
				R.id.durationlbl, R.id.bitratelbl, R.id.smplrtlbl };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(expected[i], text(song, ids[i]));
		}

		song.findViewById(R.id.dwnbtn).performClick();
		Intent browser = shadowOf(song).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.songsite.example/song.php?id=1", browser.getDataString());

		song.findViewById(R.id.shrbtn).performClick();
		Intent chooser = shadowOf(song).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Champion of the Hills - Kasun Perera - From Songsite.example",
				share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.contains("Url : http://www.songsite.example/song.php?id=1"));
	}

	@Test
	public void contactFormAsksForEachFieldThenSends() throws Exception {
		splashToMain();
		// The sent form's mail and tel fields are expected to equal this number and account.
		shadowOf(main.getSystemService(TelephonyManager.class)).setLine1Number("0771234567");
		shadowOf(AccountManager.get(main)).addAccount(new Account("kamal@gmail.com", "com.google"));
		select(8);

		int[] fields = { R.id.name, R.id.subject, R.id.message };
		String[] asks = { "Please Enter Your Name", "Please Enter Subject", "Please Enter Message" };
		// Each press comes while the next field is still empty, so it shows that field's prompt.
		// The field is filled only afterwards, which checks the order name, subject, message.
		for (int i = 0; i < fields.length; i++) {
			main.findViewById(R.id.snd).performClick();
			assertEquals(asks[i], text(main, R.id.loginErrorMsg));
			((EditText) main.findViewById(fields[i])).setText("text " + i);
		}
		main.findViewById(R.id.snd).performClick();
		// contact.php keeps a form only when nm, sub and msg are not blank, so the message is
		// found at index 0.
		await(() -> text(main, R.id.loginErrorMsg).equals("Message Sent. Thank You"));
		Map<String, String> sent = server.messages.get(0);
		assertEquals("text 0|kamal@gmail.com|0771234567|text 1|text 2", String.join("|",
				sent.get("nm"), sent.get("mail"), sent.get("tel"), sent.get("sub"), sent.get("msg")));
		// After a successful send, all three fields are expected to be empty.
		for (int field : fields) {
			assertEquals("", text(main, field));
		}
	}

	@Test
	public void searchUserAnswersThroughTheOtherEndpoint() throws Exception {
		// The call runs straight on the test thread. sn1 holds a JSON array written as a string,
		// so it is parsed a second time.
		JSONArray rows = new JSONArray(
				new UserFunctions().searchuser("nadee", "").getJSONObject("user").getString("sn1"));
		// These raw rows keep the site's "-", "&amp" and "|" forms, which the song screen shows as
		// spaces, "and" and a line break.
		assertEquals("[\"Search-Results\",\"Rain-&amp-Sun|Nadee-Silva\",\"Little-Star|Nadee-Silva\","
				+ "\"Dancing-in-the-Rain|Nadee-Silva\"]", rows.toString());
	}
}
