/*
 * Shows one collected message in full, taken from the serialized entry that launch puts in the
 * intent. onCreate reads that entry, binds the views and then decodes its Base64 content into a
 * message object whose type picks the layout: text, image, or a system message with tappable skip
 * links. For text and image messages the sender line names the group for the group variants and
 * the user otherwise. The date line is filled from the entry's add time for every type the parser
 * accepts.
 */
package com.app.letter.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.letter.message.LetterMsgCollectListMessage;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.view.adapter.MsgCollectListAdapter;
import com.app.letter.view.chat.LetterChatAdapter;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.view.AutoRtlImageView;
import com.app.view.ChatXRoundRectImageView;
import com.im.imlogic.utils.Base64Utils;

import app.letter.chat.MessageJsonUtil;
import app.net.callback.DensityUtil;
import app.context.AppState;
import app.util.helper.TimeUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏消息详情 页
 */
public class MsgCollectDetailedActivity extends BaseActivity {
    private TextView descText;
    private ChatXRoundRectImageView descImage;
    private TextView infoText;
    private TextView dateText;
    private LinearLayout descLayout;
    private LinearLayout skipLayout;
    private FrameLayout descContainer;
    /**
     * Read from the intent in onCreate before initData runs. initData dereferences it without a
     * check, so the screen relies on launch always supplying the extra.
     */
    private LetterMsgCollectListMessage.MsgCollectResult result = null;

    public static void launch(Context context, LetterMsgCollectListMessage.MsgCollectResult result) {
        if (context == null) {
            return;
        }
        Intent intent = BaseActivity.getBaseIntent(context, MsgCollectDetailedActivity.class);
        // The entry travels as a Serializable extra under the key "result", which onCreate reads
        // back with the same key.
        intent.putExtra("result", result);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_collect_detailed);
        result = (LetterMsgCollectListMessage.MsgCollectResult) getIntent().getSerializableExtra("result");
        initView();
        initData();
    }

    private void initView() {
        initTitleBar();
        descText = findViewById(R.id.des_tv);
        descImage = findViewById(R.id.des_img);
        infoText = findViewById(R.id.info_tv);
        dateText = findViewById(R.id.date_tv);
        descLayout = findViewById(R.id.des_tv_lin);
        skipLayout = findViewById(R.id.chat_item_skip);
        descContainer = findViewById(R.id.des_lin);
    }

    private void initTitleBar() {
        TextView leftText = findViewById(R.id.title_left);
        leftText.setVisibility(View.GONE);
        ImageView leftImg = (AutoRtlImageView) findViewById(R.id.img_left);
        leftImg.setVisibility(View.VISIBLE);
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleText = findViewById(R.id.title_text);
        titleText.setText(AppState.getAppContext().getResources().getString(R.string.letter_collect_detailed_list_title));
        titleText.setVisibility(View.VISIBLE);
        TextView rightText = findViewById(R.id.title_right);
        rightText.setVisibility(View.GONE);
    }

    private void initData() {
        // The content field is Base64 text; the decoded bytes are turned into a String with the
        // platform default charset before JSON parsing.
        String contentStr = new String(Base64Utils.decode(result.getContent()));
        BaseMsg baseMsg = MessageJsonUtil.parseBaseMsg(contentStr);
        // When parsing fails, the method returns before any view is bound, so even the date line
        // keeps its layout default.
        if (baseMsg == null) {
            return;
        }
        switch (baseMsg.type) {
            // text messages, 1048577 being the group variant
            case 1:
            case 1048577:
                // Text messages use a white background. The skip container is cleared but its
                // visibility is left unchanged.
                descContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
                skipLayout.removeAllViews();
                descText.setText(baseMsg.content + "");
                descLayout.setVisibility(View.VISIBLE);
                descImage.setVisibility(View.GONE);
                if (baseMsg.type == 1048577) {
                    infoText.setText(this.getResources().getString(R.string.letter_collect_list_from, baseMsg.gname + ""));
                } else {
                    infoText.setText(this.getResources().getString(R.string.letter_collect_list_from, baseMsg.uname + ""));
                }
                break;
            // image messages, 1048581 being the group variant
            case 5:
            case 1048581:
                // Image messages use a light grey background, with the text block hidden and the
                // image view shown.
                descContainer.setBackgroundColor(Color.parseColor("#F8F8F8"));
                String imgUrl = "";
                // The image URL comes from the JSON in extra1, with RemoteUri preferred over
                // imageUrl. If extra1 is empty, has neither key or is not valid JSON, imgUrl stays
                // empty and the default cover is displayed.
                if (!TextUtils.isEmpty(baseMsg.extra1)) {
                    JSONObject object;
                    try {
                        object = new JSONObject(baseMsg.extra1);
                        if (object.has("RemoteUri")) {
                            imgUrl = object.optString("RemoteUri");
                        } else if (object.has("imageUrl")) {
                            imgUrl = object.optString("imageUrl");
                        }
                        object.optInt("width");
                        object.optInt("height");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                descLayout.setVisibility(View.GONE);
                descImage.setVisibility(View.VISIBLE);
                descImage.displayImage(imgUrl, R.drawable.default_game_cover);
                if (baseMsg.type == 1048581) {
                    infoText.setText(this.getResources().getString(R.string.letter_collect_list_from, baseMsg.gname + ""));
                } else {
                    infoText.setText(this.getResources().getString(R.string.letter_collect_list_from, baseMsg.uname + ""));
                }
                break;
            // system message with skip links
            case 2:
                descContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // System messages parse their skip links from extra. The sender line always uses
                // the user name, since this type has no group variant.
                final List<LetterChatInfo.SysSkipInfo> skipInfos = LetterChatInfo.parseSysSkipInfos(baseMsg.extra);
                descText.setText(baseMsg.content + "");
                descLayout.setVisibility(View.VISIBLE);
                descImage.setVisibility(View.GONE);
                infoText.setText(this.getResources().getString(R.string.letter_collect_list_from, baseMsg.uname + ""));
                // Links are rebuilt from scratch each time. A null or empty list hides the
                // container entirely.
                if (skipInfos != null && skipInfos.size() > 0) {
                    skipLayout.removeAllViews();
                    skipLayout.setVisibility(View.VISIBLE);
                    final int size = skipInfos.size();
                    for (int i = 0; i < size; i++) {
                        final int index = i;
                        LetterChatInfo.SysSkipInfo skipInfo = skipInfos.get(index);
                        // Null entries are skipped, so the number of links shown can be smaller
                        // than the list size.
                        if (skipInfo == null) continue;
                        View skipView = LayoutInflater.from(this)
                                .inflate(R.layout.letter_chat_sys_collect_item_skip, null);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The 8 dp bottom margin is added only when there are two or more links; a
                        // single link gets no spacing.
                        if (size > 1) {
                            params.bottomMargin = DensityUtil.dpToPx(8.0F);
                        }
                        skipLayout.addView(skipView, index, params);
                        TextView skipText = (TextView) skipView.findViewById(R.id.skip_text);
                        // Setting the flags replaces the paint's existing flags with the underline
                        // flag alone. Anti-aliasing is therefore switched back on in the next
                        // call.
                        skipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                        skipText.getPaint().setAntiAlias(true);//抗锯齿
                        // Links whose type is outside the banner range get the unsupported-message
                        // text but still keep their click handler. Inside the range, the type
                        // matching banner item data 12 shows the level-page label, and every other
                        // type shows the link's own text.
                        if (LetterChatAdapter.isWithinBannerRange(skipInfo.type)) {
                            if (skipInfo.type == AppState.getActions().getBannerItemData(12)) {
                                skipText.setText(R.string.skip_to_level_page);
                            } else {
                                skipText.setText(skipInfo.text);
                            }
                        } else {
                            skipText.setText(R.string.letter_unsupport_msg_type);
                        }
                        // The click handler reads the link from the view's tag instead of
                        // capturing the loop variable.
                        skipText.setTag(skipInfo);
                        skipText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Object tag = v.getTag();
                                if (tag != null && tag instanceof LetterChatInfo.SysSkipInfo) {
                                    LetterChatInfo.SysSkipInfo skipInfo = (LetterChatInfo.SysSkipInfo) tag;
                                    // The position is passed one-based; for example, the first
                                    // link sends 1 and the third sends 3.
                                    MsgCollectListAdapter.gotoPage(MsgCollectDetailedActivity.this, skipInfo, index + 1, 1L);
                                }
                            }
                        });
                    }
                } else {
                    skipLayout.removeAllViews();
                    skipLayout.setVisibility(View.GONE);
                }
                break;
            // Unknown types change no views, so only the date line is updated.
            default:
                break;
        }
        dateText.setText(TimeUtils.formatDate(result.getAddtime()));
    }
}
