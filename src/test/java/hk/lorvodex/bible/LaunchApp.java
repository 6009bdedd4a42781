/*
 * It resets no Globalvar state and does not name the first screen. The class comes from the
 * manifest's launcher intent, so a change of launcher still prints the right screen. Output goes
 * to standard output; nothing is asserted.
 */
package hk.lorvodex.bible;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as a launcher would, and prints what its first screen shows.
 * Run it with: mvn -q test -Dtest=LaunchApp (plain mvn test leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The host's part of binding the keep-awake service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScreenAliveService.class),
				Robolectric.setupService(ScreenAliveService.class).onBind(null));
		// If the package declares no launcher activity, this is null and the next line throws.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// A launcher class that is not an Activity fails here with ClassCastException.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		// Runs work posted during setup, so the printed screen is the settled one.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + cls.getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	/**
	 * Walks visible views depth-first and prints every non-empty text.
	 */
	private static void print(View view) {
		// Invisible and gone views are skipped with their whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Checked before ViewGroup because an AdapterView is a ViewGroup whose rows come from its
		// adapter. Building every row prints off-screen rows too.
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				print(list.getAdapter().getView(i, null, list));
		} else if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Empty TextViews print nothing.
			if (text.length() > 0)
				System.out.println(text);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		}
	}
}
