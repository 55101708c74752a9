/*
 * Serves media to the player through a loopback HTTP server whose request path carries the origin
 * url, so the first bytes of a clip can be kept in memory and replayed without going back to the
 * origin. A read from offset 0 that the origin answers with 200 is wrapped in HeadRecorder, which
 * copies up to HEAD_BYTES as the player reads and stores them in heads when the stream is closed.
 * A later request whose start falls inside a kept head is answered from those bytes followed by an
 * OriginRest, which contacts the origin only when the player reads past them. Any other request is
 * relayed to the origin with a Range header built from the requested start.
 */
package media.player;

import android.net.Uri;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

public class LocalProxyServer extends NanoHTTPD {

    /** As many first bytes of a clip as the preload reads, and how many clips keep theirs. */
    private static final int HEAD_BYTES = 512 * 1024;
    /**
     * With HEAD_BYTES at 524288, twenty heads hold at most about 10 MiB.
     */
    private static final int MAX_HEADS = 20;

    /** The first bytes of each clip read from its start through the proxy (the preload's), by origin url. */
    private final ConcurrentHashMap<String, Head> heads;

    /**
     * The kept bytes start at offset 0 of the clip. length is the full clip size, or -1 when the
     * origin sent no length and the clip's end was not reached within the head.
     */
    private static class Head {
        final byte[] bytes;
        final String mime;
        final long length;

        Head(byte[] bytes, String mime, long length) {
            this.bytes = bytes;
            this.mime = mime;
            this.length = length;
        }
    }

    /**
     * 单例初始化类
     */
    public static class InstanceHolder {
        /**
         * The JVM loads InstanceHolder once, on first use and thread-safely, so every getInstance
         * caller shares one server and one heads map.
         */
        public final static LocalProxyServer Instance = new LocalProxyServer();

        public static LocalProxyServer getInstance() {
            return Instance;
        }
    }

    /**
     * 获取当前类对象实例
     *
     * @return object
     */
    public static LocalProxyServer getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * While the server is not running, the url comes back unchanged, so the player reads the
     * origin directly and nothing is kept. Otherwise the percent-encoded origin url becomes one
     * path segment, which serve gets back by stripping the leading slash.
     */
    public String getProxyUrl(String url) {
        if (!this.isAlive()) {
            return url;
        }
        return "http://127.0.0.1:" + this.getListeningPort() + "/" + Uri.encode(url, "UTF-8");
    }

    public LocalProxyServer() {

        // Port 0 lets the system pick a free port at start, which getListeningPort then reports.
        super("127.0.0.1", 0);
        heads = new ConcurrentHashMap<>();
    }

    /**
     * A head of any size counts, even one from a read that stopped after a few bytes.
     */
    public boolean isCached(String url) {
        return heads.containsKey(url);
    }

    /**
     * The path is the origin url (NanoHTTPD has decoded it). A clip's kept head is answered from
     * memory and only the rest is fetched from the origin; otherwise the origin's answer is streamed
     * back with its status, type and length, and a read from the start keeps its head.
     */
    @Override
    public Response serve(IHTTPSession session) {
        String url = session.getUri().substring(1);
        String range = session.getHeaders().get("range");
        // Only the start offset is used, so an end in the range is ignored and the answer runs to
        // the clip's end. For "bytes=1000-2000", substring(6, 10) gives 1000; a suffix range such
        // as "bytes=-500" does not match and reads as 0.
        long start = range != null && range.matches("bytes=\\d+-.*") ? Long.parseLong(range.substring(6, range.indexOf('-'))) : 0;
        try {
            Head head = heads.get(url);
            if (head != null && start < head.bytes.length) {
                // The rest is fetched only when the length is unknown or exceeds the head; a head
                // holding the whole clip gets an empty rest.
                InputStream rest = head.length < 0 || head.bytes.length < head.length ? new OriginRest(url, head.bytes.length) : new ByteArrayInputStream(new byte[0]);
                // Example: a head of 524288 bytes, a clip of 2000000 and start 1000 give 523288
                // bytes from memory, then OriginRest from offset 524288.
                InputStream data = new SequenceInputStream(new ByteArrayInputStream(head.bytes, (int) start, head.bytes.length - (int) start), rest);
                Response response = respond(range != null ? Response.Status.PARTIAL_CONTENT : Response.Status.OK, head.mime, data, head.length < 0 ? -1 : head.length - start);
                if (range != null && head.length >= 0) {
                    // For that example this sends "bytes 1000-1999999/2000000" with a declared
                    // length of 1999000.
                    response.addHeader("Content-Range", "bytes " + start + "-" + (head.length - 1) + "/" + head.length);
                }
                return response;
            }
            HttpURLConnection conn = open(url, start);
            int code = conn.getResponseCode();
            // An error body may be null; it is then sent as an empty body of length 0.
            InputStream data = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            // Only a full answer read from offset 0 is recorded, so every head begins at byte 0.
            if (code == HttpURLConnection.HTTP_OK && start == 0 && data != null) {
                data = new HeadRecorder(url, data, conn.getContentType(), conn.getContentLengthLong());
            }
            Response.Status status = Response.Status.lookup(code);
            Response response = respond(status != null ? status : Response.Status.INTERNAL_ERROR, conn.getContentType(),
                    data != null ? data : new ByteArrayInputStream(new byte[0]), data != null ? conn.getContentLengthLong() : 0);
            if (conn.getHeaderField("Content-Range") != null) {
                response.addHeader("Content-Range", conn.getHeaderField("Content-Range"));
            }
            return response;
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    private static Response respond(Response.Status status, String mime, InputStream data, long length) {
        // HttpURLConnection reports -1 when no Content-Length came, and that selects a chunked
        // answer.
        Response response = length >= 0 ? newFixedLengthResponse(status, mime, data, length) : newChunkedResponse(status, mime, data);
        response.addHeader("Accept-Ranges", "bytes");
        return response;
    }

    private static HttpURLConnection open(String url, long start) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (start > 0) {
            // With no Range at offset 0, the origin sends the whole clip.
            conn.setRequestProperty("Range", "bytes=" + start + "-");
        }
        return conn;
    }

    /** Keeps the first bytes that pass through, and the clip's length once its end is read. */
    private class HeadRecorder extends FilterInputStream {
        final String url;
        final String mime;
        long length;
        final ByteArrayOutputStream kept = new ByteArrayOutputStream();

        HeadRecorder(String url, InputStream in, String mime, long length) {
            super(in);
            this.url = url;
            this.mime = mime;
            this.length = length;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int read = super.read(b, off, len);
            // Reaching the end before the head is full means the whole clip was seen; a
            // 300000-byte clip gets length 300000.
            if (read < 0 && kept.size() < HEAD_BYTES) {
                length = kept.size();
            } else if (read > 0 && kept.size() < HEAD_BYTES) {
                // If 4096 bytes are read with 2000 left below HEAD_BYTES, only 2000 are kept.
                kept.write(b, off, Math.min(read, HEAD_BYTES - kept.size()));
            }
            return read;
        }

        @Override
        public void close() throws IOException {
            super.close();
            // The head is stored even when the player closed early, so it can be shorter than
            // HEAD_BYTES while the clip is longer.
            if (kept.size() > 0) {
                if (heads.size() >= MAX_HEADS) {
                    // At the limit, the first key of the map's enumeration is dropped; that
                    // follows hash order, not age.
                    heads.remove(heads.keys().nextElement());
                }
                heads.put(url, new Head(kept.toByteArray(), mime, length));
            }
        }
    }

    /** The clip after its kept head, fetched from the origin only when it is read. */
    private static class OriginRest extends InputStream {
        final String url;
        final long from;
        InputStream in;

        OriginRest(String url, long from) {
            this.url = url;
            this.from = from;
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            // Masking to 0–255 keeps a 0xFF byte from reading as end of stream.
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (in == null) {
                // This connection opens only on the first read, so a player that stops within the
                // head never contacts the origin again.
                HttpURLConnection conn = open(url, from);
                in = conn.getInputStream();
                // An origin that ignores the range sends the whole clip: its head is passed over.
                for (long left = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL ? 0 : from, skipped; left > 0; left -= skipped) {
                    // Stops when skip makes no progress.
                    if ((skipped = in.skip(left)) <= 0) {
                        break;
                    }
                }
            }
            return in.read(b, off, len);
        }

        @Override
        public void close() throws IOException {
            if (in != null) {
                in.close();
            }
        }
    }
}
