/*
 * Holds one piece of report evidence: the picked content Uri, its uploaded name and path, an
 * upload status and a media type, where the presenter uses 11 for images and 12 for videos.
 */
package app.report;

import android.net.Uri;

public class ReportEvidence {
    public String name;    // 文件名
    public String path;    // cdnpath
    public int status = 0;   // 0:默认,1:上传成功,2:正在上传,3:上传失败
    public int type = 11;      //初始是图片
    public Uri uri;


    public ReportEvidence(Uri uri, int status, int type) {
        this.uri = uri;
        this.status = status;
        this.type = type;
    }

    public ReportEvidence() {
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Never returns null: a missing Uri becomes an empty parsed Uri, so callers can safely call
     * toString on it for comparisons.
     */
    public Uri getUri() {
        if (uri == null) {
            return Uri.parse("");
        }
        return uri;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
