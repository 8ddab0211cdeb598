/*
 * Stores one boolean preference under this item's key in the shared PrefsName file. The typed
 * setValue and getValue wrap the Object-based overrides, and the constructor's default is returned
 * while the key is absent.
 */
package com.garraren.taxi.taxiphongnha.vn.engine;

import android.content.Context;
import android.content.SharedPreferences;

public class BooleanPrefs extends PrefsItem {
	private boolean defValue;

	public BooleanPrefs (Context mCtx, String key, boolean def) {
		super (mCtx, key);
		this.defValue = def;
	}

	@Override
	public void setPrefValue(Object value) {
		// A non-Boolean argument throws ClassCastException here, and a null one throws when it is
		// unboxed at putBoolean.
		Boolean val = (Boolean)value;
		
		SharedPreferences prefs = context.getSharedPreferences(PrefsItem.PrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(getName(), val);
		editor.commit();
	}

	@Override
	public Object getPrefValue() {
		SharedPreferences prefs = context.getSharedPreferences(PrefsItem.PrefsName, Context.MODE_PRIVATE);
		// The file is fetched again on every read, so a value written by any other PrefsItem with
		// the same key is seen at once.
		return prefs.getBoolean(getName(), this.defValue);
	}
	
	public boolean getValue () {
		return (Boolean)getPrefValue();
	}
	
	public void setValue (boolean value) {
		setPrefValue (value);
	}

}
