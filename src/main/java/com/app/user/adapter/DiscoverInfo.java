/*
 * Holds two empty nested classes, DiscoverTopRank and DiscoverTopicData, with no fields or
 * behaviour.
 */
package com.app.user.adapter;

public class DiscoverInfo {

    public static class DiscoverTopRank {
    }

    public static class DiscoverTopicData {
    }
}
