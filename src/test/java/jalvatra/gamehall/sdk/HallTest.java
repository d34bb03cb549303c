/*
 * Robolectric tests for the game-hall entry flow. CGHallSDKActivity first shows a LogoView,
 * fetches gamelist.ashx from the GameServer file server, and then either starts CGHallListActivity
 * or shows an error dialog. DataCenter holds the fetched lists between launches, so setUp purges
 * it and resets the server; a test otherwise inherits the previous test's data. LIST is the shared
 * server answer, and each test varies the installed packages or the answer body to drive one
 * branch.
 */
package jalvatra.gamehall.sdk;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.ListView;

import jalvatra.gamehall.app.DataCenter;
import jalvatra.gamehall.sdk.view.LogoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GameServer;
import standin.Served;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HallTest {
	/**
	 * Two games and one gallery image; the second game's package is the one installedHallIsDropped
	 * installs.
	 */
	private static final String LIST = "{\"gameinfoarr\":[{\"gamename\":\"掼蛋\",\"packagename\":\"com.valsaren.gd\"},"
			+ "{\"gamename\":\"大厅\",\"packagename\":\"jalvatra.gamehall\"}],\"appimg\":[{\"imgurl\":\"a.png\"}]}";

	@Before
	public void setUp() throws Exception {
		Served.serve(null);
		DataCenter.purgeData();
	}

	/**
	 * Asserts that the logo is the first content view before loading ends. It then pumps the main
	 * looper for up to five seconds until the activity finishes (success) or an alert dialog
	 * appears (failure).
	 */
	private static CGHallSDKActivity open() throws Exception {
		CGHallSDKActivity hall = Robolectric.buildActivity(CGHallSDKActivity.class).setup().get();
		assertTrue(((ViewGroup) hall.findViewById(android.R.id.content)).getChildAt(0) instanceof LogoView);
		Served.await(() -> hall.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
		return hall;
	}

	@Test
	public void recommendedGamesAreListed() throws Exception {
		Served.write("gamelist.ashx", LIST);
		CGHallSDKActivity hall = open();
		// The progress bar reads 100 once loading has completed.
		assertEquals(100, hall.progressBar.getProgress());
		Intent next = shadowOf(hall).getNextStartedActivity();
		assertEquals(CGHallListActivity.class.getName(), next.getComponent().getClassName());
		CGHallListActivity list = Robolectric.buildActivity(CGHallListActivity.class, next).setup().get();
		ListView view = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
		// Both games are listed because neither package is installed in this test, and the adapter
		// items are the game names.
		assertEquals(2, view.getAdapter().getCount());
		assertEquals("掼蛋", view.getAdapter().getItem(0));
		assertEquals(1, DataCenter.getInstance().getCGRecommendGalleryList().size());
		// Alongside the list fetch, a checkopen request carrying mac first and the fixed gameid
		// and marketid must be made.
		assertTrue(GameServer.requests().stream().anyMatch(r -> r.startsWith("GET http://api.example/ajax_data/checkopen.ashx?mac=")
				&& r.endsWith("&gameid=122&marketid=10121")));

		// This launch runs with DataCenter still filled, so it has to forward to the list and
		// finish at once, without fetching or waiting.
		CGHallSDKActivity again = Robolectric.buildActivity(CGHallSDKActivity.class).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(CGHallListActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void installedHallIsDropped() throws Exception {
		// With a package matching the second entry installed, that entry is dropped, leaving one
		// recommendation.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "jalvatra.gamehall";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		Served.write("gamelist.ashx", LIST);
		assertTrue(open().isFinishing());
		assertEquals(1, DataCenter.getInstance().getCGRecommendInfoList().size());
		assertEquals("com.valsaren.gd", DataCenter.getInstance().getCGRecommendInfoList().get(0).packageName);
	}

	@Test
	public void networkErrorOffersExit() throws Exception {
		// "<html>" is not JSON, so parsing the list fails and the network-error dialog is shown.
		Served.write("gamelist.ashx", "<html>");
		CGHallSDKActivity hall = open();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络异常了,请检查网络连接!", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click's effect is posted to the main looper; idling 50 ms lets it run before
		// checking that the activity finished.
		Served.idleFor(50);
		assertTrue(hall.isFinishing());
	}
}
