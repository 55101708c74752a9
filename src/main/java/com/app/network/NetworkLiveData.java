package com.app.network;

import androidx.lifecycle.MutableLiveData;

/**
 * Carries the result of a network request to its observers; the request posts it from its worker
 * thread.
 */
public class NetworkLiveData<T> extends MutableLiveData<T> {
}
