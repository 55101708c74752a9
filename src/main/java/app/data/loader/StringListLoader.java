/*
 * Asks BadgeManager for the badge images of the key. Once the reply is posted back, the text of a
 * JSON array is turned into a list of strings.
 */
package app.data.loader;

import android.os.Handler;

import app.badge.request.BadgeManager;
import app.homepage.data.DataResultListener;
import app.homepage.data.DataRequester;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class StringListLoader implements DataRequester<List<String>> {
    public String key;

    public StringListLoader(String key) {
        this.key = key;
    }

    @Override
    public void request(boolean refresh, String tag, Handler handler, DataResultListener<List<String>> resultCallback) {
        new BadgeManager().requestBadgeImage(this.key, new StringListCallback(this, handler, refresh, resultCallback));
    }

    /**
     * Returns an empty list unless code is 1 and data is non-null; data's toString must be the
     * text of a JSON array.
     */
    public List<String> parseList(boolean refresh, int code, Object data) {
        List<String> list = new ArrayList<>();
        if (code == 1) {
            if (data != null) {
                try {
                    // For example, the text ["a",1] gives "a" and "1", because optString converts
                    // each element to its string form.
                    JSONArray array = new JSONArray(data.toString());
                    for (int index = 0; index < array.length(); index++) {
                        list.add(array.optString(index));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
}
