/*
 * Shows an account's tags as rounded, colored labels in a flow layout. onCreateViewHolder inflates
 * the layout and wraps it in a TagViewHolder. onBindViewHolder fetches the HOME_PAGE item and
 * passes it to configView, which reads the AccountInfo in the item's extra and adds one label per
 * tag through addTagView. Each tag code yields two colors: a faint background from
 * parseTagBackgroundColor, and the text and border color from parseTagTextColor.
 */
package app.homepage.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.DensityUtil;
import app.refresh.index.VideoListItem;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.live.uicommon.R;
import com.app.user.account.AccountInfo;
import com.app.user.hostTag.model.TagModel;
import com.app.view.FlowTagLayout;

import java.util.List;

public class TagCard extends BaseCard {



    /**
     * The constructor stores the holder as the item view's plain tag, which is how configView
     * finds it; the keyed card_id tag lives in a separate slot, so the two do not clash.
     */
    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public FlowTagLayout tagLayout;

        public TagViewHolder(View itemView) {
            super(itemView);

            tagLayout = (FlowTagLayout) itemView.findViewById(R.id.ftl_imp);

            itemView.setTag(this);

        }

        public static FlowTagLayout getTagLayout(TagViewHolder viewHolder) {
            return viewHolder.tagLayout;
        }
    }

    /**
     * Returns white for an empty code or one Color.parseColor rejects. A code with no leading #
     * gets the 1A alpha prefix, so FF0000 becomes #1AFF0000, a faint red; a code already starting
     * with # is parsed as given, with no alpha added.
     */
    public static int parseTagBackgroundColor(String tagColor) {
        int parseColor = Color.WHITE;
        if (TextUtils.isEmpty(tagColor))
            return parseColor;

        String tColor = tagColor;
        if (!tagColor.startsWith("#") )
            tColor = "#1A" + tagColor;//1a表示透明度10%

        try{
            parseColor = Color.parseColor(tColor);
        }catch (Exception e){
            e.printStackTrace();
        }

        return parseColor;
    }

    /**
     * Same rules as the background parser but opaque, with black as the fallback: FF0000 becomes
     * #FF0000.
     */
    public static int parseTagTextColor(String tagColor) {
        int parseColor = Color.BLACK;
        if (TextUtils.isEmpty(tagColor))
            return parseColor;

        String tColor = tagColor;
        if (!tagColor.startsWith("#") )
            tColor = "#" + tagColor;

        try{
            parseColor = Color.parseColor(tColor);
        }catch (Exception e){
            e.printStackTrace();
        }

        return parseColor;
    }

    /**
     * Builds a new label and appends it. Tags with an empty code or description are skipped, so
     * the layout can hold fewer children than the tag list. The border is 1 px in the text color,
     * and the corner radius of 46 is in pixels, not dp.
     */
    public final void addTagView(TagModel tagModel, ViewGroup tagLayout, Context context) {
        if(tagLayout == null || tagModel == null
                || TextUtils.isEmpty(tagModel.getTagCode()) || TextUtils.isEmpty(tagModel.getTagDesc()))
            return;

        GradientDrawable bg = new GradientDrawable();
        String tagCode = tagModel.getTagCode().toUpperCase();
        bg.setColor(parseTagBackgroundColor(tagCode));
        bg.setCornerRadius(46);
        bg.setStroke(1,parseTagTextColor(tagCode));

        TextView tagView = new TextView(context);
        tagView.setTextColor(parseTagTextColor(tagCode));
        tagView.setPaddingRelative(DensityUtil.dipToPx(10), DensityUtil.dipToPx(4), DensityUtil.dipToPx(10), DensityUtil.dipToPx(4));
        tagView.setGravity(Gravity.CENTER);
        tagView.setSingleLine(true);
        tagView.setText(tagModel.getTagDesc());
        tagView.setTextSize(14);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // setMargins fills left and right; the start and end calls repeat 5 dp so the side margins
        // also hold in right-to-left layouts.
        layoutParams.setMargins(DensityUtil.dipToPx(5), DensityUtil.dipToPx(10), DensityUtil.dipToPx(5),0);
        layoutParams.setMarginStart(DensityUtil.dipToPx(5));
        layoutParams.setMarginEnd(DensityUtil.dipToPx(5));

        tagView.setBackground(bg);

        tagView.setLayoutParams(layoutParams);

        tagLayout.addView(tagView);
    }

    /**
     * Restyles an existing TextView in place. Unlike addTagView it draws no border and does not
     * upper-case the code. Views that are not TextViews, and tags missing a code or description,
     * stay as they were.
     */
    public void bindTagView(TagModel tagModel, View tagView, Context context) {
        if(tagView instanceof TextView
                && tagModel != null
                && !TextUtils.isEmpty(tagModel.getTagCode())
                && !TextUtils.isEmpty(tagModel.getTagDesc())) {
            TextView textView = (TextView) tagView;

            GradientDrawable bg = new GradientDrawable();
            bg.setColor(parseTagBackgroundColor(tagModel.getTagCode()));
            bg.setCornerRadius(46);
            textView.setBackground(bg);
            textView.setTextColor(parseTagTextColor(tagModel.getTagCode()));
            textView.setText(tagModel.getTagDesc());
        }
    }

    @Override
    public void configView(View targetView, VideoListItem itemData, int position, Context context) {
        mCardDataBO = itemData;

        Object tagObject = targetView.getTag();

        if (!(tagObject instanceof TagViewHolder)) {
            return;
        }

        TagViewHolder tagViewHolder = (TagViewHolder) tagObject;

        // extra must be an AccountInfo or null, since any other type makes this cast throw; with
        // null the layout keeps its previous labels.
        AccountInfo accountInfo = (AccountInfo) mCardDataBO.extra;
        if (accountInfo != null) {
            final List<TagModel> tagMaps = accountInfo.tags;
            TagViewHolder.getTagLayout(tagViewHolder).removeAllViews();

            // A null tag list leaves the layout empty, because its views were removed just above.
            if(tagMaps == null)
                return;

            // The layout was emptied above, so its child count is 0 here. This branch runs only
            // for an empty list, where the loop binds nothing, and every non-empty list takes the
            // rebuild branch.
            if(TagViewHolder.getTagLayout(tagViewHolder).getChildCount() == tagMaps.size()) {
                for(int i=0; i<tagMaps.size(); i++) {
                    TagModel tagModel = tagMaps.get(i);
                    bindTagView(tagModel, TagViewHolder.getTagLayout(tagViewHolder).getChildAt(i), context);
                }
            }
            else {
                TagViewHolder.getTagLayout(tagViewHolder).removeAllViews();

                for(TagModel tagModel: tagMaps) {
                    addTagView(tagModel, TagViewHolder.getTagLayout(tagViewHolder), context);
                }
            }

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String who) {
        if (null == holder || null == holder.itemView || null == context) {
            return;
        }

        int dataSize = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, who).size();
        if (position < 0 || position > dataSize - 1) {
            return;
        }
        VideoListItem cardData = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, who).get(position);
        configView(holder.itemView, cardData, position, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String who) {
        View view = LayoutInflater.from(context).inflate(R.layout.other_people_page_profile_tags, parent, false);
        view.setTag(R.id.card_id, this);
        return new TagViewHolder(view);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String who, Context context) {
        return null;
    }
}
