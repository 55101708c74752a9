/*
 * Shows one chat image full screen and closes when the background is tapped. start puts a local
 * URI and a network JSON string into the intent. onCreate sets the layout and calls init, which
 * prefers a non-empty local URI and otherwise takes RemoteUri from the JSON, falling back to
 * ThumbUri, then loads the chosen address over a placeholder drawable.
 */
package com.cmcm.letter.view.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.livesdk.R;
import com.cmcm.view.XRoundRectImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大图界面
 */

public class BigPictureActivity extends BaseActivity implements View.OnClickListener {

    public XRoundRectImageView bigImage;
    public View mRootView;

    public String localUri;
    public String netUrl;
    public String imageUrl;

    /**
     * Either extra may be null; init decides which one is used.
     */
    public static void start(Context context, String localUri, String netUrl) {
        Intent intent = new Intent();
        intent.setClass(context, BigPictureActivity.class);
        intent.putExtra("ext_local_uri", localUri);
        intent.putExtra("ext_net_url", netUrl);

        // Starting an activity from a non-Activity context needs a new task. The flag is added
        // on every OS version.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public final void init() {
        bigImage = (XRoundRectImageView) findViewById(R.id.image_big);
        mRootView = findViewById(R.id.layout_bg);
        mRootView.setOnClickListener(this);

        localUri = getIntent().getStringExtra("ext_local_uri");
        netUrl = getIntent().getStringExtra("ext_net_url");

        // A non-empty local URI wins and netUrl is not parsed at all. Example: with no local URI
        // and netUrl {"ThumbUri":"t","RemoteUri":""}, imageUrl becomes "t", because optString
        // gives an empty string for a blank or absent key.
        if (!TextUtils.isEmpty(localUri)) {
            imageUrl = localUri;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(netUrl);
                String ThumbUri = jsonObject.optString("ThumbUri");
                String RemoteUri = jsonObject.optString("RemoteUri");
                if (TextUtils.isEmpty(RemoteUri)) {
                    imageUrl = ThumbUri;
                } else {
                    imageUrl = RemoteUri;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        bigImage.displayImage(imageUrl, R.drawable.chat_pic_bg);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bigpic);

        init();
    }
}
