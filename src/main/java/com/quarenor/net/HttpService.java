package com.quarenor.net;

/**
 * Plain HTTP downloads (files the host API points at), apart from the API calls.
 */
public interface HttpService {
}
