/*
 * Reads the cached configuration file on the loader thread and passes it on only when a server
 * hash is stored and the file still matches the file hash saved with it. A mismatch blanks the
 * server hash, so nothing is delivered until saveJsonToFile writes fresh hashes.
 */
package com.cmcm.cms_cloud_config.pull;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.cms_cloud_config.base.BaseRunnable;
import com.cmcm.cms_cloud_config.bean.ResponseInfo;
import com.cmcm.cms_cloud_config.callback.OperateDataResult;
import com.cmcm.cms_cloud_config.util.FileUtil;
import com.cmcm.cms_cloud_config.util.LogUtil;

/**
 * 作用：从本地文件中读取配置表
 */

public class FileRunnable extends BaseRunnable {
    public FileRunnable(Context context, OperateDataResult result) {
        super(context, result);
    }

    @Override
    public void doWork() {
        if (mContext == null || mParams == null) {
            return;
        }

        String json = FileUtil.readFromFile(mParams.getCachedConfig(mContext));
        String hash = mParams.getServerHash(mContext);
        // An empty stored server hash means nothing was saved, or it was blanked below, so the
        // file is ignored.
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(hash)) {
            return;
        }

        //校验文件内容的hash与保存的hash是否一致
        String fileHash = mParams.getFileHash(mContext);
        String JsonHash = json.hashCode() + "";
        // Blanking the server hash makes every later load stop at the check above, without reading
        // further, until a new save rewrites both hashes.
        if (!TextUtils.equals(JsonHash, fileHash)) {
            //本地文件的hash值和json的hash值不一样，说明本地文件被修改过
            mParams.saveServerHash(mContext, "");
            LogUtil.log("FileRunnable本地文件有改动: loadData-> jsonHash = " + JsonHash + ";fileJsonHash =" + fileHash);
            return;
        }

        ResponseInfo info = new ResponseInfo();
        info.setData(json);
        info.setHash(hash);
        deliverResponse(info);
    }

    @Override
    public void prepare() {
        // getInstance is non-null only after CmsPullManager.init succeeds; registerReceivers
        // itself runs at most once.
        CmsPullManager.getInstance().registerReceivers();
    }
}
