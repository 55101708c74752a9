/*
 * Loads the cached config file in the background. It hands the contents to CmsPullManager only if
 * they still match the keys saved when the file was written.
 */
package app.pelreto.manager;

import android.content.Context;
import android.text.TextUtils;

import app.pelreto.callback.LoadRunnable;
import app.pelreto.listener.DataListener;
import app.pelreto.model.DataPayload;
import cms.cloud.util.CloudLog;
import cms.cloud.util.FileUtil;

public class FileRunnable extends LoadRunnable {


    public FileRunnable(Context context, DataListener listener) {
        super(context, listener);

    }



    /**
     * Starts the manager's receivers before reading. getInstance is non-null here because the
     * manager builds this loader only after init.
     */
    @Override
    public void prepare() {
        CmsPullManager.getInstance().start();
    }

    @Override
    public void loadData() {
        if (context == null || params == null) {
            return;
        }
        String json = FileUtil.readFileByPath(params.getDeviceIdentity(context));
        final String hash = params.getServerKey(context);
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(hash)) {
            return;
        }

        // The file's String hashCode, for example "-98765", must equal the file key saved with it.
        // On a mismatch, the server key is cleared and nothing is delivered, so the in-memory
        // config stays as it was.
        String hackJson = "" + json.hashCode();
        String fileJsonHack = params.getFileKey(context);
        if (!TextUtils.equals(hackJson, fileJsonHack)){

            //将服务器key清空
            params.setServerKey(context, "");
            CloudLog.log("FileRunnable本地文件有改动: loadData-> jsonHash = "+hackJson+";fileJsonHash ="+fileJsonHack);
            return;
        }

        DataPayload payload = new DataPayload();
        payload.setJson(json);
        payload.setHash(hash);
        notifyListener(payload);
    }
}
