/*
 * Robolectric tests that drive PayState.pay with a listener recording results as text such as
 * success 001, failed 001 402 or cancel 001. SIMs are simulated by setting the shadow
 * TelephonyManager's subscriber ID. CarrierBilling's paid flag switches charges between success
 * and failure. Results that arrive after a confirm click are waited for with Served.await.
 * PurchaseManager argument checks and CarrierType parsing are tested directly.
 */
package cn.egame.terminal.apay;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.CarrierBilling;
import standin.Served;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private Activity activity;
	private final List<String> results = new ArrayList<String>();
	private final EgamePayListener listener = new EgamePayListener() {
		public void paySuccess(String payCode) {
			results.add("success " + payCode);
		}

		public void payFailed(String payCode, int errorCode) {
			results.add("failed " + payCode + " " + errorCode);
		}

		public void payCancel(String payCode) {
			results.add("cancel " + payCode);
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		PayState.prepared = false;
		PayState.lastPopupTime = 0;
		UnicomPayment.imsi = null;
		CarrierBilling.setPaid(false);
	}

	private void sim(String imsi) {
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		// Resets PayState.prepared together with the SIM, so each SIM change starts from an
		// unprepared state.
		PayState.prepared = false;
	}

	private String pay(String payCode, String userData, int channelId) {
		results.clear();
		PayState.pay(activity, payCode, userData, channelId, listener, true);
		// Null means nothing was reported during the call; confirm() pairs that with a showing
		// popup.
		return results.isEmpty() ? null : results.get(0);
	}

	private String confirm() throws InterruptedException {
		PayState.lastPopupTime = 0;
		assertNull(pay("001", "user1", 10121));
		assertTrue(PayState.popupWindow.isShowing());
		PayState.getDialog().confirmButton.performClick();
		// The result comes after the click, asynchronously, so the test waits rather than reading
		// results at once.
		assertTrue(Served.await(() -> !results.isEmpty()));
		return results.get(0);
	}

	@Test
	public void mobilePaymentReachesListener() throws Exception {
		sim("460001234567890");
		// Unpaid billing yields code 402, and the status line shows the error message followed by
		// 402.
		assertEquals("failed 001 402", confirm());
		assertEquals("尊敬的用户，您将在【掼蛋】中花费2元购买【10000超级豆】，您确定要付费吗？",
				PayState.getDialog().messageView.getText().toString());
		assertEquals("取消", PayState.getDialog().cancelButton.getText().toString());
		assertEquals(PayState.getErrorMessage() + 402, PayState.getDialog().statusView.getText().toString());

		// With billing marked paid, the same flow reports success and shows the done message.
		CarrierBilling.setPaid(true);
		assertEquals("success 001", confirm());
		assertEquals(PayState.getDoneMessage(), PayState.getDialog().statusView.getText().toString());
	}

	@Test
	public void unicomPaymentReachesListener() throws Exception {
		// A 46001 SIM with paid billing still reports success through confirm.
		sim("460011234567890");
		CarrierBilling.setPaid(true);
		assertEquals("success 001", confirm());
	}

	@Test
	public void telecomPaymentReachesListener() throws Exception {
		// A 46003 SIM with unpaid billing reports failure 402.
		sim("460031234567890");
		assertEquals("failed 001 402", confirm());
	}

	@Test
	public void cancelAndAirplaneModeCancel() throws Exception {
		sim("460001234567890");
		pay("001", "user1", 10121);
		// Cancel reports at once, without waiting, and closes the popup.
		PayState.getDialog().cancelButton.performClick();
		assertEquals("cancel 001", results.get(0));
		assertFalse(PayState.popupWindow.isShowing());

		// With airplane mode on, confirming is reported as a cancel, not a failure.
		Settings.System.putInt(activity.getContentResolver(), "airplane_mode_on", 1);
		assertEquals("cancel 001", confirm());
	}

	@Test
	public void payChecksGiveTheirCodes() {
		// With no subscriber ID set, pay fails at once with -104, as it does for the non-460 SIM
		// below.
		assertEquals("failed 001 -104", pay("001", "user1", 10121));
		sim("310260000000000");
		assertEquals("failed 001 -104", pay("001", "user1", 10121));
		sim("460001234567890");
		// On a 46000 SIM: an unknown pay code gives -202, channel 1 gives -203, and empty or
		// 17-character user data gives -205.
		assertEquals("failed 999 -202", pay("999", "user1", 10121));
		assertEquals("failed 001 -203", pay("001", "user1", 1));
		assertEquals("failed 001 -205", pay("001", "", 10121));
		assertEquals("failed 001 -205", pay("001", "12345678901234567", 10121));
		// Valid input reports nothing and shows the dialog; a second pay reuses the same dialog
		// view.
		assertNull(pay("001", "user1", 10121));
		PayDialogView first = PayState.getDialog();
		assertNull(pay("001", "user1", 10121));
		assertSame(first, PayState.getDialog());
		// Clearing the cached FeeInfo makes pay fail with -101.
		ReflectionHelpers.setStaticField(FeeInfoCache.class, "feeInfo", null);
		assertEquals("failed 001 -101", pay("001", "user1", 10121));
	}

	@Test
	public void purchaseChecksArgumentsAndEnvironment() throws Exception {
		PurchaseManager manager = PurchaseManager.getInstance();
		final List<Integer> codes = new ArrayList<Integer>();
		// Created with a null confirm; onResult is overridden, so only the code is recorded.
		PurchaseListener purchaseListener = new PurchaseListener(null) {
			void onResult(int code) {
				codes.add(code);
			}
		};
		// A null listener, a blank pay code and 17-character user data each throw.
		assertThrows(Exception.class, () -> manager.purchase(activity, "001", null, "10121", "u"));
		assertThrows(Exception.class, () -> manager.purchase(activity, " ", purchaseListener, "10121", "u"));
		assertThrows(Exception.class, () -> manager.purchase(activity, "001", purchaseListener, "10121", "12345678901234567"));
		// A 46001 SIM is not CHINA_MOBILE, so even paid billing yields -104, the code
		// PayDispatcher.checkEnvironment returns, delivered asynchronously.
		sim("460011234567890");
		CarrierBilling.setPaid(true);
		manager.purchase(activity, "001", purchaseListener, "10121", "u");
		assertTrue(Served.await(() -> !codes.isEmpty()));
		assertEquals(Integer.valueOf(-104), codes.get(0));
	}

	@Test
	public void carrierComesFromImsi() {
		// Covers network codes 02, 01 and 03, the foreign 310 prefix, and null.
		assertEquals(CarrierType.CHINA_MOBILE, CarrierType.fromImsi("460021234567890"));
		assertEquals(CarrierType.CHINA_UNICOM, CarrierType.fromImsi("460011234567890"));
		assertEquals(CarrierType.CHINA_TELECOM, CarrierType.fromImsi("460031234567890"));
		assertEquals(CarrierType.NOT_DEFINE, CarrierType.fromImsi("310260000000000"));
		assertEquals(CarrierType.NOT_DEFINE, CarrierType.fromImsi(null));
	}
}
