/*
 * Sets up the Sentry error-reporting client. It picks an environment name, decodes an encoded
 * build value into a DSN URI, and appends release, environment and tag query parameters to it. The
 * resulting URI and an AndroidSentryClientFactory built on the given context go to Sentry.init.
 * The client that comes back gets a send callback that accepts every event.
 */
package com.quarenor.reporting;

import android.content.Context;
import android.net.Uri;

import com.quarenor.util.StringUtil;

import io.sentry.Sentry;
import io.sentry.SentryClient;
import io.sentry.android.AndroidSentryClientFactory;
import io.sentry.event.Event;
import io.sentry.event.helper.ShouldSendEventCallback;

public class SentryFactory {
    public static void initClient(Context context) {
        String buildType = "release";
        String buildEnv;
        // With buildType fixed at "release", the switch takes the default branch and the
        // environment is "production"; "debug" would map to "development" and "staging" keeps its
        // own name.
        switch (buildType) {
            case "debug":
                buildEnv = "development";
                break;
            case "staging":
                buildEnv = "staging";
                break;
            default:
                buildEnv = "production";
                break;
        }

        // The encoded literal is decoded by StringUtil, and the result is parsed as the base DSN
        // that the query parameters below are added to.
        String version = StringUtil.decodeEncodedGradleValue("aHR0cHM6Ly9mZTUxMjg0NTQ2ODk0ODk3YjM4ZjFjMmIxNjMwYjE0ZToxOTM1YTkzNTY2MzU0MzQzYWMwNzkzYzQ2ZjkwYzkwZUBzZW50cnkubmV0bm9jLmV1LzEz");
        // And here we build another URL, adding the release and environment name
        Uri uri = Uri.parse(version)
                .buildUpon()
                .appendQueryParameter("release", "9.0.18")
                .appendQueryParameter("environment", buildEnv)
                .appendQueryParameter("tags", "logger:java")
                .build();

        // And here we initialize the Sentry static class with our Android context and the DSN
        SentryClient client = Sentry.init(uri.toString(), new AndroidSentryClientFactory(context));

        // shouldSend returns true for every event, so this callback filters nothing out.
        client.addShouldSendEventCallback(new ShouldSendEventCallback() {
            @Override
            public boolean shouldSend(Event event) {
                return true;
            }
        });
    }
}
