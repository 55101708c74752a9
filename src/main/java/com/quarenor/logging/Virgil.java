/*
 * Collects log events into one shared in-memory batch and ships it as JSON over HTTP. log() keeps
 * events at WARNING or worse and appends them to the batch. It then hands a snapshot to sendLogs,
 * which starts a post on one background thread only when 5000 ms have passed since the last
 * accepted post, and clears the batch afterwards. dump() adds a crash as CRITICAL and writes the
 * whole batch to ReactStorage rather than posting it, and boot() later posts that stored JSON.
 * Each entry records the userId current when it is created.
 */
package com.quarenor.logging;

import android.content.Context;
import android.net.UrlQuerySanitizer;

import com.google.gson.Gson;
import com.quarenor.utils.ReactStorage;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Virgil is the framework we use to send logs to Virgil.
 */
public class Virgil {

    /**
     * Sampling threshold compared with nextInt(100) in parseAndLog. At 100, every draw from 0 to
     * 99 passes, so sampling drops nothing. The value is also copied into each VirgilLog.
     */
    private static final int logPercentage = 100;

    /**
     * Read once from the environment query parameter of the same endpoint URL that sendLogs posts
     * to, and stored in every VirgilLog.
     */
    private static final String environment = new UrlQuerySanitizer("https://logs.example/logBatch?app=YOUR_APP_ID&release=com.quarenor-10.18.9-1087&environment=production").getValue("environment");

    private static final String TAG = "Virgil";
    /**
     * Shared batch: parseLog appends to it, sendLogs clears it after each post and dump serializes
     * it whole. The copy-on-write list lets the posting thread and callers touch it at the same
     * time.
     */
    private static final VirgilLogs batch = new VirgilLogs();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient client = new OkHttpClient();

    private static final Gson gson = new Gson();
    /**
     * A single worker, so posts run off the caller's thread, one after another in submit order.
     */
    private static final ExecutorService service = Executors.newSingleThreadExecutor();

    private static final int batchTimeout = 5000;
    /**
     * Time the last accepted post was queued; starting at 0 lets the first sendLogs after launch
     * through.
     */
    private static long lastLogTime = 0;

    /**
     * Copied into each VirgilLog at creation, so entries made before setUserId keep a null user.
     */
    private static String userId;

    /**
     * Send any improperly sent log to Virgil.
     */
    public static void boot(Context context) {
        // Holds the JSON written by dump() during a crash, or null if there is none.
        String lastLogs = ReactStorage.getVirgilLogs(context);

        if (lastLogs != null) {
            // Goes through the same five-second gate as live logs, and the first call after launch
            // passes it. Storage is cleared right after submitting, without waiting for the post.
            sendLogs(lastLogs);
            ReactStorage.clearVirgilLogs(context);
        }
    }

    /**
     * Dump an exception / error to the device storage.
     */
    public static void dump(Context context, Throwable throwable) {
        // Adds the crash at CRITICAL directly, skipping the severity filter and sampling. It posts
        // nothing; the whole batch, including earlier unsent entries, is written to storage for
        // boot().
        parseLog(VirgilLevel.SYSLOG_LEVEL_CRITICAL, "uncaught exception", throwable);

        ReactStorage.dumpVirgilLogs(context, gson.toJson(batch));
    }

    /**
     * @return The least severe Virgil log level that still gets sent.
     */
    private static VirgilLevel getLogLevel() {
        return VirgilLevel.SYSLOG_LEVEL_WARNING;
    }

    /**
     * Log a Virgil event.
     *
     * @param level the syslog level of the event
     * @param message the message to send to Virgil
     */
    public static void log(VirgilLevel level, String message) {
        parseAndLog(level, message, null);
    }

    public static void log(VirgilLevel level, String message, Throwable throwable) {
        parseAndLog(level, message, throwable);
    }

    /**
     * Parse an event to a log object and send it to Virgil.
     */
    private static void parseAndLog(VirgilLevel level, String message, Throwable throwable) {
        // Example: Log.e maps to ERROR (3), and 3 <= 4, so it is batched; Log.i maps to NOTICE (5)
        // and stops here.
        if (shouldLog(level)) {
            if (new Random().nextInt(100) <= logPercentage) {
                parseLog(level, message, throwable);
                try {
                    // Posts a copy of the batch so that serialization does not see entries added
                    // meanwhile. Exceptions from serializing or submitting are swallowed so they
                    // do not reach the logging caller.
                    sendLogs(gson.toJson(new VirgilLogs(batch.logs)));
                } catch (Exception ex) {
                    //eat exception
                }
            }
        }
    }

    private static void parseLog(VirgilLevel level, String message, Throwable throwable) {
        // The stack trace is rendered into a string only when a throwable is given; otherwise the
        // entry's trace stays null.
        StringWriter errors = new StringWriter();
        PrintWriter pw = new PrintWriter(errors);
        if (throwable != null) {
            throwable.printStackTrace(pw);
        }

        VirgilLog log = new VirgilLog(
            level,
            message,
            throwable == null ? null : errors.toString(),
            userId,
            logPercentage,
            environment
        );

        batch.add(log);
    }


    private static void sendLogs(final String json) {
        // With batchTimeout 5000 and a post accepted at 8000 ms, a call at 12000 ms is skipped
        // because 12000-5000 < 8000. Its entries stay in the batch and go out in the snapshot
        // taken for the next accepted post.
        if ((System.currentTimeMillis() - batchTimeout) >= lastLogTime) {
            // Set before submitting, so the window counts from when a post is queued, not from
            // when it finishes.
            lastLogTime = System.currentTimeMillis();
            service.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        RequestBody body = RequestBody.create(JSON, json);
                        Request request = new Request.Builder()
                            .url("https://logs.example/logBatch?app=YOUR_APP_ID&release=com.quarenor-10.18.9-1087&environment=production")
                            .post(body)
                            .build();
                        // The response is not inspected; only a thrown exception counts as
                        // failure, and it is just printed.
                        client.newCall(request).execute();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // Clears the shared batch whether or not the post succeeded, so a failed
                        // batch is not sent again.
                        batch.clear();
                    }
                }
            });
        }
    }

    /**
     * Set the current user to identify on the logs.
     */
    public static void setUserId(String userId) {
        Virgil.userId = userId;
    }

    /**
     * @return If the provided messageLevel is at least as severe as the enabled Virgil log level.
     * @see Virgil#getLogLevel()
     */
    private static boolean shouldLog(VirgilLevel messageLevel) {
        return messageLevel.levelCode <= getLogLevel().levelCode;
    }

    public static class VirgilLogs {
        /**
         * Serialized by Gson as the single logs field of the JSON body.
         */
        public List<VirgilLog> logs = new CopyOnWriteArrayList<>();

        public VirgilLogs() {
        }

        /**
         * Copies the given list, so a snapshot is unaffected by later adds to or clears of the
         * shared batch.
         */
        public VirgilLogs(List<VirgilLog> logs) {
            this.logs = new CopyOnWriteArrayList<>(logs);
        }

        public void add(VirgilLog log) {
            logs.add(log);
        }

        public void clear() {
            logs.clear();
        }

        public int size() {
            return logs.size();
        }
    }

    /**
     * Virgil Log
     */
    public static class VirgilLog {
        /**
         * A constant type tag sent with every entry; level holds the numeric syslog code rather
         * than the enum name.
         */
        private final String type = "java";
        private final int level;
        private final String message;
        private final String trace;
        private final String userId;
        private final int logPercentage;
        private final String environment;

        public VirgilLog(VirgilLevel level, String message, String trace, String userId, int logPercentage, String environment) {
            this.level = level.getLevelCode();
            this.message = message;
            this.trace = trace;
            this.userId = userId;
            this.logPercentage = logPercentage;
            this.environment = environment;
        }
    }

    /**
     * A mapping between android log.level and syslog level
     */
    public enum VirgilLevel {
        SYSLOG_LEVEL_EMERGENCY(0), // system is unusable
        SYSLOG_LEVEL_ALERT(1), // action must be taken immediately
        SYSLOG_LEVEL_CRITICAL(2), // critical conditions
        SYSLOG_LEVEL_ERROR(3), // error conditions
        SYSLOG_LEVEL_WARNING(4), // warning conditions
        SYSLOG_LEVEL_NOTICE(5), // normal but significant condition
        SYSLOG_LEVEL_INFO(6), // informational
        SYSLOG_LEVEL_DEBUG(7); //debug-level messages

        private final int levelCode;

        VirgilLevel(int levelCode) {
            this.levelCode = levelCode;
        }

        public int getLevelCode() {
            return levelCode;
        }

        /**
         * DEBUG maps to INFO and INFO to NOTICE. WARN and ERROR map to WARNING and ERROR, ASSERT
         * maps to CRITICAL, and VERBOSE or any unknown priority maps to DEBUG.
         */
        public static VirgilLevel mapAndroidLogLevel(int i) {
            VirgilLevel level;
            switch (i) {
                case android.util.Log.DEBUG:
                    level = SYSLOG_LEVEL_INFO;
                    break;
                case android.util.Log.VERBOSE:
                    level = SYSLOG_LEVEL_DEBUG;
                    break;
                case android.util.Log.INFO:
                    level = SYSLOG_LEVEL_NOTICE;
                    break;
                case android.util.Log.ASSERT:
                    level = SYSLOG_LEVEL_CRITICAL;
                    break;
                case android.util.Log.WARN:
                    level = SYSLOG_LEVEL_WARNING;
                    break;
                case android.util.Log.ERROR:
                    level = SYSLOG_LEVEL_ERROR;
                    break;
                default:
                    level = SYSLOG_LEVEL_DEBUG;
            }

            return level;
        }
    }
}
