// Stand-in for ExoPlayer 2's DefaultHttpDataSourceFactory (not served by the registry): makes
// HttpURLConnection sources that ask for the spec's byte range and tell the listener.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
    private final String userAgent;
    private final TransferListener<? super DataSource> listener;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener<? super DataSource> listener,
                                        int connectTimeoutMillis, int readTimeoutMillis,
                                        boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.listener = listener;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    @Override
    public DataSource createDataSource() {
        return new HttpSource();
    }

    private final class HttpSource implements DataSource {
        private HttpURLConnection connection;
        private InputStream input;
        private Uri uri;

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            uri = dataSpec.uri;
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(connectTimeoutMillis);
            connection.setReadTimeout(readTimeoutMillis);
            connection.setInstanceFollowRedirects(allowCrossProtocolRedirects);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            if (dataSpec.absoluteStreamPosition != 0 || dataSpec.length != C.LENGTH_UNSET) {
                String range = "bytes=" + dataSpec.absoluteStreamPosition + "-";
                if (dataSpec.length != C.LENGTH_UNSET) {
                    range += dataSpec.absoluteStreamPosition + dataSpec.length - 1;
                }
                connection.setRequestProperty("Range", range);
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                connection.disconnect();
                connection = null;
                throw new IOException("HTTP " + code + " for " + uri);
            }
            input = connection.getInputStream();
            if (listener != null) {
                listener.onTransferStart(this, dataSpec);
            }
            long length = connection.getContentLengthLong();
            return length < 0 ? C.LENGTH_UNSET : length;
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            if (readLength == 0) {
                return 0;
            }
            int read = input.read(buffer, offset, readLength);
            if (read == -1) {
                return C.RESULT_END_OF_INPUT;
            }
            if (listener != null) {
                listener.onBytesTransferred(this, read);
            }
            return read;
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public void close() throws IOException {
            try {
                if (input != null) {
                    input.close();
                }
            } finally {
                boolean opened = connection != null;
                if (opened) {
                    connection.disconnect();
                }
                input = null;
                connection = null;
                if (opened && listener != null) {
                    listener.onTransferEnd(this);
                }
            }
        }
    }
}
