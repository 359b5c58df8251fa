/*
 * Shows one stored preference in a text field. On Save it trims the text, writes it, passes it to
 * use() and closes. Subclasses change key and defaultValue in their constructors and override
 * use() to decide where the value goes.
 */
package com.mellatix.mobilerecharge.rechpartner;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

// the retailer's PIN, kept under the preference "pin"
public class SettingsActivity extends Activity {

	protected String key = "pin";
	protected String defaultValue = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		final EditText editText = (EditText) findViewById(R.id.editTextsetting);
		// Shows defaultValue until something has been saved.
		editText.setText(sharedPrefs.getString(key, defaultValue));
		findViewById(R.id.btnsave).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String value = editText.getText().toString().trim();
				// commit writes synchronously, so the value is stored before use() and finish()
				// run.
				sharedPrefs.edit().putString(key, value).commit();
				use(value);
				finish();
			}
		});
	}

	/**
	 * Called only on Save, so AppUtils holds the PIN only after a save in this process.
	 */
	protected void use(String value) {
		AppUtils.RECHARGE_REQUEST_PIN = value;
	}
}
