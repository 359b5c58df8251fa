/*
 * Typed or pasted text beyond max characters is cut off by LengthFilter rather than refused.
 */
package com.mellatix.mobilerecharge.rechpartner;

import android.text.InputFilter;

// keeps the field's text at most max characters long
public class InputFilterMinMaxLength extends InputFilter.LengthFilter {

	public InputFilterMinMaxLength(int min, int max) {
		super(max);
	}
}
