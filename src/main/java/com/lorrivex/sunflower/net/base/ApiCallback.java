/*
 * Receives the outcome of an ApiService request: either the parsed body or the failure.
 */
package com.lorrivex.sunflower.net.base;

public interface ApiCallback<T> {

    void onSuccess(T result);

    void onError(Throwable e);
}
