/*
 * Shows a horizontal strip of boosted users and reports which of them the viewer has seen. setData
 * stores the list, builds a fresh RecentUserAdapter over it and at once calls reportExposure. Each
 * time the list comes to rest after scrolling, the positions on screen are added to exposedUsers.
 * reportExposure sends one analytics event per collected user and then empties the set, so users
 * gathered by scrolling go out with the next report. Tapping an avatar opens that user's live
 * video behind a confirmation dialog that can be skipped from then on, and the watch-more link
 * opens BoostListActivity.
 */
package com.app.user.social.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.live.boost.view.BoostListActivity;
import com.app.live.boost.view.BoostVcallConfirmDialog;
import com.app.user.view.RoundImageView;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.context.AppState;
import live.boost.BoostHelper;
import app.audio.game.boost.BoostUserInfo;
import app.prefs.AppPreferences;
import app.user.session.UserSession;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PartyBannerLayout extends FrameLayout implements View.OnClickListener {

    public Context context;

    public TextView watchMoreView;

    public RecyclerView bannerList;

    public RecentUserAdapter adapter;

    public List<BoostUserInfo> users;

    /**
     * Users seen since the last report; because this is a set and scrolling adds the same list
     * objects, a user on screen at several scroll stops is sent only once per report.
     */
    public Set<BoostUserInfo> exposedUsers=new HashSet<>();

    public PartyBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PartyBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;

        //加载布局
        LayoutInflater.from(context).inflate(R.layout.view_party_banner, this);

        watchMoreView = (TextView) findViewById(R.id.tv_watch_more);
        bannerList = (RecyclerView) findViewById(R.id.boost_list);

        // Horizontal and not reversed, so position 0 sits at the left edge.
        bannerList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // With no item animator, adapter changes are drawn straight away without animation.
        bannerList.setItemAnimator(null);

        watchMoreView.setOnClickListener(this);

        bannerList.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Only a list at rest counts toward exposure, so items that only flash past during
                // a fling are not recorded.
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    // The last position must be fully visible while the first may be only partly
                    // visible, so a user cut off at the right edge is not counted yet. Example:
                    // first visible 2 and last fully visible 5 record positions 2 to 5. Both calls
                    // return -1 when nothing qualifies, and the bounds check below skips that
                    // position.
                    int lastItem=layoutManager.findLastCompletelyVisibleItemPosition();
                    int firstItem=layoutManager.findFirstVisibleItemPosition();
                    for(int i=firstItem;i<=lastItem;i++){
                        if(i>=0 && i<users.size()){
                            BoostUserInfo userInfo=users.get(i);
                            exposedUsers.add(userInfo);
                        }
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * This is set on the first report made once users are loaded and never reset here, so the
     * seeding below runs once per view instance.
     */
    public boolean invitesSent = false;

    // Reports every user seen so far; on the first call the first five users count as seen.
    public final void reportExposure() {
        if(!invitesSent && users!=null){
            invitesSent = true;
            // Example: 3 users give a batch of 3, and 8 users give 5.
            int batchSize=users.size()<=5?users.size():5;
            for(int i=0;i<batchSize;i++){
                BoostUserInfo userInfo=users.get(i);
                exposedUsers.add(userInfo);
            }
        }
        // Each event carries the seen user's uid and vid, the signed-in user's id and level, and
        // in persons1 the user's index in the current list, which indexOf gives as -1 if the user
        // is not in it; the other fields are fixed values.
        for(BoostUserInfo userInfo:exposedUsers){
            EventBuilder eventBuilder = BatchEvent.createBatch("kewl_mliveroom_invite");
            eventBuilder.putString("s_userid",userInfo.getUid());
            eventBuilder.putString("liveid2",userInfo.getVid());
            eventBuilder.putString("f_userid",  UserSession.getInstance().getUserId());
            eventBuilder.putInt("kid",2);
            eventBuilder.putValue("level", UserSession.getInstance().getCurrentAccount().getUserLevel());
            eventBuilder.putInt("persons1",users.indexOf(userInfo));
            eventBuilder.putInt("persons2",0);
            eventBuilder.putInt("pagetype",12);
            eventBuilder.putInt("action",0);
            eventBuilder.putInt("letters_type",1);
            eventBuilder.report();
        }
        // Clearing after sending makes each report carry only users seen since the previous one.
        exposedUsers.clear();
    }

    @Override
    public void onClick(View v) {
        // This listener is registered only on the watch-more view.
        if (v.getId() == R.id.tv_watch_more) {
            BoostListActivity.start(context);
        }
    }

    /**
     * A null list is ignored and leaves the previous list and adapter in place. Each call replaces
     * the adapter instead of updating it and then reports at once; on the first call with data,
     * this report also adds the first five users.
     */
    public void setData(List<BoostUserInfo> users) {
        if(users == null) return;
        this.users = users;
        adapter = new RecentUserAdapter(users);
        bannerList.setAdapter(adapter);
        reportExposure();
    }


    /**
     * Binds each user in the list given to setData to one item_boost_user row; it reads that same
     * list object.
     */
    public class RecentUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<BoostUserInfo> users;
        public LayoutInflater inflater;

        public RecentUserAdapter(List<BoostUserInfo> users) {
            this.users = users;
            // The inflater is created once per adapter from the application context that AppState
            // holds, not from the view's context.
            inflater = LayoutInflater.from(AppState.getAppContext());
        }

        @Override
        public int getItemCount() {
            return users == null ? 0 : users.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Binds only holders of this adapter's own type at positions inside the list; any
            // other holder keeps its content.
            if (holder instanceof RecentUserViewHolder && getItemCount() > position) {
                ((RecentUserViewHolder) holder).bind(users.get(position));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecentUserViewHolder(inflater.inflate(R.layout.item_boost_user, parent, false));
        }
    }

    public class RecentUserViewHolder extends RecyclerView.ViewHolder {

        public RoundImageView avatar;
        public View livingIcon;
        public TextView nameView;

        public RecentUserViewHolder(View itemView) {
            super(itemView);
            avatar = (RoundImageView) itemView.findViewById(R.id.img_head);
            livingIcon = itemView.findViewById(R.id.img_living);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }

        public void bind(final BoostUserInfo user) {
            // A null user leaves the row's previous content and click handler in place.
            if(user == null) return;
            avatar.setTag(user);
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stored confirmation is checked for the signed-in user id, so the dialog
                    // shows until this account has confirmed with the box ticked.
                    if (AppPreferences.initInstance(context).isBeamCallConfirm(UserSession.getInstance().getUserId())) {
                        BoostHelper.startLiveVideoPlayer(view.getContext(), user.getVid());
                    } else {
                        BoostVcallConfirmDialog.create(context, new BoostVcallConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(BoostVcallConfirmDialog dlg, boolean isCheck) {
                                // Ticking the box stores the confirmation, so later taps by this
                                // account go straight to the player; cancelling the dialog does
                                // nothing.
                                if (isCheck) {
                                    AppPreferences.initInstance(context).setBeamCallConfirm(UserSession.getInstance().getUserId());
                                }
                                BoostHelper.startLiveVideoPlayer(view.getContext(), user.getVid());
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
                    }
                }
            });
            avatar.displayImage(user.getFace(), R.drawable.default_icon);
            nameView.setText(user.getName());
            // The living icon is shown for every bound user, with no per-user check.
            livingIcon.setVisibility(View.VISIBLE);
            avatar.setVirefiedType(-1);
        }
    }

}
