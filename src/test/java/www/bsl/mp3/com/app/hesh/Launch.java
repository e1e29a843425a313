/*
 * Walks the app's screens under Robolectric from the launcher intent, with MusicServer answering
 * its requests, and prints what each screen shows instead of asserting anything. Each pass builds
 * the activity that the current intent names. It then runs the main looper until that activity
 * starts another one, or until 100 rounds have passed. An intent without a component is printed as
 * leaving the app and ends the walk, as does no intent at all. print walks the view tree depth
 * first.
 */
package www.bsl.mp3.com.app.hesh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;

import musicsite.MusicServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: does Android's part under Robolectric against the music site's stand-in, from the
 * launcher activity on, printing each screen. Run by: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		MusicServer server = new MusicServer();
		server.start();
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		// Every permission the manifest requests is granted up front, so permission checks in the
		// app pass without prompts.
		shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
		while (intent != null && intent.getComponent() != null) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
					intent).setup().get();
			// The intent is cleared so the rounds below wait for a start made by this activity.
			intent = null;
			for (int round = 0; round < 100 && intent == null; round++) {
				// Each round moves the looper clock on 100 ms, so 100 rounds cover 10 seconds of
				// posted and delayed work per screen.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				// The real sleep gives work running off the main thread time to finish and post
				// its results.
				Thread.sleep(20);
				intent = shadowOf(activity).getNextStartedActivity();
			}
			System.out.println("== " + activity.getLocalClassName());
			print(activity.getWindow().getDecorView());
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("== dialog");
				print(dialog.getWindow().getDecorView());
			}
			if (intent != null && intent.getComponent() == null) {
				System.out.println("== opens " + intent);
			}
		}
		server.stop();
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// An adapter view prints its adapter's items, even rows scrolled out of view, and its
		// children are not visited.
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				String row = String.valueOf(list.getItemAtPosition(i));
				// A row with line breaks keeps its later lines indented under the first.
				System.out.println("  " + row.replace("\n", "\n  "));
			}
		} else if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
