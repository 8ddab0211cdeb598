/*
 * An immutable key and value pair of strings, set once by the constructor; either may be null.
 */
package com.garraren.taxi.taxiphongnha.network.util;

public class HttpParam {

	private String key;
	private String value;

	public HttpParam(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
