/*
 * Loads a page of country sections, each pairing a CountryBo with its video list, and delivers
 * them as a VideoPage. onRawResultContent reads the reply's data object and stores its rid in a
 * field. It then runs parseCountryItem on each video_info entry, which splits the entry into
 * parseCountry and parseVideoList. parseVideoList stamps every video with that rid, so rid must be
 * assigned before the loop. Countries without videos are dropped, and next_page is copied from the
 * top level of the reply.
 */
package app.country.live;

import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;
import com.app.live.activity.VideoDataInfo;
import com.app.user.global.presenter.bo.CountryBo;

import app.config.ServerUrls;
import app.global.CountryCodes;
import app.guard.http.model.CountryVideoList;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryVideoThreeRequest extends SessionManager.BaseSessionHttpMsg {

    public int pageIndex;
    public int source = 0;
    /**
     * Holds the rid of the most recent reply; it starts empty and is overwritten on each parse.
     */
    public String rid = "";

    public CountryVideoThreeRequest(int pageIndex, ResultCallback callback, int source) {
        super(true);
        this.pageIndex = pageIndex;
        this.source = source;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    /**
     * Returns null for a null entry; otherwise both halves are parsed from the same JSON object,
     * and videos stays null when the entry has no list array.
     */
    public final CountryVideoList parseCountryItem(JSONObject json) {
        if (json == null) {
            return null;
        }

        CountryVideoList item = new CountryVideoList();

        CountryBo country = parseCountry(json);
        ArrayList<VideoDataInfo> videos = parseVideoList(json);
        item.country = country;
        item.videos = videos;
        return item;
    }

    public final CountryBo parseCountry(JSONObject json) {
        if (json == null) {
            return null;
        }

        CountryBo country = new CountryBo();
        country.setCountryName(json.optString("countryName"));
        country.setCountryCode(json.optString("countryCode"));
        country.setLiveCount(json.optInt("countryNum"));
        // Same mapping as the country list request: missing keys give an empty string, 0 or NaN,
        // and the id comes from the icon URL lookup on the code.
        country.setCountryId(CountryCodes.getCountryIconUrl(country.getCountryCode()));
        country.setLatitude(json.optDouble("countryLat"));
        country.setLongitude(json.optDouble("countryLnt"));
        return country;
    }

    public final ArrayList<VideoDataInfo> parseVideoList(JSONObject json) {
        if (json == null) {
            return  null;
        }
        // Stays null when the list key is absent or not an array; the caller skips such sections
        // just like empty ones.
        ArrayList<VideoDataInfo> list = null;
        JSONArray ja = json.optJSONArray("list");

        if (ja != null) {
            list = new ArrayList<>();
            for (int i = 0; i < ja.length(); i ++) {
                VideoDataInfo data = VideoDataInfo.fromJson(ja.optJSONObject(i));
                // Tags each video with the rid read from the current reply.
                data.setExtraText(rid);
                list.add(data);
            }
        }
        return list;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/CountryLive/getCountryVideoThree";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("page_index", pageIndex + "");
        // Page size is fixed at ten here, while the country video list request takes it from the
        // caller.
        paramMap.put("page_size", "10");
        paramMap.put("pid", CalvaTraCommonFlavor.getAppId());
        paramMap.put("posid", "8008");
        if(source==1){
            paramMap.put("spi","015");
        }
        return paramMap;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        try{
            if(TextUtils.isEmpty(content)){
                return 2;

            }

            ArrayList<CountryVideoList> list = new ArrayList<>();

            JSONObject res = new JSONObject(content);
            // getJSONObject and getJSONArray throw when data or video_info is missing, which lands
            // in the catch and returns 2.
            JSONObject data = res.getJSONObject("data");
            rid = data.optString("rid");
            JSONArray ja = data.getJSONArray("video_info");
            for(int i = 0 ; i<ja.length(); i++){
                JSONObject json = ja.optJSONObject(i);
                CountryVideoList cv = parseCountryItem(json);
                if (cv == null) {
                    continue;
                }
                // Skips sections whose video list is null or empty, so every delivered item has at
                // least one video.
                if (cv.videos == null || cv.videos.size() <= 0) {
                    continue;
                }

                list.add(cv);
            }

            VideoPage videoPage = new VideoPage();
            videoPage.items = list;
            // Read from the top-level object, not from data; a missing key gives 0.
            videoPage.nextPage = res.optInt("next_page");
            setResultObject(videoPage);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Result object: the filtered sections plus the next page number from the reply.
     */
    public static class VideoPage {
        public ArrayList<CountryVideoList> items;
        public int nextPage;
    }
}
