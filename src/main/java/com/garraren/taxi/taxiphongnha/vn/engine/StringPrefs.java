package com.garraren.taxi.taxiphongnha.vn.engine;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores one String preference under this item's key in the PrefsName file. The typed setValue and
 * getValue wrap the Object-based overrides, and the constructor default is returned while the key
 * is absent.
 */
public class StringPrefs extends PrefsItem {

	private String defValue;

	public StringPrefs (Context mCtx, String key, String def) {
		super (mCtx, key);
		this.defValue = def;
	}

	@Override
	public void setPrefValue(Object value) {
		// The cast accepts null, and SharedPreferences treats putString with null as removing the
		// key, so later reads return defValue.
		String val = (String)value;
		
		SharedPreferences prefs = context.getSharedPreferences(PrefsItem.PrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(getName(), val);
		editor.commit();
	}

	@Override
	public Object getPrefValue() {
		SharedPreferences prefs = context.getSharedPreferences(PrefsItem.PrefsName, Context.MODE_PRIVATE);
		return prefs.getString(getName(), this.defValue);
	}
	
	public String getValue () {
		return (String)getPrefValue();
	}
	
	public void setValue (String value) {
		setPrefValue (value);
	}

}
