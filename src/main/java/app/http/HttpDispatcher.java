/*
 * Runs a fixed pool of four worker threads that take HttpMsg requests from a shared priority queue
 * and send them over HttpURLConnection. Callers get an id from enqueueMsg or addToQueue, which
 * store the message under lock and wake one worker. cancelMsg, cancelAll and cancelMsgByTag remove
 * queued messages or mark in-flight ones canceled under the same lock. Each worker polls a
 * message, calls its listener hooks and runs performRequest in a retry loop steered by
 * isRetryable, then feeds the elapsed time into a shared moving average. That average, the
 * idle-worker count and a shared waiting flag pace polling while the queue reports itself paused.
 */
package app.http;

import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.common.http.HttpMsg.Listener;
import com.app.common.http.HttpMsg.Method;
import com.app.common.http.HttpMsg.ResponseType;
import com.app.common.http.RespErrCodeException;

import app.http.net.MsgQueue;
import app.http.net.PriorityMsgQueue;
import app.http.net.RequestIdGenerator;
import app.http.net.PaidLiveRequest;
import app.live.config.PriorityThread;
import app.context.AppState;
import app.net2.PinnedTrustManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpDispatcher {
	/**
	 * Workers loop while this is true and return from lock.wait() once they wake and find it
	 * false.
	 */
	public boolean running = true; // 线程的状态
	/**
	 * Fixed at four threads, matching the initial value of runningWorkers; the cancel methods scan
	 * this array to find in-flight messages.
	 */
	public WorkerThread[] workers = new WorkerThread[4]; // worker线程
	public MsgQueue queue; // 消息队列
	/**
	 * Guards the queue and the workers' wait/notify handshake; changes to the queue here are made
	 * while holding it.
	 */
	public Object lock; // 同步对象
	public static volatile HttpDispatcher instance;
	public HttpManager.MsgFilter filter = null;
	public static RequestInterceptor interceptor;
	public static int requestCount = 0;
	/**
	 * Counts idle workers: a worker decrements it when it takes a message and endWork increments
	 * it back, so 4 means all are idle.
	 */
	public static AtomicInteger runningWorkers = new AtomicInteger(4);
	/**
	 * Moving average of per-message work time in ms, starting at 800; it sets how long a worker
	 * pauses when the queue is paused.
	 */
	public static AtomicInteger avgResponseTime = new AtomicInteger(800);
	/**
	 * Set while one worker is in its pacing sleep; the other workers keep waiting on lock until it
	 * is cleared.
	 */
	public static AtomicBoolean waitingFlag = new AtomicBoolean(false);
	public boolean sslEnabled = true;

	public HttpDispatcher() {
		lock = new Object();
		queue = new PriorityMsgQueue();

		// lock and queue are assigned before any worker starts, so every thread sees them; the
		// threads begin by waiting because the queue is empty.
		int i = 0;
		while (i < workers.length) {
			workers[i] = new WorkerThread("Http1Worker#" + i);
			workers[i].start();
			i++;
		}
	}

	/**
	 * The volatile instance plus the class-level lock make concurrent first calls create one
	 * dispatcher and so one set of worker threads.
	 */
	public static HttpDispatcher getInstance() {
		if (instance == null) {
			synchronized (HttpDispatcher.class) {
				if (instance == null) {
					instance = new HttpDispatcher();
				}
			}
		}
		return instance;
	}

	/**
	 * A return of 0 makes performRequest return without sending anything or calling the listener,
	 * and the worker then counts the message as succeeded.
	 */
	public interface RequestInterceptor {
		/**
		 * 
		 * @param msg
		 * @return 0 拦截
		 */
		int intercept(HttpMsg msg);
	}

	/**
	 * Its fields are read by the cancel methods from other threads; currentMsg and pendingMsg
	 * point at the same message while it is in flight.
	 */
	public class WorkerThread extends PriorityThread {
		public HttpMsg currentMsg = null;
		public HttpMsg.Listener currentListener = null;
		public HttpMsg pendingMsg = null;

		public WorkerThread(String threadName) {
			super(null, threadName);
		}

		@Override
		public void run() {
			boolean waiting = false;
			int maxWait = 0;
			while (HttpDispatcher.this.running) {
				synchronized (lock) {
					// wait。。。。。
					while (!HttpDispatcher.this.running || HttpDispatcher.this.queue.isEmpty()
							|| waitingFlag.get()) {
						// A woken worker rechecks running, emptiness and the pacing flag, so a
						// stray notify just sends it back to waiting.
						try {
							lock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (!HttpDispatcher.this.running) {// 线程停止
							return;
						}
					}
					final int workNum = runningWorkers.get();
					// Pacing: when at least one worker is busy and the queue says it is paused,
					// this worker sleeps once before polling; waiting stays true after the sleep,
					// so the next pass polls. With an average of 800, three idle gives 800/14 = 57
					// ms, two idle 66 ms, one or none 80 ms.
					if (!waiting && workNum <= 3 && queue.isPaused()) {
						if (workNum == 3) {
							maxWait = avgResponseTime.get() / 14;
						} else if (workNum == 2) {
							maxWait = avgResponseTime.get() / 12;
						} else {
							maxWait = avgResponseTime.get() / 10;
						}
						waitingFlag.set(true);
						waiting = true;
					} else {
						//取出队列元素,当前任务设为该任务
						currentMsg = pendingMsg = queue.poll();
						waiting = false;
						// 占用一个worker
						runningWorkers.decrementAndGet();
						// Chains the wake-up: addToQueue notifies one worker per message, so a
						// worker that leaves items behind wakes another to take them.
						if (!HttpDispatcher.this.queue.isEmpty()) {
							lock.notify();
						}
					}
				}// synchronized end

				// 如果需要等待，则等待
				if (waiting) {
					try {
						// The sleep happens outside the lock so other threads can enqueue and
						// cancel meanwhile; it is capped at 500 ms and falls back to 10 ms if not
						// positive.
						maxWait = Math.min(maxWait, 500);
						maxWait = maxWait > 0 ? maxWait : 10;
						Thread.sleep(maxWait);
					} catch (Exception e) {
						e.printStackTrace();
					}
					waitingFlag.set(false);
					continue;
				}

				if (this.pendingMsg == null)// 说明从队列中取消息失败
					continue;
				// A message canceled while queued but already polled is handed to onCancel here
				// and never opened.
				if (this.pendingMsg.isCanceled()) {// 请求被取消，不再发送请求
					this.pendingMsg.onCancel(null);
					endWork();
					continue;
				}
				final long workStart = System.currentTimeMillis();
				boolean success = false;
				// A failure in beforeRequestStart skips the send entirely; only onStartError is
				// called, not requestStart, afterSend or onError.
				try {
					this.pendingMsg.beforeRequestStart();
				} catch (Exception e) {
					//---------request开始失败，通知监听者回调onStartError
					final Listener l = pendingMsg.getListener();
					if (l != null)
						l.onStartError(e);
					endWork();
					continue;
				}
				this.currentListener = this.pendingMsg.getListener();
				if (this.currentListener != null)
					this.currentListener.requestStart();

				Exception ex = null;
				// 网络请求，失败重试
				while (this.pendingMsg.getRealRetryExecuteCount() <= this.pendingMsg.getRetry()) {
					try {
						// 真正发送请求在这里
						HttpDispatcher.execute(pendingMsg);
						success = true;
						break;
					} catch (Exception e) {
						ex = e;
						if (!HttpDispatcher.shouldRetry(HttpDispatcher.this, e)) {
							success = false;
							break;
						}
						//----------------发送请求失败
						pendingMsg.retry();
						if (currentListener != null)
							currentListener.onRetry(
									pendingMsg.getRealRetryExecuteCount(),
									pendingMsg.getRetry());
					}
				}

				// afterSend runs whether or not the send succeeded; on failure the last caught
				// exception picks onSocketTimeOut or onError.
				if (this.currentListener != null)
					this.currentListener.afterSend();

				// If the retry condition is false from the start, nothing is sent and onError
				// receives null.
				if (!success) {
					if (this.currentListener != null) {
						if (ex != null && ex instanceof SocketTimeoutException) {
							this.currentListener.onSocketTimeOut(ex);
						} else {
							this.currentListener.onError(ex);
						}
					}
				}

				this.currentListener = null;
				int wn = endWork();
				// Work time is capped at 1200 ms and blended 3:1 into the average with a floor of
				// 100; with an average of 800, a 1500 ms request gives (2400+1200)/4 = 900 and a
				// 20 ms one gives (2400+20)/4 = 605.
				int workTime = Math.min(1200,
						(int) (System.currentTimeMillis() - workStart));
				int currentAvg = (avgResponseTime.get() * 3 + workTime) / 4;
				currentAvg = currentAvg > 100 ? currentAvg : 100;
				avgResponseTime.set(currentAvg);
			}
		}

		/**
		 * Drops the finished message and counts this worker idle again; returns the idle count.
		 */
		private int endWork() {
			this.currentMsg = null;
			this.pendingMsg = null;
			return runningWorkers.incrementAndGet();
		}

		public static HttpMsg getCurrentMsg(WorkerThread workerThread) {
			return workerThread.currentMsg;
		}
	}

	/**
	 * A queued id is just removed; otherwise a worker whose current message matches is marked
	 * canceled, which takes effect at the next isCanceled check in run, performRequest or
	 * dispatchResponse.
	 */
	public void cancelMsg(int reqId) {
		synchronized (lock) {
			if (!this.queue.contains(reqId)) {
				int i = 0;
				while (i < this.workers.length) {
					if (WorkerThread.getCurrentMsg(this.workers[i]) != null
							&& WorkerThread.getCurrentMsg(this.workers[i])
									.matchMsgId(reqId))
						WorkerThread.getCurrentMsg(this.workers[i])
								.setCanceled(true, reqId);
					i++;
				}
			} else {
				this.queue.remove(reqId);
			}

			lock.notify();
		}
	}

	/**
	 * Marks every in-flight message canceled besides clearing the queue; notifyAll wakes all
	 * waiting workers so each rechecks the queue.
	 */
	public void cancelAll() {
		synchronized (lock) {
			this.queue.cancelAll();
			int i = 0;
			while (i < this.workers.length) {
				if (WorkerThread.getCurrentMsg(this.workers[i]) != null)
					WorkerThread.getCurrentMsg(this.workers[i]).setCanceled(true);
				i++;
			}

			lock.notifyAll();
		}
	}

	/**
	 * Returns early on an empty tag or an empty queue; only queued messages are removed here, and
	 * in-flight messages with the tag are not marked canceled.
	 */
	public void cancelMsgByTag(String tag) {
		if (TextUtils.isEmpty(tag))
			return;

		if (queue.size() <= 0)
			return;

		String msg = "before cancelMsgInQueue, tag : " + tag + ", size : "
				+ queue.size();
		synchronized (lock) {
			queue.removeByTag(tag);
			lock.notifyAll();
		}

		msg = "after cancelMsgInQueue, tag : " + tag + ", size : "
				+ queue.size();
	}

	public static void execute(HttpMsg msg) throws Exception {
		performRequest(msg);
	}

	/**
	 * init with a null KeyStore loads the platform's default trust store; the first returned
	 * manager is taken as the X509 one.
	 */
	public final X509TrustManager getDefaultTrustManager()
			throws NoSuchAlgorithmException, KeyStoreException {
		TrustManagerFactory trustManagerFactory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagerFactory.init((KeyStore) null);
		TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
		return (X509TrustManager) trustManagers[0];
	}

	/**
	 * A RespErrCodeException with code 400 or more, such as 503, is retried; lower codes such as
	 * 304 or a 302 past the redirect limit fall through to the remaining checks.
	 */
	public final boolean isRetryable(Exception exception) {
		if (exception == null) {
			return false;
		}
		// A socket timeout is not retried.
		if (exception instanceof SocketTimeoutException){
			return false;
		}
		// Retry on HTTP error status codes (>= 400).
		if (exception instanceof RespErrCodeException) {
			RespErrCodeException badStatusCodeException = (RespErrCodeException) exception;
			if (badStatusCodeException.getErrCode() >= 400){
				return true;
			}
		}
		if (exception instanceof IOException){
			return isRetryableIo((IOException) exception);
		}
		return false;
	}

	public final boolean isRetryableIo(IOException exception) {
		// ProtocolException: protocol is violated. These problems indicate
		// either a bug in the client code or a misbehaving HTTP server. In
		// this case it is a mistake to retry the request as it is most likely
		// going to fail in the same way as before.
		if (exception instanceof ProtocolException)
			return false;

		// InterruptedIOException: only a socket timeout is retried.
		if (exception instanceof InterruptedIOException)
			return exception instanceof SocketTimeoutException;

		// SSLHandshakeException: re-creating the handshake will fail in the
		// same way as before
		if (exception instanceof SSLHandshakeException
				&& exception.getCause() instanceof CertificateException)
			return false;

		// SSLPeerUnverifiedException:
		// -->Thrown when a identity of the peer has failed the SSL handshake
		// validation.
		if (exception instanceof SSLPeerUnverifiedException)
			return false;

		// Any other IOException, such as a connection reset or an unknown host, is retried.
		return true;
	}

	/**
	 * A filter that accepts a message takes it over: the message is not queued and 0 is returned
	 * instead of an id; with no filter every message is queued.
	 */
	public int enqueueMsg(HttpMsg msg) {
		boolean filterResult = filter != null ? !filter.accept(msg) : true;
		if (filterResult) {
			return addToQueue(msg);
		}
		return 0;
	}

	/**
	 * onMsgAddToQueue runs before the lock is taken; the id is set and stored under lock, so
	 * cancelMsg, which takes the same lock, sees the message with its id.
	 */
	public int addToQueue(HttpMsg msg) {
		requestCount = requestCount + 1;
		msg.onMsgAddToQueue();
		synchronized (lock) {
			int id = RequestIdGenerator.nextId();
			msg.setId(id);
			queue.add(id, msg);
			lock.notify();
			return id;
		}
	}

	public static boolean shouldRetry(HttpDispatcher httpDispatcher,
			Exception e) {
		return httpDispatcher.isRetryable(e);
	}

	public void setFilter(HttpManager.MsgFilter filter) {
		this.filter = filter;
	}

	/**
	 * Swapped under lock so no worker polls while the reference changes; messages in the old queue
	 * stay there.
	 */
	public void setQueue(MsgQueue queue) {
		synchronized (lock) {
			this.queue = queue;
		}
	}

	/**
	 * Changes the process-wide default HttpsURLConnection socket factory only when AppState's flag
	 * differs from the cached one, so a first call with the flag on does nothing. With the flag on
	 * it sets the platform default factory; with it off it installs a TLS context whose trust
	 * manager is a PinnedTrustManager wrapping the default one. If that setup throws, sslEnabled
	 * has already been updated.
	 */
	public void updateSslSetting() {
		boolean sslOpen = AppState.isSslOpen();
		String state = "SSL : " + sslOpen;
		if (sslOpen == sslEnabled)
			return;

		sslEnabled = sslOpen;
		if (sslEnabled) {
			SocketFactory sf = SSLSocketFactory.getDefault();
			if (sf != null && sf instanceof SSLSocketFactory) {
				HttpsURLConnection.setDefaultSSLSocketFactory((SSLSocketFactory) sf);
			}
		} else {
			try {
				SSLContext sslContext = SSLContext.getInstance("TLS");
				TrustManager[] tmList = new TrustManager[] {new PinnedTrustManager(
						getDefaultTrustManager()) };
				sslContext.init(null, tmList, new SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
						.getSocketFactory());
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			} catch (KeyStoreException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isRunning(HttpDispatcher http1Dispatcher) {
		return http1Dispatcher.running;
	}

	public static Object getLock(HttpDispatcher http1Dispatcher) {
		return http1Dispatcher.lock;
	}

	public static MsgQueue getQueue(HttpDispatcher http1Dispatcher) {
		return http1Dispatcher.queue;
	}

	public static AtomicBoolean getWaitingFlag() {
		return waitingFlag;
	}

	public static AtomicInteger getRunningWorkers() {
		return runningWorkers;
	}

	public static AtomicInteger getAvgResponseTime() {
		return avgResponseTime;
	}

	public static void doExecute(HttpMsg msg) throws Exception {
		performRequest(msg);
	}
	/**
	 * Multipart messages send only the binary body; otherwise non-empty text wins over binary and
	 * is encoded as UTF-8, and with neither nothing is written though the output stream was
	 * already opened.
	 */
	public static void writeRequestBody(OutputStream ous, HttpMsg msg)
			throws UnsupportedEncodingException, IOException {

		if (msg.isMultipartMode()) {
			if (msg.getReqBinaryData() != null && msg.getReqBinaryData().length > 0) {
				ous.write(msg.getReqBinaryData());
			}
		}else if (msg.getReqTextData() != null
				&& msg.getReqTextData().length() > 0) {
			ous.write(msg.getReqTextData().getBytes("UTF-8"));
		} else if (msg.getReqBinaryData() != null
				&& msg.getReqBinaryData().length > 0) {
			ous.write(msg.getReqBinaryData());
		}
	}
	/**
	 * A stored redirect URL replaces the original, which is how performRequest follows redirects;
	 * output is enabled only for POST and PUT, both timeouts are 20 s, and each header from the
	 * message becomes a request property.
	 */
	public static HttpURLConnection openConnection2(HttpMsg msg)
			throws MalformedURLException, IOException {
		final String reDirUrl = msg.getRedirectUrl();
		String url = TextUtils.isEmpty(reDirUrl) ? msg.getUrl()
				: reDirUrl;
		HttpURLConnection con = (HttpURLConnection) new URL(url)
				.openConnection();

		final Method method = msg.getMethod();
		con.setRequestMethod(method.name());
		if (Method.POST.equals(method) || Method.PUT.equals(method)) {
			// 如果是 POST或者 PUT类型发送请求,需要设置setDoOutput为true
			con.setDoOutput(true);
		}
		// 有服务器返回响应输入流
		con.setDoInput(true);
		con.setConnectTimeout(20000);
		con.setReadTimeout(20000);
		final Map<String, String> headers = msg.getHeaders();
		if (headers != null && !headers.isEmpty()) {
			for (final Map.Entry<String, String> entry : headers.entrySet()) {
				con.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		return con;
	}
	/**
	 * Takes the first segment holding both "charset" and "=" and returns its trimmed value without
	 * quotes, so " charset=gb2312" gives gb2312; "charset= " returns UTF-8, while "charset="
	 * splits to one element and the search moves on, ending in UTF-8.
	 */
	public static String parseCharset(String contentType) {
		// "text/json; charset=utf-8;"
		// "text/html; charset=gb2312"
		if (contentType != null) {
			String[] list = contentType.split(";");
			if (list != null && list.length > 0) {
				for (String str : list) {
					if (str.contains("charset") && str.contains("=")) {
						String[] ls = str.split("=");
						if (ls != null) {
							if (ls.length > 1) {
								if (ls[1] != null && !ls[1].trim().equals("")) {
									return ls[1].trim().replace("\"", "");
								} else {
									return "UTF-8";
								}
							}
						}
					}
				}
			}
		}
		return "UTF-8";
	}
	/**
	 * 发送请求，处理重定向，并把响应分发给监听者
	 * 
	 * @throws Exception
	 */
	public static void performRequest(HttpMsg msg) throws Exception {
		OutputStream out = null;
		HttpURLConnection con = null;
		InputStream inputStream = null;
		int maxRETries = 0;
		int responseCode;
		final Listener listener = msg.getListener();
		if (interceptor != null) {
			int result = interceptor.intercept(msg);
			if (result == 0) {// 下一步拦截
				return;
			}
		}
		// The do/while runs once per hop: a redirect uses continue after the finally block has
		// closed streams and disconnected, and every other path leaves through return, throw or
		// the trailing break.
		do {
			try {
				con = openConnection2(msg);
				if (msg.isCanceled()) {
					msg.onCancel(null);
					return;
				}
				if (msg.getMethod() == Method.POST
						|| msg.getMethod() == Method.PUT) {
					out = con.getOutputStream();
					if (listener != null)
						listener.afterConnect();
					// "POST 发送数据"
					writeRequestBody(out, msg);
				} else {
					// "GET 发送请求"
					con.connect();
					if (listener != null)
						listener.afterConnect();
				}
				if (listener != null)
					listener.beforeReadContent();
				responseCode = con.getResponseCode();
				if (msg.isCanceled()) {
					msg.onCancel(null);
					return;
				}
				if ((responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM)
						&& maxRETries < 5) {// 重定向和定向之后的页面已经移动
					final String newUrl = con.getHeaderField("Location");
					if (newUrl != null) {
						msg.setRedirectUrl(PaidLiveRequest.resolveUrl(newUrl,
								PaidLiveRequest.getSchemeType(newUrl),
								msg.getRedirectUrl() == null ? msg.getUrl()
										: msg.getRedirectUrl()));
						maxRETries++;
						continue;
					} else {
						throw new RespErrCodeException(responseCode,
								"Redirect failed!");
					}
				}
				if (responseCode == HttpURLConnection.HTTP_OK
						|| responseCode == HttpURLConnection.HTTP_PARTIAL
						|| responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
					HashMap<String, String> headers = new HashMap<>();
					// Header keys start at index 1 because HttpURLConnection gives the status line
					// at index 0 with a null key; the loop stops at the first null key, and a
					// repeated header keeps only getHeaderField's value.
					for (int i = 1;; i++) {
						String key = con.getHeaderFieldKey(i);
						if (key == null)
							break;
						headers.put(key, con.getHeaderField(key));
					}
					final int len = con.getContentLength();
					inputStream = con.getInputStream();
					// For STREAM responses the listener must read the stream inside onResponse;
					// the finally block closes it once dispatchResponse returns.
					if (listener != null && msg.getType() == ResponseType.STREAM) {
						dispatchResponse(listener, msg, responseCode, headers, len,
								inputStream);
						return;
					}
					// A 304 is not dispatched: unless canceled it is thrown as
					// RespErrCodeException(304), and the worker's retry handling decides from
					// there.
					if (responseCode != HttpURLConnection.HTTP_NOT_MODIFIED) {
						final ByteArrayOutputStream baos = new ByteArrayOutputStream();
						final byte[] data = new byte[1024];
						int count;
						while ((count = inputStream.read(data)) >= 0) {
							baos.write(data, 0, count);
						}
						baos.flush();
						final byte[] resultData = baos.toByteArray();
						int responseLen = resultData.length;
						// 处理响应数据
						if (msg.getType() == ResponseType.TEXT) {
							final String contentType = con.getContentType();
							final String charset = contentType != null ? parseCharset(contentType)
									: "UTF-8";
							String textResult = new String(resultData, charset);
							dispatchResponse(listener, msg, responseCode, headers,
									responseLen, textResult);
						} else if (msg.getType() == ResponseType.BINARY) {
							dispatchResponse(listener, msg, responseCode, headers,
									responseLen, resultData);
						}
					} else if (!msg.isCanceled()) {
						throw new RespErrCodeException(responseCode, null);
					} else {
						msg.onCancel(null);
					}
				} else {
					throw new RespErrCodeException(responseCode, null);
				}
			} catch (Exception e) {
				//---------打印收到的失败信息
				e.printStackTrace();
				// Every failure is logged and rethrown to the worker, which handles retries and
				// error callbacks.
				throw e;
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (con != null) {
					con.disconnect();
				}
			}
			break;
		} while (true);
	}
	/**
	 * Cancellation is checked just before delivery, so a message canceled during reading gets
	 * onCancel instead of onResponse; the runtime type of content picks the overload, and any
	 * other type is dropped.
	 */
	public static void dispatchResponse(final Listener listener,
			final HttpMsg msg, int responseCode,
			HashMap<String, String> headers, int len, Object content) {
		if (msg.isCanceled()) {
			msg.onCancel(null);
			return;
		}
		if (listener == null)
			return;
		if (content instanceof InputStream) {
			listener.onResponse(responseCode, headers, len,
					(InputStream) content, 1);
		} else if (content instanceof String) {
			listener.onResponse(responseCode, headers, len,
					(String) content, 1);
		} else if (content instanceof byte[]) {
			listener.onResponse(responseCode, headers, len,
					(byte[]) content, 1);
		}
	}
}
