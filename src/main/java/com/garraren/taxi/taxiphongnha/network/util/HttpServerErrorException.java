/*
 * Checked exception that carries only a message string.
 */
package com.garraren.taxi.taxiphongnha.network.util;

public class HttpServerErrorException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public HttpServerErrorException(String message) {
		super(message);
	}

}
