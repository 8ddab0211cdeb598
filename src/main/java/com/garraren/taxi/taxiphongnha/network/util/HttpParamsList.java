/*
 * Collects ordered key/value pairs for a request and renders them either as a form body or as one
 * escaped string. setEncode and both put methods return the list itself, so calls can be chained,
 * and putQuick starts a new list holding one pair.
 */
package com.garraren.taxi.taxiphongnha.network.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class HttpParamsList extends ArrayList<HttpParam> {

	private static final long serialVersionUID = 1L;
	/**
	 * Any non-null value switches on escaping in toPostContent, and setting it back to null
	 * switches it off; the escaping itself always uses UTF-8.
	 */
	private String encodeCharset = null;

	public HttpParamsList setEncode(String encodeCharset) {
		this.encodeCharset = encodeCharset;
		return this;
	}

	public HttpParamsList put(String key, String value) {
		add(new HttpParam(key, value));
		return this;
	}

	public HttpParamsList put(String key, int value) {
		// The number is stored as its decimal text, so 5 becomes "5".
		add(new HttpParam(key, value + ""));
		return this;
	}

	public static HttpParamsList putQuick(String key, String value) {
		return new HttpParamsList().put(key, value);
	}

	public static HttpParamsList putQuick(String key, int value) {
		return new HttpParamsList().put(key, value);
	}

	/**
	 * Joins pairs as "k1=v1&k2=v2", each key and value escaped when encoding is on; an empty list
	 * gives "".
	 */
	public String toPostContent() {
		String postData = "";
		int count = 0;
		String item = "";
		for (HttpParam param : this) {
			item = param.getKey() + "=" + param.getValue();
			// Encoding is applied to each key and value, so "&" and "=" stay separators.
			if (encodeCharset != null) {
				try {
					item = URLEncoder.encode(param.getKey(), "UTF-8") + "=" + URLEncoder.encode(param.getValue(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					// If escaping fails, item keeps the unescaped pair built above.
					e.printStackTrace();
				}
			}
			if (count > 0) {
				postData += "&" + item;
			} else {
				postData = item;
			}
			count++;
		}

		return postData;
	}

	/**
	 * Escapes the list's whole toString form, brackets and commas included, as one value; if
	 * escaping fails, the unescaped form is returned.
	 */
	public String toUrlEncodedString() {
		try {
			return URLEncoder.encode(toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return toString();
	}
}
