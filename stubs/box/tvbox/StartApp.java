// Stand-in for the host: the start command, run under Robolectric, see below.
package tvbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellero.live.utils.JsonUtils;
import com.sellero.live.utils.SaveSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a phone would, with Robolectric as the host: the TV box stand-in on
 * 127.0.0.1:8800, the phone on the Wi-Fi network BWSC-8800 whose gateway is 127.0.0.1, then the
 * manifest's launcher activity. The splash runs on to the Wi-Fi screen, and what that screen
 * shows is printed. Run by the README's start command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TvBox box = TvBox.start();
		try {
			Device.connectWifi("BWSC-8800", "127.0.0.1");
			Application app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity splash = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			Device.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
			Intent next = shadowOf(app).getNextStartedActivity();
			Activity screen = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			Device.idleUntil(() -> SaveSharedPreference.getStringSharedPreferences(app, "message") != null, 10000);
			System.out.println("splash finished: " + splash.isFinishing());
			System.out.println("screen: " + screen.getClass().getSimpleName());
			print(screen.getWindow().getDecorView(), "  ");
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			String message = SaveSharedPreference.getStringSharedPreferences(app, "message");
			System.out.println("programme list fetched from the box and stored under \"message\": "
					+ JsonUtils.stringToJSONChangeListName(message));
		} finally {
			box.stop();
		}
	}

	private static void print(View view, String indent) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			TextView text = (TextView) view;
			System.out.println(indent + view.getClass().getSimpleName() + " \"" + text.getText() + "\""
					+ (view.isClickable() ? "" : " (not clickable)"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
