// Stand-in for Sentry 1.x's client factory (not served by the registry): makes the client for a DSN.
package io.sentry;

public class SentryClientFactory {
    public SentryClient createSentryClient(String dsn) {
        return new SentryClient(dsn);
    }
}
