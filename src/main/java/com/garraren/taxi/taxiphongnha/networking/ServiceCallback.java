/*
 * Receives the outcome of one asynchronous request, either a result or an error message.
 */
package com.garraren.taxi.taxiphongnha.networking;

/**
 * Return result
 */

public interface ServiceCallback<T> {

    void returnResult(T response);

    void returnError(String mess);

}
