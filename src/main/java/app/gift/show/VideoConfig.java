/*
 * Reads renderer layout settings from the "layout" object of a JSON file. It returns null when the
 * path is empty, the file is empty per DownloadUtil, the read is short, parsing fails or the
 * object is absent. Missing keys get the same defaults as the field initializers (-1, 0, 0, -1,
 * 1.0). Callers pass the five values straight to the runtime's renderer layout parameters.
 */
package app.gift.show;

import android.text.TextUtils;

import app.download.DownloadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoConfig {

    public int positionType = -1;
    public float verticalOffsetRatio = 0f;
    public float horizontalOffsetRatio = 0f;
    public int scaleType = -1;
    public float scaleToScreenRatio = 1.0f;

    public static VideoConfig load(String layoutPath) {
        if (TextUtils.isEmpty(layoutPath)) {
            return null;
        }

        if (!DownloadUtil.getInstance().isFileNonEmpty(layoutPath)) {
            return null;
        }

        VideoConfig config = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(new File(layoutPath));
            // available() is taken as the whole file size and the file is read in one call. A read
            // that returns fewer bytes gives null rather than a partial parse, and finally still
            // closes the stream.
            int available = is.available();
            byte[] buffer = new byte[available];
            int readSize = is.read(buffer);
            if (readSize != available) {
                return null;
            }

            // Decoded with the platform default charset.
            String content = new String(buffer);
            JSONObject jsonObject = new JSONObject(content);
            JSONObject layoutObject = jsonObject.optJSONObject("layout");
            if (layoutObject == null) {
                return null;
            }
            config = new VideoConfig();
            config.positionType = layoutObject.optInt("positionType", -1);
            config.verticalOffsetRatio = (float) layoutObject.optDouble("verticalOffsetRatio", 0);
            config.horizontalOffsetRatio = (float) layoutObject.optDouble("horizontalOffsetRatio", 0);
            config.scaleType = layoutObject.optInt("scaleType", -1);
            config.scaleToScreenRatio = (float) layoutObject.optDouble("scaleToScreenRatio", 1.0);
        } catch (JSONException | IOException e) {
            // Every exception here arises before config is assigned, so the method returns null
            // after logging.
            GiftLogUtils.logException("VideoConfig", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    GiftLogUtils.logException("VideoConfig", e);
                }
            }
        }
        return config;
    }
}
