/*
 * Builds the rows of the summary list shown when a live broadcast ends. Each adapter position
 * becomes a fixed item id through one of two id tables, and that id picks one of four row layouts.
 * Every row reads the one shared LiveEndInfo set by updateData, which also works out the letter
 * rating that the academy row reports when clicked. The rating row plays an animated grade image,
 * then swaps to a second image at its last frame, and clears the shared radarAnimate flag for
 * later radar binds. Info rows reuse one layout for several metrics and fill a nested list of tip
 * strings through InfoListAdapter.
 */
package com.app.live.activity.uplivend;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.activity.uplivend.widget.RadarView;
import com.app.livesdk.R;
import com.app.notification.ActivityAct;
import com.app.util.UserUtils;
import com.app.view.ServerFrescoImage;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.live.endpage.model.LiveEndInfo;
import com.app.live.activity.uplivend.widget.RadarItem;
import app.live.stats.StatsReporter;

public class NewUpLiveEndAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by every holder at bind time and replaced only by updateData. When it is null the
     * radar shows placeholders and the rating and info rows bind nothing.
     */
    public LiveEndInfo upLiveEndInfo;
    /**
     * Holds the letter grade from updateRating and stays empty until data with a rate has arrived.
     * The academy row sends it with its click report.
     */
    public String rating = "";
    /**
     * Fixed for the adapter's lifetime, so updateData can change which ids the positions map to
     * but never the row count.
     */
    public final int itemCount;
    public RadarView.OnRadarTextClickListener radarTextClickListener;
    public RadarView.OnRadarAnimationEndListener radarAnimationEndListener;
    /**
     * Passed to the radar on each bind with data. updateDetail sets it to false, so any radar bind
     * that runs after a rating-row bind is not animated.
     */
    public boolean radarAnimate = true;
    /**
     * Chooses the id table. Values above 8 use the nine-entry ItemType and smaller values use the
     * eight-entry SimpleItemType. Positions wrap modulo this count.
     */
    public int typeCount;

    /**
     * Stable ids are on, so getItemId must return the same id for the same position until
     * updateData changes typeCount.
     */
    public NewUpLiveEndAdpater(int typeCount, int itemCount) {
        this.typeCount = typeCount;
        this.itemCount = itemCount;
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public long getItemId(int position) {
        // Wraps the position, then reads the id at that index in the chosen table. With typeCount
        // 9, position 1 gives 0x1001, the tips row. With typeCount 8, position 1 gives 0x1002, the
        // radar. With itemCount 18 and typeCount 9, position 10 wraps to index 1.
        if(typeCount > 8){
            return ItemType.idAt(position % typeCount);
        } else{
            return SimpleItemType.idAt(position % typeCount);
        }

    }

    // view types: 1 radar, 2 info item, 3 rating detail, 4 academy entry
    @Override
    public int getItemViewType(int position) {
        // The id fits in an int because every table id is a small constant. The rating id and the
        // radar id have their own layouts, 0x1009 selects the academy entry, and any other id is
        // treated as an info row.
        int type = (int)getItemId(position);
        switch (type) {
            case 0x1000:
                return 3;
            case 0x1002:
                return 1;
            case 0x1009:
                return 4;
            default:
                return 2;
        }
    }

    /**
     * Splits a length in seconds into hours, minutes and seconds. For 3725 s the hour is 3725/3600
     * = 1, the minute is 3725/60 % 60 = 2 and the second is 3725 % 60 = 5, which gives "01:02:05".
     * Hours are not capped, so 90000 s gives "25:00:00". Locale.US keeps the digits ASCII.
     */
    public final String formatDuration(long length) {
        long minute = length / 60 % 60;
        long mHour = length / 3600;
        long sec = length % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", mHour, minute, sec);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Uses the same view type that onCreateViewHolder used, so each cast below matches the
        // holder class that was built for that type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                RadarViewHolder radarViewHolder = (RadarViewHolder) viewHolder;
                radarViewHolder.bindRadar(upLiveEndInfo);
                break;
            case 3:
                DetailViewHolder levelViewHolder = (DetailViewHolder) viewHolder;
                levelViewHolder.updateDetail(upLiveEndInfo);
                break;
            case 4:
                InstitueViewHoloder coverAttHolder = (InstitueViewHoloder) viewHolder;
                coverAttHolder.bindData();
                break;
            case 2:
                InfoItemViewHolder infoItemViewHolder = (InfoItemViewHolder) viewHolder;
                // Info rows share one holder class, so the item id is passed along to pick which
                // metric bindItem fills in.
                infoItemViewHolder.bindItem(upLiveEndInfo, (int) getItemId(position));
                break;
            default:
                break;
        }
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each case inflates the layout that belongs to the holder expected by the matching
        // onBindViewHolder case.
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_uplive_item_radar_view, parent, false);
                return new RadarViewHolder(view);
            case 2:
                View infoItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_uplive_item_info_view, parent, false);
                return new InfoItemViewHolder(infoItemView);
            case 3:
                View detailView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_uplive_item_detail_view, parent, false);
                RecyclerView.ViewHolder detailViewHolder = new DetailViewHolder(detailView);
                // This holder is kept out of the recycled pool, so its rank images and the frame
                // listener attached in loadRank1Image are never reused for another position.
                detailViewHolder.setIsRecyclable(false);
                return detailViewHolder;
            case 4:
                View institueView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_uplive_item_institue_view, parent, false);
                return new InstitueViewHoloder(institueView);
            default:
                // Unknown view types get a blank View, so onBindViewHolder's default case has
                // nothing to bind.
                return new EmptyViewHolder(new View(parent.getContext()));
        }
    }

    /**
     * Maps the rate code to two image tags. The first is played by loadRank1Image and the second
     * is shown after it ends. Codes 1 to 5 each have their own pair, and any code outside 1 to 6
     * falls back to the C pair. The same branch rules appear in bindRank and updateRating, so all
     * three must change together.
     */
    public final Pair<String, String> ratingImages(int rate, long addExp) {
        Pair<String, String> images;
        switch (rate) {
            case 1:
                images = new Pair<>("uplive_end_rating_s_1.webp",
                        "uplive_end_rating_s_2.webp");
                break;
            case 2:
                images = new Pair<>("uplive_end_rating_aplus_1.webp",
                        "uplive_end_rating_aplus_2.webp");
                break;
            case 3:
                images = new Pair<>("uplive_end_rating_a_1.webp",
                        "uplive_end_rating_a_2.webp");
                break;
            case 4:
                images = new Pair<>("uplive_end_rating_bplus_1.webp",
                        "uplive_end_rating_bplus_2.webp");
                break;
            case 5:
                images = new Pair<>("uplive_end_rating_b_1.webp",
                        "uplive_end_rating_b_2.webp");
                break;
            case 6:
                // Rate 6 depends on addExp. For example, addExp 4 keeps the C images, while addExp
                // 5 shows the B images.
                if (addExp <= 4) {
                    images = new Pair<>("uplive_end_rating_c_1.webp",
                            "uplive_end_rating_c_2.webp");
                } else {
                    images = new Pair<>("uplive_end_rating_b_1.webp",
                            "uplive_end_rating_b_2.webp");
                }
                break;
            default:
                images = new Pair<>("uplive_end_rating_c_1.webp",
                        "uplive_end_rating_c_2.webp");
                break;
        }
        return images;
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Turns the shared data into six radar axes and forwards the adapter-level listeners to the
     * RadarView.
     */
    public class RadarViewHolder extends RecyclerView.ViewHolder {
        public RadarView radarView;

        public RadarViewHolder(@NonNull View itemView) {
            super(itemView);
            radarView = itemView.findViewById(R.id.new_uplive_end_radar_view);
        }

        /**
         * Gives the same six labels and ids, in the same order, as buildRadarItems, but with empty
         * values and zero ratios. The radar can then draw its axes before any data exists.
         */
        public final List<RadarItem> defaultRadarItems() {
            List<RadarItem> data = new ArrayList<>();
            RadarItem.RadarItemBuilder builder = new RadarItem.RadarItemBuilder();
            builder.setValueText("");
            builder.setRatio(0);
            builder.setLabel(AppState.getApplication().getString(R.string.new_uplive_end_comments_subtitle_1));
            builder.setItemId(0x1006);
            RadarItem comments = builder.build();
            data.add(comments);

            builder = new RadarItem.RadarItemBuilder();
            builder.setValueText("");
            builder.setRatio(0);
            builder.setLabel(AppState.getApplication().getString(R.string.new_uplive_end_content_subtitle_1));
            builder.setItemId(0x1005);
            RadarItem content = builder.build();
            data.add(content);

            builder = new RadarItem.RadarItemBuilder();
            builder.setValueText("");
            builder.setRatio(0);
            builder.setLabel(AppState.getApplication().getString(R.string.new_uplive_end_live_time_subtitle_1));
            builder.setItemId(0x1004);
            RadarItem liveTime = builder.build();
            data.add(liveTime);

            builder = new RadarItem.RadarItemBuilder();
            builder.setValueText("");
            builder.setRatio(0);
            builder.setLabel(AppState.getApplication().getString(R.string.new_uplive_end_diamons_subtitle_1));
            builder.setItemId(0x1003);
            RadarItem diamonds = builder.build();
            data.add(diamonds);

            builder = new RadarItem.RadarItemBuilder();
            builder.setValueText("");
            builder.setRatio(0);
            builder.setLabel(AppState.getApplication().getString(R.string.new_uplive_end_fans_subtitle_1));
            builder.setItemId(0x1008);
            RadarItem fans = builder.build();
            data.add(fans);

            builder = new RadarItem.RadarItemBuilder();
            builder.setValueText("");
            builder.setRatio(0);
            builder.setLabel(AppState.getApplication().getString(R.string.new_uplive_end_cover_subtitle_1));
            builder.setItemId(0x1007);
            RadarItem cover = builder.build();
            data.add(cover);
            return data;
        }

        /**
         * Fills the axes in the fixed order comments, content, live time, diamonds, fans, cover.
         * Each item id matches the id that bindItem uses for that metric, so a radar item id can
         * be used to find its info row.
         */
        public final List<RadarItem> buildRadarItems(LiveEndInfo data) {
            List<RadarItem> radarItems = new ArrayList<>();
            RadarItem.RadarItemBuilder builder = new RadarItem.RadarItemBuilder();
            // Numeric values are turned into text with a trailing space, while the content and
            // cover axes show fixed title strings in place of a number.
            builder.setValueText(data.getMessages() + " ");
            builder.setRatio(data.getMessagesRatio());
            builder.setLabel(AppState.getApplication().getString(R.string.new_uplive_end_comments_subtitle_1));
            builder.setItemId(0x1006);
            RadarItem comments = builder.build();
            radarItems.add(comments);
            builder = new RadarItem.RadarItemBuilder();
            builder.setValueText(AppState.getApplication().getString(R.string.new_uplive_end_content_title));
            builder.setRatio(data.getContentAttractionRatio());
            builder.setLabel(AppState.getApplication().getString(R.string.new_uplive_end_content_subtitle_1));
            builder.setItemId(0x1005);
            RadarItem content = builder.build();
            radarItems.add(content);
            builder = new RadarItem.RadarItemBuilder();
            // Live time is shown as HH:MM:SS from formatDuration and not as a raw count of
            // seconds.
            builder.setValueText(formatDuration(data.getLength()));
            builder.setRatio(data.getLengthRatio());
            builder.setLabel(AppState.getApplication().getString(R.string.new_uplive_end_live_time_subtitle_1));
            builder.setItemId(0x1004);
            RadarItem liveTime = builder.build();
            radarItems.add(liveTime);
            builder = new RadarItem.RadarItemBuilder();
            builder.setValueText(data.getGold() + " ");
            builder.setRatio(data.getGoldRatio());
            // Only the diamonds axis sets its own value colour. The other axes keep the builder's
            // default.
            builder.setValueColor(Color.parseColor("#FFCB32"));
            builder.setLabel(AppState.getApplication().getString(R.string.new_uplive_end_diamons_subtitle_1));
            builder.setItemId(0x1003);
            RadarItem diamonds = builder.build();
            radarItems.add(diamonds);
            builder = new RadarItem.RadarItemBuilder();
            builder.setValueText(data.getAddFollower() + " ");
            builder.setRatio(data.getAddFollowerRatio());
            builder.setLabel(AppState.getApplication().getString(R.string.new_uplive_end_fans_subtitle_1));
            builder.setItemId(0x1008);
            RadarItem fans = builder.build();
            radarItems.add(fans);
            builder = new RadarItem.RadarItemBuilder();
            builder.setValueText(AppState.getApplication().getString(R.string.new_uplive_end_cover_title));
            builder.setRatio(data.getCoverAttractionRatio());
            builder.setLabel(AppState.getApplication().getString(R.string.new_uplive_end_cover_subtitle_1));
            builder.setItemId(0x1007);
            RadarItem cover = builder.build();
            radarItems.add(cover);
            return radarItems;
        }

        /**
         * With no data, only the placeholder list is set, and no listeners are attached on that
         * path.
         */
        public void bindRadar(LiveEndInfo mData) {
            if (mData == null) {
                radarView.setDataList(defaultRadarItems());
            } else {
                // The second argument is passed as true, and the third comes from the shared
                // radarAnimate flag. The listeners are set after the new data is in place.
                radarView.updateData(buildRadarItems(mData), true, radarAnimate);
                radarView.setOnRadarTextClickListener(radarTextClickListener);
                radarView.setOnRadarAnimationEnd(radarAnimationEndListener);
            }
        }

    }

    /**
     * Shows the grade as two stacked images and a text label. The holder is built non-recyclable
     * so that its image swap plays to completion.
     */
    public class DetailViewHolder extends RecyclerView.ViewHolder {

        public ServerFrescoImage rank1Image;
        public ServerFrescoImage rank2Image;
        public TextView rankText;
        public TextView rankTip;

        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            rank1Image = itemView.findViewById(R.id.new_uplive_item_detail_rank_1);
            rank2Image = itemView.findViewById(R.id.new_uplive_item_detail_rank_2);
            rankText = itemView.findViewById(R.id.new_uplive_item_detail_rank_text);
            rankTip = itemView.findViewById(R.id.new_uplive_item_detail_rank_tip);

        }

        /**
         * Uses the same branches as ratingImages. Grades from S to B get the #FFCB32 colour and C
         * gets white, so a rate-6 row with addExp above 4 is coloured as a B.
         */
        public final void bindRank(int rate, long addExp) {
            switch (rate) {
                case 1:
                    rankText.setTextColor(Color.parseColor("#FFCB32"));
                    rankText.setText(R.string.new_uplive_end_rank_s_title);
                    break;
                case 2:
                    rankText.setTextColor(Color.parseColor("#FFCB32"));
                    rankText.setText(R.string.new_uplive_end_rank_a_plus_title);
                    break;
                case 3:
                    rankText.setTextColor(Color.parseColor("#FFCB32"));
                    rankText.setText(R.string.new_uplive_end_rank_a_title);
                    break;
                case 4:
                    rankText.setTextColor(Color.parseColor("#FFCB32"));
                    rankText.setText(R.string.new_uplive_end_rank_b_plus_title);
                    break;
                case 5:
                    rankText.setTextColor(Color.parseColor("#FFCB32"));
                    rankText.setText(R.string.new_uplive_end_rank_b_title);
                    break;
                case 6:
                    // Threshold is inclusive: addExp 4 still gives C, while 5 gives B.
                    if (addExp <= 4) {
                        rankText.setTextColor(Color.WHITE);
                        rankText.setText(R.string.new_uplive_end_rank_c_title);
                    } else {
                        rankText.setTextColor(Color.parseColor("#FFCB32"));
                        rankText.setText(R.string.new_uplive_end_rank_b_title);
                    }
                    break;
                default:
                    rankText.setTextColor(Color.WHITE);
                    rankText.setText(R.string.new_uplive_end_rank_c_title);
                    break;
            }
        }

        /**
         * Called at the end of the first image's animation. The first image stays visible until
         * the second image has finished loading, so the slot does not go blank during the swap.
         */
        public final void loadRank2Image(Pair<String, String> images) {
            if (rank2Image == null) {
                return;
            }
            rank2Image.setVisibility(View.VISIBLE);
            // Only once the final image is set is rank1 hidden. This keeps one of the two images
            // showing at all times.
            rank2Image.displayImageByTag(images.second, new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                    if (rank2Image != null) {
                        rank2Image.setVisibility(View.VISIBLE);
                    }
                    if (rank1Image != null) {
                        rank1Image.setVisibility(View.GONE);
                    }
                }});
        }

        /**
         * Shows the first image and hides the second one. Then, if the loaded image is animated,
         * it waits for the last frame before loading the second image.
         */
        public final void loadRank1Image(Pair<String, String> images) {
            if (rank1Image == null) {
                return;
            }
            rank1Image.setVisibility(View.VISIBLE);
            // Hiding rank2 here clears an earlier second image when the row is bound again.
            rank2Image.setVisibility(View.GONE);
            rank1Image.displayImageByTag(images.first, new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                    // A still image has no Animatable, so no frame listener is attached and the
                    // first image stays shown.
                    if (anim == null) {
                        return;
                    }
                    ((AnimatedDrawable2) anim).setAnimationListener(new BaseAnimationListener() {
                        @Override
                        public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
                            // The frame count can be zero or below, for example when it is not yet
                            // known, so it is checked before the last frame is tested.
                            int frameCount = drawable.getFrameCount();
                            if (frameCount <= 0) {
                                return;
                            }
                            // Fires on the last frame. With 30 frames, frame 29 stops the
                            // animation and starts the swap, so the first animation plays once and
                            // does not loop.
                            if (frameNumber >= (frameCount - 1)) {
                                drawable.stop();
                                loadRank2Image(images);
                            }
                        }
                    });
                }});
        }

        /**
         * The order of steps matters: images are picked and the animation starts first, then the
         * label and the tip are set. Clearing radarAnimate here means that later radar binds in
         * this adapter skip the animation.
         */
        public final void updateDetail(LiveEndInfo mData) {
            if (mData == null) {
                return;
            }
            Pair<String, String> images = ratingImages(mData.getRate(), mData.getAddExp());
            loadRank1Image(images);
            bindRank(mData.getRate(), mData.getAddExp());
            // The total ratio is turned into a string and placed into a resource template, which
            // is then read as HTML so any markup in the template takes effect.
            String d = String.format(itemView.getContext().getResources().getString(R.string.new_uplive_end_total_rate_tip), "" + mData.getTotalRatio());
            rankTip.setText(Html.fromHtml(d));
            radarAnimate = false;
        }

    }

    /**
     * The academy entry binds no data. Its underlined title and its cover image share one click
     * handler.
     */
    public class InstitueViewHoloder extends RecyclerView.ViewHolder implements View.OnClickListener{


        public InstitueViewHoloder(@NonNull View itemView) {
            super(itemView);
            ServerFrescoImage coverImage = itemView.findViewById(R.id.new_uplive_end_iteminstitue_img);
            TextView unread = itemView.findViewById(R.id.new_uplive_end_iteminstitue_title);
            // The flags on the TextView's Paint are replaced so its text is drawn underlined.
            unread.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            unread.setOnClickListener(this);
            coverImage.setOnClickListener(this);
        }

        public void bindData() {
        }

        /**
         * Opens the academy page in the app's web screen and reports the rating as it is at click
         * time. The rating is empty if no data with a rate has arrived yet.
         */
        @Override
        public void onClick(View v) {
            ActivityAct.launchH5Activity(itemView.getContext(), UserUtils.BROADCASTER_ACADEMY_END_LIVE(), "");
            StatsReporter.reportClickFraction(rating);
        }
    }

    /**
     * One layout is reused for seven metrics. bindItem picks the filler method by item id, and
     * each method sets the title, subtitle, description and a new tip list.
     */
    public class InfoItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView subtitleView;
        public TextView descView;
        public RecyclerView tipRecyclerView;
        /**
         * Created on the first fans bind and kept for this holder. Keeping the same instance lets
         * it be removed and added again without stacking up copies.
         */
        private RecyclerView.ItemDecoration fansDecoration;

        public InfoItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.new_uplive_item_info_title);
            subtitleView = itemView.findViewById(R.id.new_uplive_item_info_subtitle);
            descView = itemView.findViewById(R.id.new_uplive_item_info_desc);
            tipRecyclerView = itemView.findViewById(R.id.new_uplive_item_tip_recycler_view);
            // This decoration is added once, in the constructor, and gives every tip row a 7 dp
            // top offset. super runs first so it does not overwrite the offset.
            tipRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(0, DensityUtil.dp2px(7.0F), 0,0);
                }
            });
        }

        /**
         * Each metric method follows the same pattern: the count goes in the title, a fixed
         * subtitle is set, the description is a rate tip built from that metric's ratio and read
         * as HTML, and a new InfoListAdapter is built over that metric's doc list.
         */
        public final void bindContent(LiveEndInfo data) {
            if (data == null) {
                return;
            }
            titleView.setText(String.format(Locale.US, "%d", data.getContentAttraction()));
            subtitleView.setText(R.string.new_uplive_end_content_subtitle);
            // The ratio is turned into a string before it is placed into the rate-tip template.
            descView.setText(Html.fromHtml(itemView.getContext().getString(R.string .new_uplive_end_rate_tip, "" + data.getContentAttractionRatio())));
            // A new adapter is set on every bind, so a holder reused for another metric never
            // shows the previous metric's tips.
            InfoListAdapter adapter = new InfoListAdapter(data.getContentAttractionDoc());
            tipRecyclerView.setAdapter(adapter);
        }

        public final void bindLiveTime(LiveEndInfo data) {
            if (data == null) {
                return;
            }
            titleView.setText(formatDuration(data.getLength()));
            subtitleView.setText(R.string.new_uplive_end_live_time_subtitle);
            descView.setText(Html.fromHtml(itemView.getContext().getString(R.string.new_uplive_end_rate_tip, "" + data.getLengthRatio())));
            InfoListAdapter adapter = new InfoListAdapter(data.getLengthDoc());
            tipRecyclerView.setAdapter(adapter);
        }

        public final void bindDiamonds(LiveEndInfo data) {
            if (data == null) {
                return;
            }
            titleView.setText(String.format(Locale.US, "%d", data.getGold()));
            subtitleView.setText(R.string.new_uplive_end_diamons_subtitle);
            descView.setText(Html.fromHtml(itemView.getContext().getString(R.string.new_uplive_end_rate_tip, "" + data.getGoldRatio())));
            InfoListAdapter adapter = new InfoListAdapter(data.getGoldDoc());
            tipRecyclerView.setAdapter(adapter);
        }


        public final void bindCover(LiveEndInfo data) {
            if (data == null) {
                return;
            }
            titleView.setText(String.format(Locale.US, "%d", data.getCoverAttraction()));
            subtitleView.setText(R.string.new_uplive_end_cover_subtitle);
            descView.setText(Html.fromHtml(itemView.getContext().getString(R.string.new_uplive_end_rate_tip, "" + data.getCoverAttractionRatio())));
            InfoListAdapter adapter = new InfoListAdapter(data.getCoverAttractionDoc());
            tipRecyclerView.setAdapter(adapter);
        }

        public final void bindComments(LiveEndInfo data) {
            if (data == null) {
                return;
            }
            titleView.setText(String.format(Locale.US, "%d", data.getMessages()));
            subtitleView.setText(R.string.new_uplive_end_comments_subtitle);
            descView.setText(Html.fromHtml(itemView.getContext().getString(R.string.new_uplive_end_rate_tip, "" + data.getMessagesRatio())));
            InfoListAdapter adapter = new InfoListAdapter(data.getMessagesDoc());
            tipRecyclerView.setAdapter(adapter);
        }

        /**
         * Same pattern as the other metrics, plus the extra fans decoration on the tip list.
         */
        public final void bindFans(LiveEndInfo data) {
            if (data == null) {
                return;
            }
            titleView.setText(String.format(Locale.US, "%d", data.getAddFollower()));
            subtitleView.setText(R.string.new_uplive_end_fans_subtitle);
            descView.setText(Html.fromHtml(itemView.getContext().getString(R.string.new_uplive_end_rate_tip, "" + data.getAddFollowerRatio())));
            InfoListAdapter adapter = new InfoListAdapter(data.getAddFollowerDoc());
            // Created lazily, only once per holder.
            if (fansDecoration == null) {
                fansDecoration = new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        outRect.set(DensityUtil.dp2px(15.0F), DensityUtil.dp2px(7.0F), DensityUtil.dp2px(15.0F), 0);
                        super.getItemOffsets(outRect, view, parent, state);
                    }
                };
            }
            // Removing the decoration before adding it keeps at most one copy attached when the
            // same holder is bound as fans again.
            tipRecyclerView.removeItemDecoration(fansDecoration);
            tipRecyclerView.addItemDecoration(fansDecoration);
            tipRecyclerView.setAdapter(adapter);
        }


        /**
         * The tips row shows the new-user count. Its description fills a resource template with
         * the say-hi count and the follow count, and its list holds one fixed string with no
         * number in front.
         */
        public final void bindTipInfo(LiveEndInfo data) {
            if (data == null) {
                return;
            }
            titleView.setText(String.format(Locale.US, "%d", data.getNewUserNum()));
            subtitleView.setText(R.string.new_uplive_item_tip_info_subtitle);

            Resources resources = itemView.getContext().getResources();
            // Uses String.format with the device locale, unlike the Locale.US number formats in
            // the other rows.
            String tip = String.format(resources.getString(R.string.new_uplive_item_tip_info_desc),
                    data.getSayHiNum(), data.getNewUserFollowNum());
            CharSequence tipCs = HtmlCompat.fromHtml(tip, HtmlCompat.FROM_HTML_MODE_LEGACY);
            descView.setText(tipCs);
            String tipText = itemView.getContext().getString(R.string.new_uplive_item_tip_info_tip_text);
            // The false flag turns off the "1." style prefix for this single tip.
            InfoListAdapter adapter = new InfoListAdapter(Collections.singletonList(tipText), false);
            tipRecyclerView.setAdapter(adapter);
        }


        /**
         * Returns early on null data, so a reused holder keeps its previous texts until data
         * arrives.
         */
        public void bindItem(LiveEndInfo data, int type) {
            if (data == null) {
                return;
            }
            // The fans decoration is removed before any metric is bound, so only a fans bind puts
            // it back.
            if (fansDecoration != null) {
                tipRecyclerView.removeItemDecoration(fansDecoration);
            }
            // The ids here are the same ones buildRadarItems gives each axis. 0x1001 is the tips
            // row, which exists only when typeCount selects ItemType.
            switch (type) {
                case 0x1006:
                    bindComments(data);
                    break;
                case 0x1005:
                    bindContent(data);
                    break;
                case 0x1004:
                    bindLiveTime(data);
                    break;
                case 0x1003:
                    bindDiamonds(data);
                    break;
                case 0x1008:
                    bindFans(data);
                    break;
                case 0x1007:
                    bindCover(data);
                    break;
                case 0x1001:
                    bindTipInfo(data);
                    break;
            }
        }
    }

    /**
     * Lists tip strings under an info row, optionally with a one-based number in front of each.
     */
    public static class InfoListAdapter extends RecyclerView.Adapter<InfoListAdapter.InfoViewHolder> {

        /**
         * Set once at construction. The single-argument constructor turns it on.
         */
        public final boolean showIndex;
        public List<String> items;

        public InfoListAdapter(List<String> items) {
            this.items = items;
            showIndex = true;
        }

        public InfoListAdapter(List<String> items, boolean index) {
            this.items = items;
            showIndex = index;
        }

        @Override
        public int getItemCount() {
            // A null list is counted as empty, so onBindViewHolder is never called for it.
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull InfoViewHolder holder, int position) {
            // Positions are zero-based, so position 0 is shown as "1.". When numbering is off, the
            // index view is cleared so a recycled row does not keep an old number.
            holder.indexView.setText(showIndex ? String.format(Locale.US, "%d.", (position + 1)) : "");
            holder.contentView.setText(items.get(position));
        }

        @NonNull
        @Override
        public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item_view, parent, false);
            return new InfoViewHolder(view);
        }

        public static class InfoViewHolder extends RecyclerView.ViewHolder {

            public TextView indexView;
            public TextView contentView;

            public InfoViewHolder(@NonNull View itemView) {
                super(itemView);
                indexView = itemView.findViewById(R.id.info_item_index);
                contentView = itemView.findViewById(R.id.info_item_content);
            }
        }


    }

    /**
     * The order of the constants is the order of the rows. idAt and indexOfId convert between the
     * two, and this table includes the 0x1001 tips row.
     */
    public enum ItemType {
        LEVEL(0x1000),
        TIPS(0x1001),
        RADAR(0x1002),
        DIAMONDS(0x1003),
        FANS(0x1004),
        COVER(0x1005),
        COMMENTS(0x1006),
        CONTENT(0x1007),
        LIVE_TIME(0x1008);

        public final int id;

        ItemType(int id) {
            this.id = id;
        }

        /**
         * The index must be below the constant count of 9. getItemId makes sure of this only while
         * typeCount is at most that count.
         */
        public static int idAt(int index) {
            return values()[index].id;
        }

        /**
         * Linear search over a fresh copy of values() on each call. Returns -1 when the id is
         * absent.
         */
        public static int indexOfId(long id){
            for (int index = 0; index < values().length; index++) {
                if(values()[index].id == id) {
                    return index;
                }
            }
            return -1;
        }
    }

    /**
     * Same ids and order as ItemType, but without 0x1001, so the radar moves up to index 1 and the
     * table has eight entries.
     */
    public enum SimpleItemType {
        LEVEL(0x1000),
        RADAR(0x1002),
        DIAMONDS(0x1003),
        FANS(0x1004),
        COVER(0x1005),
        COMMENTS(0x1006),
        CONTENT(0x1007),
        LIVE_TIME(0x1008);

        public final int id;

        SimpleItemType(int id) {
            this.id = id;
        }

        public static int idAt(int index) {
            return values()[index].id;
        }

        public static int indexOfId(long id){
            for (int index = 0; index < values().length; index++) {
                if(values()[index].id == id) {
                    return index;
                }
            }
            return -1;
        }

    }

    public String getRating() {
        return rating;
    }

    /**
     * Uses the same rate and addExp branches as ratingImages and bindRank. For example, rate 2
     * gives "A+", rate 6 with addExp 3 gives "C", and rate 6 with addExp 7 gives "B".
     */
    public final void updateRating(int rate, long addExp) {
        switch (rate) {
            case 1:
                rating = "S";
                break;
            case 2:
                rating = "A+";
                break;
            case 3:
                rating = "A";
                break;
            case 4:
                rating = "B+";
                break;
            case 5:
                rating = "B";
                break;
            case 6:
                if (addExp <= 4) {
                    rating = "C";
                } else {
                    rating = "B";
                }
                break;
            default:
                rating = "C";
                break;
        }
    }

    /**
     * Uses the same typeCount threshold as getItemId, so the index returned is the table index
     * that produced the id. An id that is not in the active table, such as 0x1001 with eight
     * types, returns -1.
     */
    public int indexOfItemId(long itemId) {
        if(typeCount > 8){
            return ItemType.indexOfId(itemId);
        } else {
            return SimpleItemType.indexOfId(itemId);
        }
    }

    /**
     * Stored only. The listener reaches the RadarView at the next radar bind that has non-null
     * data.
     */
    public void setRadarTextClickListener(RadarView.OnRadarTextClickListener textClickListener) {
        this.radarTextClickListener = textClickListener;
    }

    public void setRadarAnimationEndListener(RadarView.OnRadarAnimationEndListener animationEndListener) {
        this.radarAnimationEndListener = animationEndListener;
    }

    /**
     * Replaces the shared data and the id table, then rebinds every row. The row count itself
     * stays at the fixed itemCount.
     */
    public void updateData(LiveEndInfo data, int typeCount) {
        this.upLiveEndInfo = data;
        this.typeCount = typeCount;
        // With null data the rating is not recomputed, so it keeps its earlier value.
        if (upLiveEndInfo != null) {
            updateRating(upLiveEndInfo.getRate(), upLiveEndInfo.getAddExp());
        }
        // A full refresh is needed because a typeCount change can move every id to a different
        // position.
        notifyDataSetChanged();
    }
}
