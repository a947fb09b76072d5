/*
 * Stand-in for the Scoreloop SDK's Continuation (Scoreloop's server cannot be had here).
 */
package com.scoreloop.client.android.core.model;

public interface Continuation<T> {

	void withValue(T value, Exception exception);
}
