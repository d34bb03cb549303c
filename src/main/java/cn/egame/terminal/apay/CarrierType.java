/*
 * Maps an IMSI to a carrier by the two-digit network code after mobile country code 460. Null,
 * short or non-460 input gives NOT_DEFINE, as does an unknown network code.
 */
package cn.egame.terminal.apay;

/** 运营商, 由IMSI的网络代码(460xx)识别 */
public enum CarrierType {
	NOT_DEFINE(0), CHINA_MOBILE(1), CHINA_UNICOM(2), CHINA_TELECOM(3);

	private final int value;

	CarrierType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static CarrierType fromImsi(String imsi) {
		if (imsi == null || imsi.length() < 5 || !imsi.startsWith("460")) {
			return NOT_DEFINE;
		}
		// Example: 460011234567890 has network code 01, so it yields CHINA_UNICOM.
		String mnc = imsi.substring(3, 5);
		if ("00".equals(mnc) || "02".equals(mnc) || "07".equals(mnc)) {
			return CHINA_MOBILE;
		}
		if ("01".equals(mnc) || "06".equals(mnc)) {
			return CHINA_UNICOM;
		}
		if ("03".equals(mnc) || "05".equals(mnc) || "11".equals(mnc)) {
			return CHINA_TELECOM;
		}
		return NOT_DEFINE;
	}
}
