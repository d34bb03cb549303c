/*
 * Command-line runner that explores the app under Robolectric. main starts the single test method
 * run through JUnitCore, since Robolectric only sets up its Android environment inside its own
 * test runner. run serves a folder with the GameServer file server, launches one activity and
 * follows any activities it starts within its own package. It then prints the services that were
 * started, the notifications posted and the requests the server got. launch and print dump each
 * screen's view tree and any showing alert dialog.
 */
package start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import standin.GameServer;
import standin.Served;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: serves -Dserver=DIR with the game-server stand-in, launches -Dactivity=CLASS
 * under Robolectric, lets it run a few seconds and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/**
	 * Failure traces are printed, and the exit code is 0 only when run passed, so scripts can
	 * check the result.
	 */
	public static void main(String[] args) {
		Result result = new JUnitCore().run(Request.method(Launch.class, "run"));
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		// Without -Dserver the folder stubs/server is served, and without -Dactivity the guandan
		// activity is launched.
		Served.serve(new File(System.getProperty("server", "stubs/server")));
		String name = System.getProperty("activity", "com.valsaren.guandan.guandan");
		Activity activity = launch(new Intent().setClassName(RuntimeEnvironment.getApplication(), name));
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Drains the queue of started activities; a launched activity may queue more, which the
		// same loop then takes up. Only components whose class name starts with the first
		// activity's package are launched. With the default, for example, a com.valsaren.guandan
		// activity would be followed, but an activity in jalvatra.gamehall.sdk would only be
		// printed. Intents without a component are also only printed.
		for (Intent next; (next = app.getNextStartedActivity()) != null;) {
			System.out.println("Activity started: " + next);
			if (next.getComponent() != null && next.getComponent().getClassName().startsWith(activity.getClass().getPackage().getName()))
				launch(next);
		}
		// Started services are only listed, not run.
		for (Intent next; (next = app.getNextStartedService()) != null;)
			System.out.println("Service started: " + next);
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(manager).getAllNotifications())
			System.out.println("Notification: ticker=" + n.tickerText + " title=" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
					+ " text=" + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " intent=" + shadowOf(n.contentIntent).getSavedIntent());
		for (String line : GameServer.requests())
			System.out.println("Server got: " + line);
	}

	private static Activity launch(Intent intent) throws Exception {
		// asSubclass throws ClassCastException when the named class is not an Activity, which
		// fails run.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Three seconds of real time pumping the main looper gives HTTP answers from background
		// threads time to post their results.
		Served.idleFor(3000);
		System.out.println("== " + type.getName() + (activity.isFinishing() ? " (finished)" : ""));
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
		// The latest dialog may belong to an earlier screen, so only one that is still showing is
		// printed. Null buttons and buttons with empty text are skipped.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			AlertDialog alert = (AlertDialog) dialog;
			System.out.println("  Dialog: " + shadowOf(alert).getTitle() + " / " + shadowOf(alert).getMessage());
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE })
				if (alert.getButton(which) != null && alert.getButton(which).getText().length() > 0)
					System.out.println("    Button: " + alert.getButton(which).getText());
		}
		return activity;
	}

	private static void print(View view, String indent) {
		String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		// AdapterView is tested before ViewGroup because it is also a ViewGroup; its items are
		// printed from the adapter, which covers rows that have no laid-out child views. A null
		// adapter prints nothing.
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++)
				System.out.println(indent + "  item: " + adapter.getItem(i));
		} else if (view instanceof ViewGroup) {
			// Each level down the tree adds two spaces of indent.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
