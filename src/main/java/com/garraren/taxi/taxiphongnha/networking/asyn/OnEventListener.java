/*
 * Receives either the task's result or the exception that stopped it.
 */
package com.garraren.taxi.taxiphongnha.networking.asyn;

public interface OnEventListener<T> {
    public void onSuccess(T object);

    public void onFailure(Exception e);
}
