/*
 * Builds chat message text with small bitmaps set into it as image spans, and builds a leaderboard
 * page address. Each of the three constructors takes its own path. The first only stores a plain
 * string and a resource address. The second puts one icon over the last '?' of the given text. The
 * third builds a preset text from the type. The button text and button background getters hold
 * values only after the preset path has run for TYPE_NEW_PUBLIC.
 */
package com.torrovex.video.chat.msgcontent;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.live.immsgmodel.AbsBaseMsgContent;

import app.gift2.GiftStatsReporter;
import app.user.session.UserSession;
import com.app.live.utils.CenteredImageSpan;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.config.DrawableImageSpan;
import app.config.FeatureFlags;
import app.config.ServerUrls;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ParcelCreator")
public class SpanTextMsgContent extends AbsBaseMsgContent {
    /**
     * Placeholder tokens passed into the preset string as format arguments. Token i is covered by
     * the bitmap at index i of mResourceIds. The loop indexes both lists with the same i, so
     * mResourceIds can hold at most as many ids as there are tokens here.
     */
    public static final String[] textspans = new String[]{"textspan1", "textspan2"};
    private SpannableString text;
    private String textStr;
    public static final int TYPE_NEW_PUBLIC = 1;
    public static final int TYPE_ROULE_STAR = 2;
    private int type = 0;
    private String mResourceUrl;
    private List<Integer> mResourceIds = new ArrayList<>();
    private String mBtnText = "";
    private int mBtnResource = 0;


    public SpanTextMsgContent(String textStr, String mResourceUrl, int type) {
        this.textStr = textStr;
        this.mResourceUrl = mResourceUrl;
        this.type = type;
    }


    /**
     * The int goes to decodeResource as the drawable id of the icon. The type field keeps its
     * default 0, so reportShow makes no call for these messages.
     */
    public SpanTextMsgContent(String text, int type) {
        this.text = getRouletteResult(text, type);
    }

    /**
     * type must be stored before getDataByType runs, because that method switches on the field.
     */
    public SpanTextMsgContent(int type) {
        this.type = type;
        text = getDataByType();
    }

    /**
     * Only TYPE_NEW_PUBLIC reports; other types return without a call.
     */
    public void reportShow(String vid) {
        if (type == TYPE_NEW_PUBLIC) {
            GiftStatsReporter.reportMsgAction(vid, 11, 1 , 1);
        }
    }

    /**
     * For any type other than TYPE_NEW_PUBLIC, the string stays empty and no ids are added, so the
     * result is an empty text with no spans.
     */
    private SpannableString getDataByType() {
        String str = "";
        switch (type) {
            case TYPE_NEW_PUBLIC:
                str = AppState.getApplication().getString(R.string.text_newuser_msg, textspans[0], textspans[1]);
                mResourceIds.add(R.drawable.ic_new_user);
                mResourceIds.add(R.drawable.icon_newuser_gift_msg);
                mBtnResource = R.drawable.icon_rect_white;
                mBtnText = AppState.getApplication().getString(R.string.text_newuser_msg_btn);
                break;
        }

        SpannableString spanStr = new SpannableString(str);
        int position;
        // Each token found by indexOf is covered exactly by its decoded bitmap. For example,
        // "textspan1" found at index 10 is spanned from 10 to 19, because the token has nine
        // characters.
        for (int i = 0, size = mResourceIds.size(); i < size; i++) {
            position = str.indexOf(textspans[i]);
            Bitmap bitmap;
            bitmap = BitmapFactory.decodeResource(AppState.getApplication().getResources(), mResourceIds.get(i));

            spanStr.setSpan(new CenteredImageSpan(
AppState.getApplication().getApplicationContext(), bitmap, ImageSpan.ALIGN_BASELINE),
                    position, position + textspans[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanStr;
    }

    public String getStrContent() {
        return textStr;
    }

    public SpannableString getContent() {
        return text;
    }

    public int getType() {
        return type;
    }


    private SpannableString getRouletteResult(String text, int type) {
        // The icon is scaled to 15 dp square, so its size does not depend on the drawable's own
        // resolution.
        Bitmap myStar = BitmapFactory.decodeResource(AppState.getApplication().getResources(), type);
        Bitmap newbmp1 = Bitmap.createScaledBitmap(myStar, DensityUtil.dpToPx(15f), DensityUtil.dpToPx(15f), true);
        // Only the last '?' gets the icon. In "a?b?", pos is 3 and the span covers that one
        // character.
        int pos = text.lastIndexOf("?");
        SpannableString spanString = new SpannableString(text);
        DrawableImageSpan imageSpan = new DrawableImageSpan(AppState.getApplication(),
                newbmp1, ImageSpan.ALIGN_BOTTOM);
        spanString.setSpan(imageSpan, pos, pos + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }


    /**
     * Returns "" when the live info is null. Otherwise it joins the base address, the fixed path
     * and the query, e.g. ...index.html?tab=2&nowind=0, then &host=test only when testHost is set,
     * then &vuid=, &vid= and &country_code= taken from the live info and the current account.
     */
    public static String getLeaderBoardNewUrl(VideoDataInfo curLiveInfo) {
        if (curLiveInfo == null) return "";

        StringBuilder urlBuilder = new StringBuilder(ServerUrls.h5BaseUrl());
        urlBuilder.append("/app/liverank/dist/index.html?");
        urlBuilder.append("tab=" + 2 + "&nowind=0");

        if (FeatureFlags.testHost) {
            urlBuilder.append("&host=").append("test");
        }

        urlBuilder.append("&vuid=").append(curLiveInfo.getUserId());
        urlBuilder.append("&vid=").append(curLiveInfo.getVid());
        urlBuilder.append("&country_code=").append(UserSession.getInstance().getCurrentAccount().countryCode);

        return urlBuilder.toString();
    }

    public int getBtnResource() {
        return mBtnResource;
    }

    public String getBtnText() {
        return mBtnText;
    }

    public String getmResourceUrl() {
        return mResourceUrl;
    }

    public void setmResourceUrl(String mResourceUrl) {
        this.mResourceUrl = mResourceUrl;
    }

}
