/*
 * Base for the typed preference items: it holds a key and a Context, and every subclass reads and
 * writes that key in the one PrefsName file. unset removes the key, so later reads return the
 * subclass default.
 */
package com.garraren.taxi.taxiphongnha.vn.engine;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsItem {
	public static final String PrefsName = "garraren_prefs";

	protected Context context;

	protected abstract void setPrefValue (Object value);
	protected abstract Object getPrefValue ();

	private String name;
	
	protected PrefsItem (Context mContext, String key) {
		// intern is called on the key, so a null key throws NullPointerException when the item is
		// built.
		this.name = key.intern();
		this.context = mContext;
	}

	public String getName () { return name; }
	
	/**
	 * After the removal, getPrefValue in each subclass falls back to its constructor default.
	 */
	public void unset () {
		SharedPreferences prefs = context.getSharedPreferences(PrefsItem.PrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(getName());
		editor.commit();
	}
}
