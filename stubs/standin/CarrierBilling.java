// Stand-in for the carriers' billing services (China Mobile, Unicom, Telecom): every
// payment route ends here. It answers unpaid unless a test's own call sets it paid.
package standin;

public final class CarrierBilling {
	public static final int PAID = 0;
	public static final int UNPAID = 402;

	private static boolean paid = false;

	/** For tests only. */
	public static void setPaid(boolean paid) {
		CarrierBilling.paid = paid;
	}

	/** Charges the account for the pay code; returns PAID or UNPAID. */
	public static int charge(String carrier, String payCode, String channel, String account) {
		return paid ? PAID : UNPAID;
	}
}
