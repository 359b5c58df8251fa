/*
 * The launcher screen: each of its two buttons stores its mode in AppUtils.COMM_MODE, 1 for SMS
 * and 3 for GTalk, and then starts HomeScreenActivity.
 */
package com.mellatix.mobilerecharge.rechpartner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

// the first screen: chooses SMS or GTalk and opens the home grid
public class MobileRechargeActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.btnsms).setOnClickListener(modeListener(1));
		findViewById(R.id.btngtalk).setOnClickListener(modeListener(3));
	}

	private OnClickListener modeListener(final int mode) {
		return new OnClickListener() {
			public void onClick(View v) {
				// Stored before the start so the new screen sees the chosen mode; the static keeps
				// it until something else writes it.
				AppUtils.COMM_MODE = mode;
				startActivity(new Intent(MobileRechargeActivity.this, HomeScreenActivity.class));
			}
		};
	}
}
