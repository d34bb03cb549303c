/*
 * Robolectric tests for the guandan activity: startup views, started services, pause forwarding
 * and the one-time shortcut. They also cover the update check, whose answer for default.aspx is
 * written with Served.write, the download and install flow, and the push message confirmation. The
 * update answers differ in the second field (1 in the forced case) and the third (5 versus 1 in
 * the not-newer case). Asynchronous outcomes are waited for with Served.await.
 */
package com.valsaren.guandan;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.telephony.TelephonyManager;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import standin.GameServer;
import standin.Served;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuandanTest {

	@Before
	public void setUp() throws Exception {
		Served.serve(null);
		// bOpened is a static field of guandan, so it is cleared here and again before the second
		// start in noSpaceOrFailedDownloadShowsDialog.
		ReflectionHelpers.setStaticField(guandan.class, "bOpened", false);
	}

	private static guandan start(Intent intent) {
		// setup() drives the activity through create, start and resume; the intent may be null.
		return Robolectric.buildActivity(guandan.class, intent).setup().get();
	}

	private static AlertDialog awaitDialog() throws InterruptedException {
		// Fails the test if no dialog appears within Served.await's wait.
		assertTrue(Served.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void answerUpdate(String answer) throws Exception {
		Served.write("default.aspx", answer);
	}

	private static void freeSpaceOnSdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Mounts external storage and registers available blocks for it; without this, accepting
		// an update shows the space message, as noSpaceOrFailedDownloadShowsDialog checks.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
	}

	@Test
	public void startShowsGameStartsServicesAndAddsShortcutOnce() {
		ActivityController<guandan> controller = Robolectric.buildActivity(guandan.class).setup();
		guandan game = controller.get();
		Cocos2dxGLSurfaceView view = game.findViewById(R.id.game_gl_surfaceview);
		assertNotNull(game.findViewById(R.id.textField));
		// ReminderService is started before NetMsgService.
		assertEquals(ReminderService.class.getName(), shadowOf(game).getNextStartedService().getComponent().getClassName());
		assertEquals(NetMsgService.class.getName(), shadowOf(game).getNextStartedService().getComponent().getClassName());
		// Pause and resume reach the GL surface view.
		controller.pause();
		assertTrue(view.isPaused());
		controller.resume();
		assertFalse(view.isPaused());

		// A second start still leaves exactly one INSTALL_SHORTCUT broadcast in total.
		start(null);
		long shortcuts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
		assertEquals(1, shortcuts);
	}

	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		answerUpdate("1|0|5|2.0|http://update.example/files/guandan2.apk|新版本#");
		// The apk named in the answer is also written, so the download can succeed.
		Served.write("guandan2.apk", "apk-v2");
		freeSpaceOnSdCard();
		guandan game = start(null);
		AlertDialog dialog = awaitDialog();
		assertEquals("新版本", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// The download finishes asynchronously, so the install intent is awaited. It must point to
		// Download/guandan2.apk on external storage holding the written bytes, and a notification
		// with the icon id must exist.
		assertTrue(Served.await(() -> shadowOf(game).peekNextStartedActivity() != null));
		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Download/guandan2.apk"), apk);
		assertEquals("apk-v2", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(manager).getNotification(R.drawable.icon));
	}

	@Test
	public void versionNotNewerOpensNothing() throws Exception {
		answerUpdate("1|0|1|1.0|http://update.example/files/guandan1.apk|旧版本#");
		start(null);
		// Waits until the request reaches the server, then idles 300 ms so a late dialog would
		// have time to appear.
		assertTrue(Served.await(() -> !GameServer.requests().isEmpty()));
		Served.idleFor(300);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void forcedUpdateLaterEndsTheProcess() throws Exception {
		answerUpdate("1|1|5|2.0|http://update.example/files/guandan2.apk|必须更新#");
		start(null);
		// Declining a forced update kills the process.
		awaitDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(Served.await(() -> ShadowProcess.wasKilled(Process.myPid())));
	}

	@Test
	public void noSpaceOrFailedDownloadShowsDialog() throws Exception {
		answerUpdate("1|0|5|2.0|http://update.example/files/missing.apk|新版本#");
		start(null);
		// No free space is registered yet, so accepting the update shows the space message.
		awaitDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Served.await(() -> "存储卡空间不足!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

		// In the second round space is available, but missing.apk was never written in this test,
		// so the download fails and the failure dialog appears.
		ReflectionHelpers.setStaticField(guandan.class, "bOpened", false);
		freeSpaceOnSdCard();
		AlertDialog noSpace = ShadowAlertDialog.getLatestAlertDialog();
		start(null);
		// Comparing against the earlier dialog object tells the new update dialog apart from the
		// space dialog.
		assertTrue(Served.await(() -> ShadowAlertDialog.getLatestAlertDialog() != noSpace));
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Served.await(() -> ShadowAlertDialog.getLatestAlertDialog() != update));
		assertEquals("更新失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("客户端更新失败,请检查你的SD卡是否可用!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void pushMessageIdIsConfirmed() throws Exception {
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSubscriberId("460001234567890");
		start(new Intent().putExtra("msgid", "77"));
		// The confirmation request carries gameid 122, the msgid extra 77 and the SIM's IMSI; any
		// mac value matches because of startsWith.
		assertTrue(Served.await(() -> GameServer.requests().stream().anyMatch(r -> r.startsWith(
				"GET " + guandan.URL_UPDATE_NOTIFY + "?gameid=122&messageid=77&imsi=460001234567890&mac="))));
	}
}
