/*
 * Lays out a full-width activity header in a staggered home-page grid, with an HTML description
 * over a background banner. Binding looks up the item for a page tag, and configView reads "desc"
 * and "background" from the item's JSON extra. After the text is laid out, a posted task sizes the
 * image and card, either clamping the text to two-thirds of the screen height or wrapping the
 * content. It then loads the banner, falling back to a bundled default image. Once an image is
 * shown, the card listener is notified so the grid can relayout.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.uicommon.R;
import com.app.live.utils.ImageUtils;
import com.app.view.ServerFrescoImage;

import app.config.AppDiagnostics;
import app.config.ThrowableHolder;
import app.net.callback.DensityUtil;
import app.refresh.index.VideoListItem;

import org.json.JSONObject;

public class VideoActivityHeaderCard extends BaseCard {

    /**
     * Holder root from the most recent bind; getViewTop reads it, so it is only set once
     * onBindViewHolder has run.
     */
    public View itemView;
    public Context context;
    /**
     * Space left under the height limit once the description is laid out; a negative value means
     * the text overflows.
     */
    public int mOffset = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String pageTag) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_short_act_header, parent, false);
        // Stored under its own key, so it does not clash with the holder the constructor puts in
        // the plain tag.
        view.setTag(R.id.card_id, this);
        return new VideoActivityHeaderCardHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String pageTag) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        int size = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, pageTag).size();
        // Positions outside the list for this page tag are skipped, so get() below never goes out
        // of range.
        if (position < 0 || position > size - 1) {
            return;
        }
        VideoListItem videoCardItem = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, pageTag).get(position);
        itemView = holder.itemView;
        configView(itemView, videoCardItem, position, context);
    }

    public int getViewTop() {
        return itemView.getTop();
    }

    @Override
    public void configView(View view, final VideoListItem mCardDataBO, final int position, Context context) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The cast needs the item to sit in a RecyclerView using a StaggeredGridLayoutManager;
        // full span lets the header cross every column.
        StaggeredGridLayoutManager.LayoutParams staggeredLayoutParams = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
        staggeredLayoutParams.setFullSpan(true);

        this.mCardDataBO = mCardDataBO;
        this.context = context;

        // The holder constructor stored itself as the plain tag, which is how it is found here.
        VideoActivityHeaderCardHolder holder = (VideoActivityHeaderCardHolder) view.getTag();
        JSONObject val = (JSONObject) mCardDataBO.extra;

        if(val == null){
            return;
        }

        // Height the text may use: two-thirds of the screen minus 170dp. With a 1920 px screen at
        // 3x density, this is 1280 - 510 = 770 px.
        final int limit = DensityUtil.getScreenHeight()*2/3-DensityUtil.dpToPx(170);
        TextView tx = holder.text;
        // A recycled view may still carry a clamp from its last bind; clampLines only clamps when
        // this is unlimited.
        tx.setMaxLines(Integer.MAX_VALUE);
        tx.setText(Html.fromHtml(val.optString("desc")));

        final String url = val.optString("background");

        // Posted so it runs after the new text is laid out and getHeight() gives its real height.
        tx.post(new Runnable(){
            public void run() {
                mOffset = limit - holder.text.getHeight();
                // Text taller than the limit, e.g. 900 px against 770: the image and card are
                // pinned to two-thirds of the screen (1280 px) and the text is cut.
                if(mOffset < 0){
                    ViewGroup.LayoutParams params = holder.image.getLayoutParams();
                    params.width = DensityUtil.getScreenWidth();
                    params.height = DensityUtil.getScreenHeight()*2/3;
                    holder.image.setLayoutParams(params);

                    ViewGroup.LayoutParams paramsi = view.getLayoutParams();
                    StaggeredGridLayoutManager.LayoutParams params2 = (StaggeredGridLayoutManager.LayoutParams)paramsi;
                    params2.width = DensityUtil.getScreenWidth();
                    params2.height = DensityUtil.getScreenHeight()*2/3;
                    view.setLayoutParams(params2);

                    clampLines(holder.text, limit);
                }else{
                    // Text fits, e.g. 400 px: the image grows to 170dp plus the text height (510 +
                    // 400 = 910 px) and the card wraps its content.
                    ViewGroup.LayoutParams params = holder.image.getLayoutParams();
                    params.width = DensityUtil.getScreenWidth();
                    params.height = DensityUtil.dpToPx(170) + holder.text.getHeight();
                    holder.image.setLayoutParams(params);

                    ViewGroup.LayoutParams paramsv = view.getLayoutParams();
                    paramsv.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    view.setLayoutParams(paramsv);
                }
                // The banner loads only after sizing, so it is drawn into the final bounds.
                loadBanner(url, holder.image);
            }
        });
    }

    public final void showDefaultBanner(final ServerFrescoImage imageView) {
        imageView.setVisibility(View.VISIBLE);
        imageView.displayImageByTag("activity_default_banner.webp");
        imageView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the listener runs after the new image is set on the view.
                mListener.onItemUpdated(8, mCardDataBO);
            }
        });
    }

    /**
     * Each outcome of the load ends with the listener notified: a real bitmap is shown directly,
     * while a null bitmap or a failure goes to the default banner.
     */
    public final void loadBanner(String url, final ServerFrescoImage imageView) {
        ImageUtils.ImageLoadListener imageLoadListener = new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (null != loadedImage) {
                    imageView.setImageBitmap(loadedImage);
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onItemUpdated(8, mCardDataBO);
                        }
                    });
                } else {
                    showDefaultBanner(imageView);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                showDefaultBanner(imageView);
            }
        };
        ImageUtils.loadImage(url, true, true, imageLoadListener);
    }

    public final void clampLines(TextView tv,int limit) {
        int maxLines = tv.getMaxLines();
        // Clamps only while the line count is still unlimited; configView resets it before each
        // bind.
        if(maxLines == Integer.MAX_VALUE){
            for (int i = 0; i < tv.getLineCount(); i++) {
                Rect rRect = new Rect();
                tv.getLineBounds(i, rRect);
                if(rRect.bottom > limit ){
                    //设置最大显示行数
                    tv.setMaxLines(i);
                    break;
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String pageTag, Context context) {
        return null;
    }

    /**
     * Caches the banner and text views and registers itself as the root's tag for configView to
     * read back.
     */
    public static class VideoActivityHeaderCardHolder extends RecyclerView.ViewHolder {
        public final ServerFrescoImage image;
        public final TextView text;

        public VideoActivityHeaderCardHolder(View root) {
            super(root);
            image = (ServerFrescoImage) root.findViewById(R.id.short_header_img);
            text = (TextView) root.findViewById(R.id.short_header_txt);
            root.setTag(this);

        }
    }
}
