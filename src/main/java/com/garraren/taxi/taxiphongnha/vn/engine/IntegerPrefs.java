/*
 * Stores one int preference under this item's key in the PrefsName file. setValue and getValue are
 * typed wrappers over the Object-based overrides, and the constructor's default is returned until
 * a value has been saved.
 */
package com.garraren.taxi.taxiphongnha.vn.engine;

import android.content.Context;
import android.content.SharedPreferences;

public class IntegerPrefs extends PrefsItem {

	private int defValue;

	public IntegerPrefs (Context mCtx, String key, int def) {
		super (mCtx, key);
		this.defValue = def;
	}

	@Override
	public void setPrefValue(Object value) {
		// A non-Integer argument throws ClassCastException, and a null one throws when it is
		// unboxed to int.
		int val = (Integer)value;
		
		SharedPreferences prefs = context.getSharedPreferences(PrefsItem.PrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(getName(), val);
		// commit writes synchronously, so a getValue right after setValue returns the new number.
		editor.commit();
	}

	@Override
	public Object getPrefValue() {
		SharedPreferences prefs = context.getSharedPreferences(PrefsItem.PrefsName, Context.MODE_PRIVATE);
		return prefs.getInt(getName(), this.defValue);
	}
	
	public int getValue () {
		int i=(Integer)getPrefValue();
		return i;
	}
	
	public void setValue (int value) {
		setPrefValue (value);
	}

}
