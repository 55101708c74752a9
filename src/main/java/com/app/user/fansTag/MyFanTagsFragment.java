/*
 * Lists the user's fan tags held by the FansTagManager singleton and lets the user select or
 * delete them. The adapter keeps no data of its own: it reads the count and each item from the
 * manager. The fragment registers a change listener and asks the manager to update. Each change
 * report switches between the list and the empty view and hides the progress indicator. Row clicks
 * go from the adapter to the fragment: the select icon flips an item's chosen state, and the
 * delete control confirms in a dialog before removing the tag. Both actions show progress until
 * the listener fires again.
 */
package com.app.user.fansTag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.view.ui.SlidingMessageView;
import com.app.livesdk.R;
import com.app.user.dialog.BaseChangeableDialog;
import com.app.user.dialog.NormalChangeableDialog;
import com.app.user.fra.BaseFra;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.recycler.HeadIcon;

import app.net.callback.DensityUtil;
import app.context.AppState;
import app.fans.FansTagManager;
import app.fans.model.FansTagItem;

public class MyFanTagsFragment extends BaseFra implements View.OnClickListener {

    private View rootView;
    private View progressView;
    private RecyclerView recyclerView;
    private MyFanTagsAdapter adapter;
    private View noResultView;

    /**
     * Runs after every manager change. The progress view is hidden whether or not tags exist.
     */
    private FansTagManager.TagChangeListener listener = new FansTagManager.TagChangeListener() {
        @Override
        public void onChanged() {
            // Change reports can arrive after the activity is gone; this guard stops any view
            // updates then.
            if (!isActivityAlive()) {
                return;
            }
            // With no tags, the adapter is not notified because the list is hidden.
            if (FansTagManager.getInstance().hasTags()){
                if (noResultView != null){
                    noResultView.setVisibility(View.GONE);
                }
                if (recyclerView != null){
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }else {
                if (noResultView != null){
                    noResultView.setVisibility(View.VISIBLE);
                }
                if (recyclerView != null){
                    recyclerView.setVisibility(View.GONE);
                }
            }
            if(null != progressView) {
                progressView.setVisibility(View.GONE);
            }
        }
    };

    public static MyFanTagsFragment newInstance() {
        return new MyFanTagsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so a repeated onCreateView returns the same view instead of
        // inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_myfantags_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up before the listener is registered, so a change report arriving
        // during registration or the update call finds them in place.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed only in onDestroy; until then, the isActivityAlive guard keeps
        // it from touching views of a dead activity.
        FansTagManager.getInstance().removeListener(listener);
    }

    private void initData() {
        FansTagManager.getInstance().addListener(listener);
        // The list and the empty view both start hidden, so neither shows until the first change
        // report.
        FansTagManager.getInstance().updateTag("", "");
    }

    private void initView() {
        progressView = rootView.findViewById(R.id.progress_wait);

        recyclerView = rootView.findViewById(R.id.myfantags_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setVisibility(View.GONE);
        adapter = new MyFanTagsAdapter(this);
        recyclerView.setAdapter(adapter);

        noResultView = rootView.findViewById(R.id.myfantags_no_resuls);
        noResultView.setVisibility(View.GONE);
    }

    /**
     * Both ids belong to row views whose clicks the adapter forwards here. Each view's tag holds
     * the FansTagItem set in bindData.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.myfantags_chosen_icon) {
            // The instanceof test alone already excludes null.
            if (view.getTag() != null && view.getTag() instanceof FansTagItem) {
                FansTagItem item = (FansTagItem) view.getTag();
                if(null != progressView) {
                    progressView.setVisibility(View.VISIBLE);
                }
                // Progress stays visible until the manager reports back through the listener.
                FansTagManager.getInstance().updateTagSelection(item.getTagUid(), !item.isChosen());
            }
        } else if (id == R.id.txt_delete) {
            if (!isActivityAlive()) {
                return;
            }
            FansTagItem tagItem = null;
            if (view.getTag() != null && view.getTag() instanceof FansTagItem) {
                tagItem = (FansTagItem) view.getTag();
            }
            // Final copy so the dialog's anonymous OK listener can capture it.
            final FansTagItem target = tagItem;
            if (target == null) {
                return;
            }

            BaseChangeableDialog.DialogOptions options = new BaseChangeableDialog.DialogOptions();
            // Without user info, the name inserted into the tip is empty.
            options.setContentText(AppState.getApplication().getString(R.string.fanstag_delete_tip,
                    target.getUserInfo() != null ? target.getUserInfo().userName : ""));
            options.setCancelHor(R.string.cancel, null);
            options.setOkHor(R.string.group_quit_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The OK button may be pressed well after the dialog opens, so activity
                    // liveness is checked again.
                    if (!isActivityAlive()) {
                        return;
                    }
                    if (target != null) {
                        if (null != progressView) {
                            progressView.setVisibility(View.VISIBLE);
                        }
                        FansTagManager.getInstance().removeTag(target.getTagUid());
                    }
                }
            });
            NormalChangeableDialog.create(getActivity(), options, BaseChangeableDialog.ViewType.WHITE).realShow();
        }
    }

    /**
     * Count and items come from the manager singleton on every call, so notifyDataSetChanged after
     * a manager change shows the new state. Clicks are forwarded to the listener given to the
     * constructor, and the sliding callbacks do nothing.
     */
    public static class MyFanTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements View.OnClickListener, SlidingMessageView.OnSlidingMessageListener {

        private View.OnClickListener clickListener;

        public MyFanTagsAdapter(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myfantags_item_view, parent, false);
            MyFanTagsViewHolder holder = new MyFanTagsViewHolder(view);
            // Click listeners are set once per holder. The item is read from the view's tag at
            // click time, so a recycled holder routes clicks to whatever item it currently shows.
            holder.chosenIcon.setOnClickListener(this);
            holder.slideLayout.setSlidingButtonListener(this);
            holder.deleteIcon.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // bindData returns without changes for a null item, leaving the holder's earlier
            // content.
            if (holder instanceof MyFanTagsViewHolder) {
                ((MyFanTagsViewHolder)holder).bindData(FansTagManager.getInstance().getTagAt(position));
            }
        }

        @Override
        public int getItemCount() {
            return FansTagManager.getInstance().getCount();
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }

        @Override
        public void onSlidingTouched(SlidingMessageView slidingButtonView) {

        }

        @Override
        public void onSlidingOpened(View slidingButtonView) {

        }
    }

    public static class MyFanTagsViewHolder extends RecyclerView.ViewHolder {

        private SlidingMessageView slideLayout;

        private FrameLayout mainLayout;

        private ViewGroup chosenLayout;
        private LowMemImageView chosenIcon;
        private RoundImageView headIcon;
        private TextView nameView;
        private FansTagView tagView;
        private LowMemImageView downIcon;
        private TextView downView;
        private TextView levelView;
        private ProgressBar progressBar;
        private TextView progressView;
        private TextView progressLimitView;
        private ImageView deleteIcon;

        public MyFanTagsViewHolder(@NonNull View itemView) {
            super(itemView);
            slideLayout = itemView.findViewById(R.id.slide_layout);

            mainLayout = itemView.findViewById(R.id.myfantags_main_layout);
            // The row width is fixed at creation from the screen width minus 36dp, whatever the
            // parent's width.
            mainLayout.getLayoutParams().width = DensityUtil.getScreenWidth() - DensityUtil.dpToPx(36);

            chosenLayout = itemView.findViewById(R.id.myfantags_chosen_layout);
            chosenIcon = itemView.findViewById(R.id.myfantags_chosen_icon);
            headIcon = itemView.findViewById(R.id.myfantags_head_iv);
            nameView = itemView.findViewById(R.id.myfantags_name_tv);
            tagView = itemView.findViewById(R.id.myfantags_tag_view);
            downIcon = itemView.findViewById(R.id.myfantags_down_iv);
            downView = itemView.findViewById(R.id.myfantags_down_tv);
            levelView = itemView.findViewById(R.id.myfantags_lv);
            progressBar = itemView.findViewById(R.id.myfantags_progress);
            progressView = itemView.findViewById(R.id.myfantags_progress_tv);
            progressLimitView = itemView.findViewById(R.id.myfantags_progress_limit_tv);
            deleteIcon = itemView.findViewById(R.id.txt_delete);
        }

        public void bindData(FansTagItem item) {
            if (item == null) {
                return;
            }

            // The chosen marker layout appears only for chosen items, while the icon swaps between
            // the two drawables.
            chosenLayout.setVisibility(item.isChosen() ? View.VISIBLE : View.GONE);
            chosenIcon.setImageResource(item.isChosen()
                    ? R.drawable.fantag_chosen
                    : R.drawable.fantag_unchosen);
            // The item rides on the view's tag so the fragment's onClick can recover it.
            chosenIcon.setTag(item);

            // for sliding delete
            deleteIcon.setTag(item);

            HeadIcon userInfo = item.getUserInfo();
            // Without user info, the head shows the default icon and the name is cleared.
            if (userInfo != null) {
                headIcon.displayImage(userInfo.faceUrl, R.drawable.default_icon);
                nameView.setText(userInfo.userName);
            } else {
                headIcon.displayImage("", R.drawable.default_icon);
                nameView.setText("");
            }

            // The item is accepted by setData as a FansTagInfo.
            tagView.setData(item);

            // The daily decrease and its icon appear only for a positive value.
            if (item.getDayExpDown() > 0) {
                downIcon.setVisibility(View.VISIBLE);
                downView.setVisibility(View.VISIBLE);
                downView.setText(item.getDayExpDown() + "");
            } else {
                downIcon.setVisibility(View.GONE);
                downView.setVisibility(View.GONE);
            }

            levelView.setText(AppState.getAppContext().getString(R.string.level_info, item.getTagLevel() + ""));

            // Max is set before progress because ProgressBar clamps progress to the current max.
            progressBar.setMax((int) item.getTagExpMax());
            progressBar.setProgress((int)item.getTagExpCur());
            progressView.setText(item.getTagExpCur() + "/" + item.getTagExpMax());

            // Shows today's current and maximum values as "cur/max" inside the limit string.
            progressLimitView.setText(AppState.getAppContext().getString(R.string.fanstag_limit,
                    item.getDayExpCur() + "/" + item.getDayExpMax()));
        }
    }
}
