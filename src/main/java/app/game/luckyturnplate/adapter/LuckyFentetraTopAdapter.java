/*
 * Supplies the rows of a flipping list of top entries: getView inflates or reuses a data-binding
 * layout, and bindTopInfo fills its text view with a localized sentence built from the user name
 * and gift count. The sentence holds the literal token "gift_image", which is covered by an image
 * span once the gift picture finishes loading, or by a bundled gift icon if loading fails. Loading
 * is asynchronous and rows are recycled, so the text view's tag holds the spannable most recently
 * built for it. Each load callback checks that tag before writing, so a late result cannot land on
 * a row now showing another entry.
 */
package app.game.luckyturnplate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.app.game.luckyturnplate.bean.LuckyFentetraTopInfo;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;
import com.app.livesdk.databinding.LuckyFentetraFipperViewBinding;

import app.config.DrawableImageSpan;
import app.config.ThrowableHolder;
import app.net.callback.DensityUtil;
import app.live.config.UIUtils;

import java.util.List;

public class LuckyFentetraTopAdapter extends BaseAdapter {

    /**
     * Backing list, held by reference as passed to the constructor; a null list reports zero rows.
     */
    public List<LuckyFentetraTopInfo> items;

    public LuckyFentetraTopAdapter(List<LuckyFentetraTopInfo> items) {
        this.items = items;
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LuckyFentetraFipperViewBinding binding;
        // A recycled row carries its binding in the root view's tag, set right after inflation, so
        // the binding is read back instead of inflated again; that tag must not be used for
        // anything else.
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.lucky_fentetra_fipper_view, parent, false);
            View view = binding.getRoot();
            view.setTag(binding);
            convertView = view;
        } else {
            binding = (LuckyFentetraFipperViewBinding) convertView.getTag();
        }
        LuckyFentetraTopInfo info = items.get(position);
        bindTopInfo(convertView.getContext(),info,binding);
        return convertView;
    }

    /**
     * Returns without touching the row when info is null, leaving whatever text the recycled view
     * held. Otherwise it formats the string resource with uname and giftNum, finds the first
     * "gift_image" token and starts a preload of the gift image. The view's text is set only
     * inside the load callbacks, so the sentence appears once loading ends one way or the other.
     */
    public final void bindTopInfo(final Context context, LuckyFentetraTopInfo info,
                                  final LuckyFentetraFipperViewBinding binding) {
        if (info == null) {
            return;
        }
        String uname = info.getUname();
        String giftNum = info.getGiftNum();
        String text = UIUtils.getResources2().getString(R.string.lucky_fentetra_top_list_text_tip, uname, giftNum);
        // Offset of the placeholder in the formatted text; if the text were "Ann sent 3
        // gift_image", index would be 11 and the span would cover offsets 11 to 21.
        final int index = text.indexOf("gift_image");
        final SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // Tagging the view with this exact spannable marks it as the current content; a later bind
        // of the same recycled view replaces the tag, and callbacks from this call then stop at
        // their check.
        binding.topInfoText.setTag(spannable);
        CommonsSDK.preloadImage(info.getGiftImg(), true, true,
                new ImageUtils.ImageLoadListener() {

                    @Override
                    public void onLoadingComplete(String result, View view,
                                                  Bitmap bitmap) {
                        // Identity comparison, not equals: only the spannable from the latest bind
                        // of this view passes, even if an older one has the same text.
                        if (binding.topInfoText.getTag() != spannable) {
                            return;
                        }
                        ImageSpan span = new DrawableImageSpan(context, bitmap);
                        final Rect bounds = span.getDrawable().getBounds();
                        int height = binding.topInfoText.getHeight();
                        // The drawable is forced to 20dp by 20dp with its top at 0, keeping its
                        // left edge, whatever the bitmap's own size.
                        span.getDrawable().setBounds(
                                bounds.left,
                                0,
                                DensityUtil.dp2px(20.0F) + bounds.left,
                                DensityUtil.dp2px(20.0F));


                        // The span replaces exactly the ten characters of the token; exclusive
                        // ends mean text inserted at either edge does not join the span.
                        spannable.setSpan(span, index,
                                ("gift_image").length() + index,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        binding.topInfoText.setText(spannable);

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                ThrowableHolder failReason) {
                        if (binding.topInfoText.getTag() != spannable) {
                            return;
                        }
                        // On failure the bundled gift icon takes the picture's place; if it cannot
                        // be resolved, nothing is set and the row's text stays as it was.
                        Drawable drawable = ContextCompat.getDrawable(context,R.drawable.gift_icon);
                        if (drawable != null) {
                            ImageSpan span = new DrawableImageSpan(drawable);
                            final Rect bounds = span.getDrawable().getBounds();
                            int height = binding.topInfoText.getHeight();
                            span.getDrawable().setBounds(
                                    bounds.left,
                                    0,
                                    DensityUtil.dp2px(20.0F) + bounds.left,
                                    DensityUtil.dp2px(20.0F));
                            spannable.setSpan(span, index,
                                    ("gift_image").length() + index,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            binding.topInfoText.setText(spannable);
                        }
                    }
                });
    }
}
