/*
 * Reuses the settings screen for the gateway's number and puts each saved value in AppUtils, where
 * sending picks it up.
 */
package com.mellatix.mobilerecharge.rechpartner;

// the gateway's number, kept under the preference "gatewaynumber"
public class GatewaySettingsActivity extends SettingsActivity {

	/**
	 * Set here so they are in place before the inherited onCreate reads them.
	 */
	public GatewaySettingsActivity() {
		key = "gatewaynumber";
		defaultValue = "9000000000";
	}

	@Override
	protected void use(String value) {
		AppUtils.RECHARGE_REQUEST_MOBILENO = value;
	}
}
