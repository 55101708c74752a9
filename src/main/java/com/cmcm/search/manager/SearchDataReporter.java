/*
 * Declares an empty class with no fields or methods.
 */
package com.cmcm.search.manager;

public class SearchDataReporter {}
