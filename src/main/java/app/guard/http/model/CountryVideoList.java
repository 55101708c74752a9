/*
 * Pairs one country with the list of video entries for it.
 */
package app.guard.http.model;

import com.app.live.activity.VideoDataInfo;
import com.app.user.global.presenter.bo.CountryBo;

import java.util.ArrayList;

/**
 *
 *  国家和对应视频数据
 */
public class CountryVideoList
{
    public CountryBo country;
    public ArrayList<VideoDataInfo> videos;
}
