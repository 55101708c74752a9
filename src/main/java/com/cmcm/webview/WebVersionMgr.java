/*
 * Keeps track of which web bundle versions are installed on the device. It stores an index.json of
 * named entries under the app's web_update folder and can also read the index packaged in the
 * app's assets. It compares entries from remote config with a registered index to decide which
 * updates to keep. One shared instance owns a two-thread pool, which runs UnzipTask jobs, and a
 * consumer queue, which takes StartupTask and ConfigUpdateTask objects; every task is given this
 * manager. A stored last-check time and a remote interval in hours decide whether a check is due.
 * start, unzipForce and unzipIfDue first call RuntimeCheck.checkUiProcess.
 */
package com.cmcm.webview;

import android.text.TextUtils;

import core.kit.web.ConfigUpdateTask;
import core.kit.web.StartupTask;
import core.kit.web.TaskConsumer;
import core.kit.web.UnzipTask;

import com.cm.common.run.NamedThreadFactory;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.RuntimeCheck;
import com.cm.crash.ServiceConfigManager;
import com.cm.kinfoc.base.AsyncConsumerTask;
import com.cm.util.ArrayMap;
import com.cmcm.live.utils.cloudconfig.RemoteConfig;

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
     * Built once when the class loads; getInstance hands back this same object.
     */
    public static WebVersionMgr mInstance = new WebVersionMgr();
    public ExecutorService executor = null;
    public AsyncConsumerTask<Runnable> taskQueue = null;
    public ArrayMap<String, ArrayList<Runnable>> pendingCallbacks;
    public boolean updating;
    public int refCount;

    public WebVersionMgr() {
        // Within this class only unzipInternal submits work here, so at most two UnzipTask jobs
        // run at once and any further ones wait in the pool's queue.
        executor = Executors.newFixedThreadPool(2,
                new NamedThreadFactory("WebVersion"));
        // The consumer gets this manager, and the queue built from it receives the tasks added by
        // start and checkAndRun.
        TaskConsumer consumer = new TaskConsumer(this);
        taskQueue = new AsyncConsumerTask.Builder<Runnable>
                ().setConsumer(consumer).build();
        pendingCallbacks = new ArrayMap<String, ArrayList<Runnable>>();
        updating = false;
        refCount = 0;
    }

    public static WebVersionMgr getInstance() { return mInstance; }

    /**
     * If something that is not a directory already sits at this path, it is deleted and a
     * directory is created in its place.
     */
    public final File getWebUpdateDir() {
        File dir = new File(ApplicationDelegate.getApplication().getFilesDir(), "web_update");
        if (dir.isDirectory()) return dir;
        dir.delete();
        dir.mkdirs();
        return dir;
    }

    public final File getDownloadDir() {
        // Calling getWebUpdateDir first makes sure the parent folder exists before mkdirs runs
        // here.
        File dir = new File(getWebUpdateDir(), "download");
        if (dir.isDirectory()) return dir;
        dir.delete();
        dir.mkdirs();
        return dir;
    }

    /**
     * A null stream is ignored. A failed write is only logged, and the writer is still closed,
     * which also closes the underlying stream.
     */
    public final void writeUtf8(OutputStream output, String content) {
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
     * Lines are appended with no separators, so "a\nb" comes back as "ab". That is harmless for
     * JSON but drops line breaks. If a read fails partway, the text read so far is returned.
     * Closing the BufferedReader also closes the input stream.
     */
    public final String readStream(InputStream input) {
        if (input == null) return null;
        InputStreamReader reader = new InputStreamReader(input, Charset.forName("UTF-8"));
        BufferedReader br = new BufferedReader(reader);
        StringBuilder builder = new StringBuilder();
        String line;
        try {
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            br.close();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Returns null when dir is null or index.json is not a regular file. If opening the file
     * fails, input stays null and readStream returns null.
     */
    public final String readIndexFile(File dir) {
        if (dir == null) return null;
        File file = new File(dir, "index.json");
        if (!file.isFile()) return null;
        InputStream input = null;
        try {
            input = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return readStream(input);
    }

    public final String readAssetIndex() {
        InputStream input = null;
        try {
            // Reads the index packaged in the app's assets. A missing asset is logged and the
            // method returns null.
            input = ApplicationDelegate.getApplication().getAssets().open("web/index.json");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (input == null) return null;
        return readStream(input);
    }

    public final void writeIndexFile(String content, File dir) {
        if (dir == null) return;
        // A null content is written as an empty string, which still truncates any existing
        // index.json because FileOutputStream overwrites the file.
        if (content == null) content = "";
        File file = new File(dir, "index.json");
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        writeUtf8(output, content);
    }

    /**
     * Returns the first object in the array whose "name" equals name. It returns null for invalid
     * JSON and when nothing matches. Non-object elements and entries without a name are skipped.
     */
    public final JSONObject findByName(String name, String indexJson) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(indexJson)) return null;
        JSONObject jo;
        JSONArray array = null;
        try {
            array = new JSONArray(indexJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ((array != null) && (array.length() > 0)) {
            for (int i = 0; i < array.length(); ++i) {
                jo = null;
                try {
                    jo = array.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jo == null) continue;
                String nm = getStringField(jo, "name");
                if (TextUtils.isEmpty(nm)) continue;
                if (nm.equals(name)) return jo;
            }
        }
        return null;
    }

    public final void saveIndexEntry(JSONObject jo, File dir) {
        if ((jo == null) || (dir == null)) return; // nothing to save
        String indexJson = readIndexFile(dir);
        JSONArray array = null;
        if (!TextUtils.isEmpty(indexJson)) {
            try {
                array = new JSONArray(indexJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (array == null) {
            array = new JSONArray();
        }
        // An empty or unreadable index is started over with just this entry. Otherwise the entry
        // replaces one with the same name, or is appended when no name matched.
        if (array.length() <= 0) array.put(jo);
        else {
            String nm = getStringField(jo, "name");
            // Only reached when the index already has entries. An entry without a name is then
            // dropped and the file is left unchanged, although an empty index would have stored
            // it.
            if (TextUtils.isEmpty(nm)) return;
            // replace the existing entry with the same name
            boolean found = false;
            for (int i = 0; i < array.length(); ++i) {
                JSONObject joi = null;
                try {
                    joi = array.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (joi == null) continue;
                String nmi = getStringField(joi, "name");
                if (TextUtils.isEmpty(nmi)) continue;
                if (nmi.equals(nm)) {
                    try {
                        // Overwrites in place, so the replaced entry keeps its position in the
                        // array.
                        array.put(i, jo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    found = true;
                    break;
                }
            }
            if (!found) array.put(jo);
        }
        // The whole array is written back each time, replacing the previous file.
        writeIndexFile(array.toString(), dir);
    }

    /**
     * A missing key and a JSON null both give null.
     */
    public final String getStringField(JSONObject obj, String key) {
        String result = null;
        if ((obj == null) || TextUtils.isEmpty(key)) return result;
        try {
            if (!obj.isNull(key)) result = (String) obj.get(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A missing key or JSON null gives 0, which filterUpdates treats as having no version. Decimal
     * values are cut down by intValue, so 3.9 becomes 3.
     */
    public final int getIntField(JSONObject obj, String key) {
        int result = 0;
        if ((obj == null) || TextUtils.isEmpty(key)) return result;
        try {
            if (!obj.isNull(key)) result = ((Number) obj.get(key)).intValue();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Changes pendings in place so that only applicable updates remain. index must not be null,
     * because indexByName reads its length. When index has no named entries, nothing is removed.
     * For example, a pending entry with web_version 5 and jsi_version 3, against a current entry
     * with 4 and 2, is kept when not forced and removed when forced, because 3 > 2.
     */
    public final void filterUpdates(ArrayList<JSONObject> pendings, JSONArray index, boolean shouldForce) {
        HashMap<String, JSONObject>  registered = indexByName(index);
        if ((registered != null) && (registered.size() > 0)) {
            for (int i = 0; i < pendings.size(); ++i) {
                JSONObject jo = pendings.get(i);
                if (jo == null) {
                    // Stepping i back after a removal makes the next pass look again at the
                    // element that shifted into slot i.
                    pendings.remove(i--);
                    continue;
                }
                String name = getStringField(jo, "name");
                if (TextUtils.isEmpty(name)) {
                    pendings.remove(i--);
                    continue;
                }
                JSONObject cur = registered.get(name);
                if (cur == null) {
                    // Names the index does not know are kept unless forcing, in which case they
                    // are removed.
                    if (!shouldForce) continue;
                    pendings.remove(i--);
                    continue;
                }
                int wi = getIntField(jo, "web_version");
                if (wi == 0) {
                    pendings.remove(i--);
                    continue;
                }
                int wc = getIntField(cur, "web_version");
                // If the current entry has no web version, the pending entry is kept without
                // comparing versions.
                if (wc == 0) continue;
                if (wi > wc) {
                    if (shouldForce) {
                        int ji = getIntField(jo, "jsi_version");
                        if (ji == 0) {
                            pendings.remove(i--);
                            continue;
                        }
                        int jc = getIntField(cur, "jsi_version");
                        // A current entry with no JS interface version keeps the update. A pending
                        // entry with none was already removed just above.
                        if (jc == 0) continue;
                        // drop updates that need a newer JS interface than the current one
                        if (ji > jc) pendings.remove(i--);
                    }
                }
                else {
                    // Pending versions equal to or older than the current one are removed, for
                    // example 4 against 4.
                    pendings.remove(i--);
                }
            }
        }
    }

    public final ArrayList<JSONObject> toJsonObjectList(JSONArray array) {
        // Returns null for a null or empty array. Otherwise non-object elements are skipped, so
        // the list can still be empty.
        if ((array == null) || (array.length() <= 0)) return null;
        ArrayList<JSONObject> result = new ArrayList<JSONObject>(array.length());
        for (int i = 0; i < array.length(); ++i) {
            JSONObject jo = null;
            try {
                jo = array.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jo == null) continue;
            result.add(jo);
        }
        return result;
    }

    public final HashMap<String, JSONObject> indexByName(JSONArray array) {
        // array must be non-null. If two entries share a name, the later one replaces the earlier
        // one in the map.
        HashMap<String, JSONObject> result = new HashMap<String, JSONObject>(array.length());
        JSONObject jo;
        for (int i = 0; i < array.length(); ++i) {
            jo = null;
            try {
                jo = array.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jo == null) continue;
            String name = getStringField(jo, "name");
            if (TextUtils.isEmpty(name)) continue;
            result.put(name, jo);
        }
        return result;
    }

    public final void updateLastCheckTime() {
        ServiceConfigManager.getInstance(ApplicationDelegate.getApplication())
                .setWebLocalUpdateTime(System.currentTimeMillis());
    }

    public final boolean isCheckDue() {
        int checkInterval = RemoteConfig.getWebUpdateInterval(); // hours
        long lastCheckTime = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication())
                .getWebLocalUpdateTime();
        if (lastCheckTime <= 0) return true;
        else return System.currentTimeMillis() - lastCheckTime > checkInterval * 3600000L;
    }

    /**
     * The runnable runs at once on the caller's thread when the remote info is empty, cannot be
     * parsed, or holds no object entries. Otherwise it is handed, along with the pending list, to
     * a ConfigUpdateTask on the queue.
     */
    public final void checkAndRun(Runnable runnable) {
        String configInfo = RemoteConfig.getWebUpdateInfo();
        if (TextUtils.isEmpty(configInfo)) {
            runnable.run();
            return;
        }
        JSONArray array = null;
        try {
            array = new JSONArray(configInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<JSONObject> pendings = toJsonObjectList(array);
        if ((pendings == null) || (pendings.size() <= 0)) {
            runnable.run();
            return;
        }
        taskQueue.addProduct(new ConfigUpdateTask(this, pendings, runnable));
    }

    public final void unzipInternal(String version, boolean shouldForce, IUnzipCallback callback) {
        // Returns immediately; the unzip work runs on one of the pool's two threads.
        executor.execute(new UnzipTask(this, callback, version, shouldForce));
    }

    public void unzipForce(final String version, final IUnzipCallback callback) {
        RuntimeCheck.checkUiProcess();
        // Passes shouldForce as true.
        unzipInternal(version, true, callback);
    }

    public void unzipIfDue(final String version, final IUnzipCallback callback) {
        RuntimeCheck.checkUiProcess();
        // Passes shouldForce as false.
        unzipInternal(version, false, callback);
    }

    public void start() {
        RuntimeCheck.checkUiProcess();
        // Adds the StartupTask to the same consumer queue that checkAndRun uses.
        taskQueue.addProduct(new StartupTask(this));
    }

    public interface IUnzipCallback {
        public void onSuccess(File indexEntry);
        public void onFailure();
    }
}
