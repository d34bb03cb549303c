/*
 * Robolectric tests for the game's two notification services: a reminder service and a service
 * that pulls push messages over HTTP. Before each test, setUp points the GameServer file server at
 * a fresh empty folder and clears its request log, so a test first writes the answer file a
 * request should get. Each test then runs the service's work directly, without its timer, and
 * checks the resulting notification through the shadow notification manager: its texts, the
 * activity its tap opens and any extras.
 */
package com.valsaren.guandan;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.GameServer;
import standin.Served;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		// Clearing the request log here is what lets the tests index requests from zero and count
		// them, e.g. requests().get(0) is this test's first request.
		Served.serve(null);
		notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * Reads back the Intent wrapped in the notification's PendingIntent, which is the screen a tap
	 * would open.
	 */
	private static Intent opens(Notification notification) {
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void reminderOpensGameAndStartCancelsIt() {
		ReminderService service = Robolectric.setupService(ReminderService.class);
		// Runs the reminder task at once instead of waiting for whatever schedules it.
		service.myNotification.run();
		// The notification is looked up under the id R.drawable.icon, so the services are expected
		// to post under that id.
		Notification notification = notifications.getNotification(R.drawable.icon);
		assertEquals("你有两天没玩掼蛋了", notification.tickerText);
		assertEquals("掼蛋", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(guandan.class.getName(), opens(notification).getComponent().getClassName());

		// Starting the service again must cancel the pending reminder, so the lookup under the
		// same id then returns null.
		service.onStart(new Intent(), 1);
		assertNull(notifications.getNotification(R.drawable.icon));
	}

	/**
	 * Writes the answer under GetPullMessage.ashx, because the server picks the file by the
	 * request path's last segment. Cancelling periodTimer before the manual PeriodTask run keeps
	 * the request count at exactly one. The 100 ms idle lets work posted to the main looper
	 * finish.
	 */
	private NetMsgService pull(String answer) throws Exception {
		Served.write("GetPullMessage.ashx", answer);
		NetMsgService service = Robolectric.setupService(NetMsgService.class);
		service.periodTimer.cancel();
		service.new PeriodTask().run();
		Served.idleFor(100);
		return service;
	}

	@Test
	public void pushMessageOpensGameWithItsId() throws Exception {
		pull("{\"tick\":\"新消息\",\"notify\":\"比赛\",\"content\":\"八点开始\",\"messageid\":\"77\"}");
		// The pattern fixes the query's parameter order, gameid 122, marketid 10121 and an empty
		// userid, and requires a non-empty mac.
		assertTrue(GameServer.requests().get(0).matches(
				"GET http://msg.example/ajax_Data/GetPullMessage.ashx\\?imei=.*&imsi=.*&gameid=122&userid=&marketid=10121&mac=.+"));
		Notification notification = notifications.getNotification(R.drawable.icon);
		assertEquals("新消息", notification.tickerText);
		assertEquals("八点开始", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(guandan.class.getName(), opens(notification).getComponent().getClassName());
		assertEquals("77", opens(notification).getStringExtra("msgid"));
	}

	@Test
	public void emptyPushAnswerPostsNothing() throws Exception {
		// "{}" has no message fields, so one request is made and nothing is posted.
		pull("{}");
		assertEquals(1, GameServer.requests().size());
		assertNull(notifications.getNotification(R.drawable.icon));
	}
}
