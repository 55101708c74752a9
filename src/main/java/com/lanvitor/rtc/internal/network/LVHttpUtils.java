/*
 * Sends HTTP requests with HttpURLConnection: a blocking GET, a blocking JSON POST, a
 * fire-and-forget JSON POST retried on a background pool, and a blocking file upload by PUT. The
 * blocking methods return a Pair of status code and text. A non-200 status from GET or POST gives
 * the code with a null text, and a caught exception gives -1 with null. Asynchronous posts go
 * through performOnThread, which creates the shared thread pool on first use and hands it the
 * task. Each request opens its own connection and disconnects it in a finally block.
 */
package com.lanvitor.rtc.internal.network;

import android.util.Pair;

import com.lanvitor.rtc.internal.src.Logging;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @brief Http Client REST 使用
 *  主要用来请求rest接口
 */
public class LVHttpUtils {
    private static final String TAG = "LVHttpUtils";
    /**
     * Shared pool for doPost; it is volatile so that a thread seeing it non-null after the
     * unlocked check also sees the fully built executor.
     */
    private static volatile ExecutorService mExecutorService = null;

    /**
     * @brief 线程池处理 Runnable
     */
    private static void performOnThread(Runnable runnable) {
        // Must come before execute, because the pool does not exist until the first asynchronous
        // request.
        initExecutorService();
        mExecutorService.execute(runnable);
    }

    /**
     * @brief 延迟初始化线程池
     */
    private static void initExecutorService() {
        // Double-checked locking: the unlocked test skips synchronization once the pool exists,
        // and the second test inside the lock stops two first callers from each building a pool.
        if (mExecutorService == null) {
            synchronized (LVHttpUtils.class) {
                if (mExecutorService == null) {
                    // This value is already doubled, so with 4 cores it is 8 and the maximum pool
                    // size below is 48.
                    int processors = Runtime.getRuntime().availableProcessors() * 2;
                    ArrayBlockingQueue<Runnable> arrayBlockingQueue = new ArrayBlockingQueue<>(128);

                    // Two core threads run tasks. Extra threads up to the maximum start only once
                    // the 128-slot queue is full, and they exit after 60 s idle. When both the
                    // queue and the threads are full, DiscardPolicy drops the task silently, so a
                    // doPost request can be lost without notice.
                    ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(2, 6 * processors, 60, TimeUnit.SECONDS,
                            arrayBlockingQueue, Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardPolicy());
                    mExecutorService = threadPoolExecutor;
                }
            }
        }
    }

    private static final String ENCODING = "UTF-8";
    private static final int SUCCESS = 200;

    /**
     * @brief doGet 同步请求
     * @param url url 请求地址
     * @param timeoutMs timeout 请求时长
     * @return Pair<Integer, String> 结果返回
     */
    public static Pair<Integer, String> doGetSync(String url, int timeoutMs) {
        String log = "doGetSync: " + url + " - " + timeoutMs;

        HttpURLConnection connection = null;
        InputStream in = null;

        try {
            URL httpUrl = new URL(url);
            connection = (HttpURLConnection) httpUrl.openConnection();
            connection.setRequestMethod("GET");
            // The same limit bounds both connecting and each read.
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);

            // Any status other than 200, including other 2xx codes, is returned without reading
            // the body.
            int responseCode = connection.getResponseCode();
            if (responseCode != SUCCESS) {
                return new Pair<>(responseCode, null);
            }

            in = connection.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            byte[] byteBuffer = new byte[1024];
            int i;
            // Copies the body in 1024-byte chunks until read reports end of stream with -1, then
            // decodes all bytes as UTF-8.
            while ((i = in.read(byteBuffer)) >= 0) {
                output.write(byteBuffer, 0, i);
            }
            output.flush();

            byte[] responseByte = output.toByteArray();
            String responseStr = new String(responseByte, ENCODING);
            log = "doGetSync: " + responseCode + " - " + responseStr;

            return new Pair<>(responseCode, responseStr);
        } catch (Exception e) {
            log = "doGetSync, request occur an exception: " + e.getMessage();
            return new Pair<>(-1, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @brief 异步 POST 请求, 返回非 200 时最多尝试 retryCount 次
     * @param url 请求地址
     * @param json 请求内容
     * @param retryCount 尝试次数
     */
    public static void doPost(String url, String json, int retryCount) {
        String log = "doPost, url = " + url + ", content = " + json + ", retryTimes = " + retryCount;

        // The call returns at once; the outcome is never reported back to the caller.
        performOnThread(() -> {
            int realRetryTimes = retryCount;

            // retryCount is the total number of attempts, so 0 or less sends nothing. With 3 and
            // results 500, -1, 200, the loop sends three requests and stops after the 200.
            for (int i = 0; i < realRetryTimes; ++i) {
                int check = doPostInternal(url, json);

                if (check == SUCCESS) {
                    break;
                } else {
                    String errorLog = "doPost, request with " + url + " return error code: " + check + ", retry times: " + i;
                }
            }
        });
    }

    /**
     * Returns the status code of one POST, or -1 on exception; no timeouts are set here, so the
     * connection's defaults apply.
     */
    private static int doPostInternal(String url, String json) {
        HttpURLConnection connection = null;
        InputStream in = null;

        try {
            URL postUrl = new URL(url);
            connection = (HttpURLConnection) postUrl.openConnection();
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            PrintWriter out = new PrintWriter(connection.getOutputStream());
            out.print(json);
            out.flush();
            // Closing the writer closes the request body stream, which has to happen before the
            // response code is requested.
            out.close();

            // Opening the input stream throws IOException for error statuses such as 404 or 500,
            // so those reach the catch block and the method returns -1 instead of the code.
            int responseCode = connection.getResponseCode();
            in = connection.getInputStream();

            return responseCode;
        } catch (Exception e) {
            String log = "doPostInternal, request occur an exception: " + e.getMessage();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return -1;
    }

    /**
     * @brief DoPostSync 同步请求
     * @param url 请求地址
     * @param json 请求内容
     * @param timeoutMs request 参数
     * @return 结果返回
     */
    public static Pair<Integer, String> doPostSync(String url, String json, int timeoutMs) {
        String log = "doPostSync: " + url + " - " + json;

        HttpURLConnection connection = null;
        InputStream in = null;

        try {
            URL postUrl = new URL(url);
            connection = (HttpURLConnection) postUrl.openConnection();
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestMethod("POST");
            // Unlike doPostInternal, this method bounds both connect and read time.
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);

            PrintWriter out = new PrintWriter(connection.getOutputStream());
            out.print(json);
            out.flush();
            out.close();

            // The body written above is complete at this point, and getResponseCode waits for the
            // status line.
            int responseCode = connection.getResponseCode();

            if (responseCode != SUCCESS) {
                return new Pair<>(responseCode, null);
            }

            in = connection.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            byte[] byteBuffer = new byte[1024];

            int i;
            while ((i = in.read(byteBuffer)) >= 0) {
                output.write(byteBuffer, 0, i);
            }
            output.flush();

            byte[] responseByte = output.toByteArray();
            String responseStr = new String(responseByte, ENCODING);
            log = "doPostSync: " + responseCode + " - " + responseStr;

            return new Pair<>(responseCode, responseStr);
        } catch (Exception e) {
            // Execution falls through to the (-1, null) return after the finally block has
            // disconnected.
            log = "doPostInternal, request occur an exception: " + e.getMessage();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return new Pair<>(-1, null);
    }

    /**
     * @brief 关闭
     */
    private static void close(Closeable closeable) {
        // Null-safe and silent, so the finally block of doPutSync can call it on streams that were
        // never opened.
        if(closeable != null) {
            try {
                closeable.close();
            } catch (Exception exception) {}
        }
    }

    /**
     * @brief DoPutSync 同步请求
     * @param uploadUrl 上传地址
     * @param file 文件资源
     * @param fileName 文件名
     * @param headers 请求头
     * @param connectTimeout 未使用
     * @return 响应码和响应消息, 出错时为 (-1, null)
     */
    public static Pair<Integer, String> doPutSync(String uploadUrl, File file, String fileName, Map<String, String> headers,
                                                  int connectTimeout) {
        Logging.d(TAG, "doPutSync, url: " + uploadUrl + ", file path: " + file + ", filename: " + fileName);

        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        FileInputStream fileInputStream = null;

        // Stays (-1, null) unless the upload reaches the response code, so every IOException path
        // returns it.
        Pair<Integer, String> retPair = new Pair(-1, (String)null);
        try {
            URL url = new URL(uploadUrl);
            connection = (HttpURLConnection)url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Connection", "Keep-Alive");

            // Headers are applied before connect, because request properties cannot be changed
            // once the connection is open.
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String logMessage = "doPutSync: " + entry.getKey() + " - " + entry.getValue() + ".";
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            connection.connect();
            outputStream = new DataOutputStream(connection.getOutputStream());
            // The file is streamed in 102400-byte chunks, so memory use does not grow with file
            // size.
            byte[] buffer = new byte[102400];
            fileInputStream = new FileInputStream(file);

            int length;
            // Stops when read returns -1 at end of file.
            while((length = fileInputStream.read(buffer, 0, buffer.length)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            outputStream.flush();
            fileInputStream.close();
            int code = connection.getResponseCode();
            // The second element is the status reason phrase, not the response body, which is
            // never read.
            String msg = connection.getResponseMessage();
            String logMessage = "doPutSync, code: " + code + ", msg: " + msg;
            retPair = new Pair(code, msg);
        } catch (IOException e) {
            Logging.e(TAG, "upload file error: ", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

            close(outputStream);
            close(fileInputStream);
        }

        return (Pair)retPair;
    }
}
