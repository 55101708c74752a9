/*
 * Keeps downloadable web content up to date by storing a JSON array index of installed entries in
 * an "index.json" file under a "web_update" folder in the app's files directory, with a read-only
 * copy of an index bundled in the assets. Remote entries are matched to an index by their "name"
 * field and filtered by comparing "web_version" and "jsi_version" numbers. Downloads run on a
 * two-thread pool, while index fetches and update starts are queued as Runnable products on one
 * AsyncConsumerTask whose consumer is an UpdateConsumer bound to this manager. The update flag,
 * active count and pending-callback map are plain fields that task classes reach through the
 * static accessors below.
 */
package com.app.webview;

import android.content.Context;
import android.text.TextUtils;

import app.common.thread.NamedThreadFactory;
import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.RuntimeCheck;
import com.app.crash.ServiceConfigManager;
import com.app.kinfoc.base.AsyncConsumerTask;
import com.app.live.utils.cloudconfig.RemoteConfig;
import androidx.collection.ArrayMap;

import web.update.task.UpdateConsumer;
import web.update.task.StartUpdateTask;
import web.update.task.FetchIndexTask;
import web.update.task.DownloadTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebVersionMgr {
	/**
	 * Created eagerly when the class loads; getInstance returns this same object.
	 */
	public static WebVersionMgr mInstance = new WebVersionMgr();
	
	/**
	 * Passed through downloadWeb into DownloadTask; onSuccess receives a directory, onFailure
	 * receives nothing.
	 */
	public static interface IUnzipCallback {
		public void onSuccess(File dir);
		public void onFailure();
	}
	
	/**
	 * Two named worker threads that run the DownloadTask created by every downloadWeb call.
	 */
	public ExecutorService threadPool = null;
	/**
	 * Serial queue for FetchIndexTask and StartUpdateTask products; its UpdateConsumer holds this
	 * manager.
	 */
	public AsyncConsumerTask<Runnable> consumerTask = null;
	/**
	 * Lists of Runnables keyed by String; this class only creates the map and hands it out through
	 * getPendingCallbacksOf.
	 */
	public ArrayMap<String, ArrayList<Runnable>> pendingCallbacks;
	/**
	 * Changed in this class only through setUpdatingOf and read through isUpdatingOf.
	 */
	public boolean updating;
	/**
	 * Starts at zero and is changed only by setActiveCount, incrementActiveCount and
	 * decrementActiveCount.
	 */
	public int activeCount;
	
	private final static String WEB_UPDATE_DIR = "web_update";
	private final static String INDEX_JSON = "index.json";
	private final static String WEB_INDEX_JSON_FILE = "web/index.json";
	
	public WebVersionMgr() {
		threadPool = Executors.newFixedThreadPool(2, new NamedThreadFactory("WebVersion"));
		consumerTask = new AsyncConsumerTask.Builder<Runnable>()
						.setConsumer(new UpdateConsumer(this)).build();
		pendingCallbacks = new ArrayMap<String, ArrayList<Runnable>>();
		updating = false;
		activeCount = 0;
	}
	
	public static WebVersionMgr getInstance() {
		return mInstance;
	}
	
	/**
	 * If a plain file occupies the path, it is deleted before mkdirs; the mkdirs result is not
	 * checked, so the returned File may not exist when creation fails.
	 */
	public final File getWebUpdateDir() {
		Context ctx = ApplicationDelegate.getApplication();
		File dir = new File(ctx.getFilesDir(), WEB_UPDATE_DIR);
		if (dir.isDirectory()) {
			return dir;
		}
		dir.delete();
		dir.mkdirs();
		return dir;
	}
	
	public final File getDownloadDir() {
		// Calling getWebUpdateDir first ensures the parent folder exists before this subfolder is
		// created.
		File download = new File(getWebUpdateDir(), "download");
		if (download.isDirectory()) {
			return download;
		}
		download.delete();
		download.mkdirs();
		return download;
	}
	
	/**
	 * Lines are joined with no separator, so "[1,\n2]" becomes "[1,2]", which is harmless for
	 * JSON. A read error keeps the text read so far, and closing the reader also closes the given
	 * stream. Returns null only for a null stream.
	 */
	public final String readStreamToString(InputStream input) {
		if (input == null) return null;
		InputStreamReader streamReader = new InputStreamReader(input, Charset.forName("UTF-8"));
		BufferedReader reader = new BufferedReader(streamReader);
		StringBuilder builder = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			reader.close();
			streamReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return builder.toString();
	}
	
	public final String readAssetIndex() {
		Context ctx = ApplicationDelegate.getApplication();
		InputStream input = null;
		try {
			// The bundled index is looked up by its asset path; if it is missing, the caught
			// exception leaves input null and the method returns null.
			input = ctx.getAssets().open(WEB_INDEX_JSON_FILE);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (input == null) return null;
		return readStreamToString(input);
	}
	
	/**
	 * Closing the writer also closes the given stream, so callers must not reuse it. A null stream
	 * is ignored.
	 */
	public final void writeString(OutputStream output, String content) {
		if (output == null) return;
		OutputStreamWriter writer = new OutputStreamWriter(output, Charset.forName("UTF-8"));
		try {
			writer.write(content);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The value is cast to String, so callers should use this only for fields stored as JSON
	 * strings. A missing or JSON-null field gives null.
	 */
	public final String getStringField(JSONObject jobject, String name) {
		if (jobject == null || TextUtils.isEmpty(name)) return null;
		String value = null;
		try {
			if (!jobject.isNull(name)) {
				value = (String) jobject.get(name);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * The value is converted through Number.intValue, so 3.9 becomes 3. A missing or null field
	 * gives 0, which filterUpdates treats as "no version".
	 */
	public final int getIntField(JSONObject jobject, String name) {
		if (jobject == null || TextUtils.isEmpty(name)) return 0;
		int value = 0;
		try {
			if (!jobject.isNull(name)) {
				value = ((Number) jobject.get(name)).intValue();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public final ArrayList<JSONObject> toJsonObjectList(JSONArray jarray) {
		// Gives null rather than an empty list for a null or empty array. Elements that are not
		// objects are skipped, so the list can be shorter than the array.
		if (jarray == null || jarray.length() <= 0) return null;
		ArrayList<JSONObject> array = new ArrayList<JSONObject>(jarray.length());
		for (int i = 0; i < jarray.length(); i++) {
			JSONObject jobject = null;
			try {
				jobject = jarray.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jobject != null) {
				array.add(jobject);
			}
		}
		return array;
	}
	
	public final HashMap<String, JSONObject> toNameMap(JSONArray jarray) {
		// The array must not be null. When two entries share a name, the later one wins, and
		// entries without a name are left out.
		HashMap<String, JSONObject> map = new HashMap<String, JSONObject>(jarray.length());
		for (int i = 0; i < jarray.length(); i++) {
			JSONObject jobject = null;
			try {
				jobject = jarray.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jobject != null) {
				String name = getStringField(jobject, "name");
				if (!TextUtils.isEmpty(name)) {
					map.put(name, jobject);
				}
			}
		}
		return map;
	}
	
	public final String readIndexFile(File updateDir) {
		if (updateDir == null) return null;
		File index = new File(updateDir, INDEX_JSON);
		// Gives null when the directory is null or no index file exists yet.
		if (!index.isFile()) return null;
		InputStream input = null;
		try {
			input = new FileInputStream(index);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return readStreamToString(input);
	}
	
	public final void saveIndexFile(String content, File updateDir) {
		if (updateDir == null) return;
		// Null content is written as an empty file, because writeString cannot write null.
		if (content == null) content = "";
		File index = new File(updateDir, INDEX_JSON);
		FileOutputStream output = null;
		try {
			// FileOutputStream truncates the file, so the whole index is replaced on every save.
			output = new FileOutputStream(index);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		writeString(output, content);
	}
	
	public final JSONObject findByName(String name, String arrayJson) {
		// Parses the array on every call and returns the first entry whose name matches; invalid
		// JSON gives null.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(arrayJson)) return null;
		JSONArray jarray = null;
		try {
			jarray = new JSONArray(arrayJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jarray == null || jarray.length() <= 0) return null;
		for (int i = 0; i < jarray.length(); i++) {
			JSONObject jobject = null;
			try {
				jobject = jarray.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jobject == null) continue;
			String webName = getStringField(jobject, "name");
			if (!TextUtils.isEmpty(webName) && webName.equals(name)) {
				return jobject;
			}
		}
		return null;
	}
	
	/**
	 * Read-modify-write of the stored index: an entry with the same name is replaced at its
	 * position, and otherwise the new entry is appended.
	 */
	public final void saveIndexEntry(JSONObject jobject, File updateDir) {
		if (jobject == null || updateDir == null) return;
		String indexArrayJson = readIndexFile(updateDir);
		JSONArray jarray = null;
		if (!TextUtils.isEmpty(indexArrayJson)) {
			try {
				jarray = new JSONArray(indexArrayJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (jarray == null) {
			jarray = new JSONArray();
		}
		// An empty, missing or unparseable index becomes a one-entry array, and this path does not
		// require the entry to have a name.
		if (jarray.length() <= 0) {
			jarray.put(jobject);
		} else {
			String name = getStringField(jobject, "name");
			// With a non-empty index, an entry without a name is dropped and nothing is saved.
			if (TextUtils.isEmpty(name)) return;
			boolean found = false;
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject entry = null;
				try {
					entry = jarray.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (entry == null) continue;
				String entryName = getStringField(entry, "name");
				if (!TextUtils.isEmpty(entryName) && entryName.equals(name)) {
					try {
						jarray.put(i, jobject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					found = true;
					break;
				}
			}
			if (!found) jarray.put(jobject);
		}
		saveIndexFile(jarray.toString(), updateDir);
	}
	
	// Removes entries that are invalid or not newer than the matching entry of the given index.
	public final void filterUpdates(ArrayList<JSONObject> source, JSONArray index, boolean usePrevious) {
		// The index must not be null. When it yields no named entries, source is left unchanged.
		HashMap<String, JSONObject> nameMap = toNameMap(index);
		if (nameMap == null || nameMap.size() <= 0) return;
		JSONObject jobject = null;
		for (int i = 0; i < source.size(); i++) {
			jobject = source.get(i);
			if (jobject == null) {
				// Decrementing i after removal makes the loop visit the element that shifted into
				// this slot.
				source.remove(i--);
				continue;
			}
			String name = getStringField(jobject, "name");
			if (TextUtils.isEmpty(name)) {
				source.remove(i--);
				continue;
			}
			JSONObject indexInfo = nameMap.get(name);
			if (indexInfo == null) {
				// Names absent from the index are kept only when usePrevious is false.
				if (usePrevious) {
					source.remove(i--);
					continue;
				}
			} else {
				int webVersion = getIntField(jobject, "web_version");
				// A zero or missing remote web_version always removes the item.
				if (webVersion == 0) {
					source.remove(i--);
					continue;
				}
				int readyWebVersion = getIntField(indexInfo, "web_version");
				if (readyWebVersion == 0) {
					// keep this item
				} else {
					// Example: remote 5 against index 3 is kept when usePrevious is false. Remote
					// 3 against 3, or 2 against 3, reaches the removal below.
					if (webVersion > readyWebVersion) {
						// With usePrevious, a newer web version also needs a nonzero jsi_version
						// that is not above the index's. Remote jsi 1 against index jsi 1 is kept,
						// while 2 against 1 is removed. An index jsi of 0 keeps any nonzero value.
						if (usePrevious) {
							int jsiVersion = getIntField(jobject, "jsi_version");
							if (jsiVersion == 0) {
								source.remove(i--);
								continue;
							}
							int readyJsiVersion = getIntField(indexInfo, "jsi_version");
							if (readyJsiVersion == 0) {
								// keep this item
							} else {
								if (jsiVersion > readyJsiVersion) {
									source.remove(i--);
								}
							}
						}
					} else {
						source.remove(i--);
					}
				}
			}
		}
	}
	
	public final boolean needsWebUpdate() {
		// The interval is in hours and is converted to milliseconds with a long multiply, so 6
		// hours becomes 21,600,000 ms without int overflow.
		int updateIntervalInHours = RemoteConfig.webUpdateIntervalHours();
		ServiceConfigManager config = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication());
		long lastTime = config.getLocalWebUpdateTime();
		// A stored time of zero or less means no update was recorded, so an update is always due.
		if (lastTime <= 0) return true;
		long currentTime = System.currentTimeMillis();
		// An update is due only when strictly more than the interval has passed. With an interval
		// of 0, any positive elapsed time qualifies.
		if (currentTime - lastTime > (updateIntervalInHours * 3600000L)) {
			return true;
		} else {
			return false;
		}
	}
	
	public final void recordUpdateTime() {
		ServiceConfigManager config = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication());
		// The stored time is what needsWebUpdate compares against.
		config.setLocalWebUpdateTime(System.currentTimeMillis());
	}
	
	public final void downloadWeb(String productKey, boolean force, IUnzipCallback callback) {
		// Returns at once; the download and the callback happen on a pool thread.
		threadPool.execute(new DownloadTask(this, callback, productKey, force));
	}
	
	public void updateWeb(String productKey, final IUnzipCallback callback) {
		RuntimeCheck.CheckUiProcess();
		downloadWeb(productKey, false, callback);
	}
	
	public void forceUpdateWeb(String productKey, final IUnzipCallback callback) {
		RuntimeCheck.CheckUiProcess();
		downloadWeb(productKey, true, callback);
	}
	
	public final void fetchIndexAndRun(Runnable runnable) {
		// The runnable runs at once on the calling thread when the remote index is empty,
		// unparseable, or holds no objects.
		String indexArrayJson = RemoteConfig.queryWebUpdateIndexInfo();
		if (TextUtils.isEmpty(indexArrayJson)) {
			runnable.run();
			return;
		}
		JSONArray jarray = null;
		try {
			jarray = new JSONArray(indexArrayJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ArrayList<JSONObject> list = toJsonObjectList(jarray);
		if (list == null || list.size() <= 0) {
			runnable.run();
			return;
		}
		// Otherwise the parsed list and the runnable are passed to a FetchIndexTask queued on the
		// consumer.
		consumerTask.addProduct(new FetchIndexTask(this, list, runnable));
	}
	
	public void startWebUpdate() {
		RuntimeCheck.CheckUiProcess();
		// Only queues the task, so the caller returns before any update work happens.
		consumerTask.addProduct(new StartUpdateTask(this));
	}
	
	// Accessors used by the update task classes.
	public static boolean setUpdatingOf(WebVersionMgr webVerMgr, boolean updating) {
		// Returns the value just set so a task can use it inside an expression.
		webVerMgr.updating = updating;
		return updating;
	}
	
	public static boolean isUpdatingOf(WebVersionMgr webVerMgr) {
		return webVerMgr.updating;
	}
	
	public static ArrayMap<String, ArrayList<Runnable>> getPendingCallbacksOf(WebVersionMgr webVerMgr) {
		return webVerMgr.pendingCallbacks;
	}
	
	public static AsyncConsumerTask<Runnable> getConsumerTaskOf(WebVersionMgr webVerMgr) {
		return webVerMgr.consumerTask;
	}
	
	public static File getWebUpdateDirOf(WebVersionMgr webVerMgr) {
		return webVerMgr.getWebUpdateDir();
	}
	
	public static ExecutorService getThreadPoolOf(WebVersionMgr webVerMgr) {
		return webVerMgr.threadPool;
	}
	
	public static void saveIndexEntryOf(WebVersionMgr webVerMgr, JSONObject jobject, File updateDir) {
		webVerMgr.saveIndexEntry(jobject, updateDir);
	}
	
	public static JSONObject findByNameOf(WebVersionMgr webVerMgr, String name, String arrayJson) {
		return webVerMgr.findByName(name, arrayJson);
	}
	
	public static void filterUpdatesOf(WebVersionMgr webVerMgr, ArrayList<JSONObject> source, JSONArray index, boolean usePrevious) {
		webVerMgr.filterUpdates(source, index, usePrevious);
	}
	
	public static String readAssetIndexOf(WebVersionMgr webVerMgr) {
		return webVerMgr.readAssetIndex();
	}
	
	public static boolean needsWebUpdateOf(WebVersionMgr webVerMgr) {
		return webVerMgr.needsWebUpdate();
	}
	
	public static void fetchIndexAndRunOf(WebVersionMgr webVerMgr, Runnable runnable) {
		webVerMgr.fetchIndexAndRun(runnable);
	}
	
	public static void recordUpdateTimeOf(WebVersionMgr webVerMgr) {
		webVerMgr.recordUpdateTime();
	}
	
	public static String getStringFieldOf(WebVersionMgr webVerMgr, JSONObject jobject, String name) {
		return webVerMgr.getStringField(jobject, name);
	}
	
	public static int getIntFieldOf(WebVersionMgr webVerMgr, JSONObject jobject, String name) {
		return webVerMgr.getIntField(jobject, name);
	}
	
	public static String readIndexFileOf(WebVersionMgr webVerMgr, File updateDir) {
		return webVerMgr.readIndexFile(updateDir);
	}
	
	public static File getDownloadDirOf(WebVersionMgr webVerMgr) {
		return webVerMgr.getDownloadDir();
	}
	
	public static int setActiveCount(WebVersionMgr webVerMgr, int activeCount) {
		webVerMgr.activeCount = activeCount;
		return activeCount;
	}
	
	public static int incrementActiveCount(WebVersionMgr webVerMgr) {
		// Pre-increment returns the new count, so starting from 0 this returns 1.
		return ++webVerMgr.activeCount;
	}
	
	public static int decrementActiveCount(WebVersionMgr webVerMgr) {
		// Pre-decrement returns the new count, so a count of 1 returns 0.
		return --webVerMgr.activeCount;
	}
}
