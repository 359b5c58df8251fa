/*
 * Holds process-wide values that the screens write and read: the chosen mode, the gateway number
 * and PIN from the settings screens, and the two servers' addresses, which tests overwrite.
 */
package com.mellatix.mobilerecharge.rechpartner;

public class AppUtils {

	// 1 = SMS, 3 = GTalk
	public static int COMM_MODE = 1;

	public static String RECHARGE_REQUEST_MOBILENO = "";
	public static String RECHARGE_REQUEST_PIN = "";

	// the Google Talk server and the plans service
	public static String GTALK_HOST = "talk.google.com";
	public static String PLAN_SERVER = "https://www.freecharge.in";

	/**
	 * Joins with commas, so {"a","b"} gives "a,b" and an empty array gives "".
	 */
	public static String arrayToString(String[] array) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			if (i > 0)
				result.append(",");
			result.append(array[i]);
		}
		return result.toString();
	}
}
