/*
 * Shows one chat picture on a full-screen page. start packs a local URI and a network value into
 * the intent. initViews prefers the local URI; otherwise it parses the network value as JSON and
 * takes RemoteUri, or ThumbUri when RemoteUri is empty. Tapping the background closes the page.
 */
package com.app.letter.view.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.view.XRoundRectImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class BigPictureActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context, String localUri, String netUrl) {
        Intent intent = new Intent();
        intent.setClass(context, BigPictureActivity.class);
        intent.putExtra("ext_local_uri", localUri);
        intent.putExtra("ext_net_url", netUrl);
        // Starting an activity from a non-Activity context such as the application requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public View backgroundView;
    public XRoundRectImageView imageView;

    public String localUri;
    public String netUrl;
    public String imageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigpic);
        initViews();
    }

    public final void initViews() {
        imageView = (XRoundRectImageView) findViewById(R.id.image_big);

        backgroundView = findViewById(R.id.layout_bg);
        backgroundView.setOnClickListener(this);

        localUri = getIntent().getStringExtra("ext_local_uri");
        netUrl = getIntent().getStringExtra("ext_net_url");

        // Example: with an empty localUri and netUrl {"ThumbUri":"t","RemoteUri":""}, imageUrl
        // becomes "t".
        if (!TextUtils.isEmpty(localUri)) {
            imageUrl = localUri;
        } else if (!TextUtils.isEmpty(netUrl)) {
            try {
                JSONObject object = new JSONObject(netUrl);
                String thumb = object.optString("ThumbUri");
                String remote = object.optString("RemoteUri");
                if (TextUtils.isEmpty(remote)) {
                    imageUrl = thumb;
                } else {
                    imageUrl = remote;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // chat_pic_bg is passed along with the chosen URL, which may be null when both extras are
        // empty.
        imageView.displayImage(imageUrl, R.drawable.chat_pic_bg);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
