/*
 * Declares an empty public class with no fields or methods.
 */
package com.app.util;

public class HttpsImageDownloader {}
