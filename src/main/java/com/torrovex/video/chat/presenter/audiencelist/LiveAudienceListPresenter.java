/*
 * Keeps the horizontal strip of audience head icons in a live room in step with join and leave
 * events. attach stores the room, reads its live type, creates the uid-keyed join cache and then
 * builds the list, so it must run before the other calls. Until a list adapter exists, icon calls
 * do nothing or return false or an empty list. addJoinMsg caches effect or hidden-user data first
 * and then adds a visible icon, while the adapter's provider reads that cache back by uid for
 * effect level, effect image and hidden count.
 */
package com.torrovex.video.chat.presenter.audiencelist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.util.PostALGDataUtil;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.presenter.common.LiveType;
import com.torrovex.video.chat.recycler.CustomRecyclerView;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.recycler.HeadIconAdapter;
import com.live.immsgmodel.JoinChatroomMsgContent;

import analytics.event.EventReporter;
import app.live.chat.ui.ChatRoomView;
import app.chatroom.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class LiveAudienceListPresenter implements ILiveAudienceListPresenter {

    public ChatRoomView liveRoom;
    public LiveType liveType;
    public RecyclerView audienceRecycler = null;
    public HeadIconAdapter headIconAdapter;
    public HeadIconAdapter.IconProvider adapterListener;
    /**
     * Join messages by uid, kept only for users with a head effect image or a non-zero hidden
     * flag; null until attach, and read from adapter callbacks.
     */
    public ConcurrentHashMap<String, JoinChatroomMsgContent> joinMsgCache;

    @Override
    public void refreshList() {
        if (headIconAdapter != null) {
            headIconAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null before attach, for an empty uid, or for a user whose join message was never
     * cached, so provider callbacks fall back to 0 or an empty string.
     */
    public final JoinChatroomMsgContent getJoinContent(String uid) {
        if (joinMsgCache != null && !TextUtils.isEmpty(uid)) {
            return joinMsgCache.get(uid);
        }
        return null;
    }

    @Override
    public boolean updateHeadIcon(String uid,
                                  String logo,
                                  String type,
                                  int verifyType,
                                  String jsonStr,
                                  int contribute,
                                  int headEffect,
                                  int sortOrder) {
        // Without an adapter (attach not run, or setupRecycler returned early) nothing changes and
        // false is returned.
        if (headIconAdapter != null) {
            return headIconAdapter.addOrUpdateIcon(uid, logo, type, verifyType, jsonStr, contribute, headEffect, sortOrder);
        }
        return false;
    }

    @Override
    public void removeIcon(String uid) {
        if (headIconAdapter != null) {
            headIconAdapter.removeIcon(uid);
        }
        // The cache entry is dropped even when no adapter exists, so a leaving user loses their
        // effect data whatever the list state.
        this.removeJoinMsg(uid);
    }

    public final void addHeadIcon(Context context, String logoUrl, String uid, String name,
                                   int userLevel, String type, boolean hasWrap, int verifyType, int contributeV, int headEffect, String headEffectSrc) {
        if (liveRoom == null) {
            return;
        }
        // The host is never shown among the audience; TextUtils.equals also treats two null ids as
        // equal.
        if (!TextUtils.equals(liveRoom.getLiveHostId(), uid) && (headIconAdapter != null)) {
            HeadIcon icon = new HeadIcon(uid, name, logoUrl, type, verifyType, contributeV);
            // The sort order comes from the head effect value, and the user level becomes the
            // score.
            icon.setSortOrder(headEffect);
            icon.setExtra(headEffectSrc);
            icon.setScore(userLevel);
            headIconAdapter.insertIcon(icon, hasWrap, false);
        }
    }

    /**
     * Any early return here leaves headIconAdapter null, which turns later icon calls into no-ops.
     */
    public void setupRecycler() {
        if (liveRoom == null || audienceRecycler == null) {
            return;
        }
        final Activity activity = liveRoom.getActivity();
        if (activity == null) {
            return;
        }

        // Audio rooms get a list that cannot scroll in either direction; other rooms scroll
        // normally.
        boolean isAudio = liveRoom.isAudioLive();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollHorizontally() {
                return !isAudio;
            }

            @Override
            public boolean canScrollVertically() {
                return !isAudio;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        audienceRecycler.setLayoutManager(linearLayoutManager);
        headIconAdapter = new HeadIconAdapter(activity);
        // The provider is also kept in adapterListener; each lookup goes through the join cache,
        // so only users stored by cacheJoinMsg report non-default values.
        headIconAdapter.setProvider(adapterListener = new HeadIconAdapter.IconProvider() {
            @Override
            public int getLevel(String uid) {
                if (TextUtils.isEmpty(uid)) {
                    return 0;
                }
                JoinChatroomMsgContent msg = getJoinContent(uid);
                if (msg != null) {
                    return msg.getHeadEffect();
                }
                return 0;
            }

            @Override
            public String getIconUrl(String uid) {
                if (TextUtils.isEmpty(uid)) {
                    return "";
                }
                JoinChatroomMsgContent msg = getJoinContent(uid);
                if (msg != null) {
                    return msg.getHeadEffectSrc();
                }
                return "";
            }

            @Override
            public int getCount(String uid) {
                if (TextUtils.isEmpty(uid)) {
                    return 0;
                }
                JoinChatroomMsgContent msg = getJoinContent(uid);
                if (msg != null) {
                    return msg.getInVisible();
                }
                return 0;
            }

            @Override
            public void onIconBound(HeadIcon icon) {

            }
        });
        audienceRecycler.setAdapter(headIconAdapter);
        if (audienceRecycler instanceof CustomRecyclerView) {
            headIconAdapter.setRecyclerView((CustomRecyclerView) audienceRecycler);
        }
        headIconAdapter.setClickListener(new HeadIconAdapter.ItemClickListener() {
            @Override
            public void onItemClick(HeadIcon icon) {
                if (liveRoom == null) return;
                liveRoom.dismissAnchorDialog();
                // Keys with the "ab__" prefix get a guest toast with duration argument 1000 and no
                // card; any other key opens the user card and reports the click.
                if (!TextUtils.isEmpty(icon.key) && icon.key.startsWith("ab__")) {
                    ToastUtil.showToastRes(activity, R.string.chat_guest_user, 1000);
                } else {
                    liveRoom.clickImageList(icon);
                    liveRoom.setAnchorDialogDataReport(icon.key);
                    // The second argument is 2 in a union room and 1 otherwise.
                    EventReporter.reportPersonalCard(icon.key, liveRoom.isUnionBeam() ? 2 : 1, 1, 2);

                    // Only host and viewer rooms post an extra code, 1604 and 1704 respectively;
                    // other live types post nothing.
                    if (liveType == LiveType.UP_LIVE) {
                        PostALGDataUtil.postLmFunction(1604);
                    } else if (liveType == LiveType.WATCH_LIVE) {
                        PostALGDataUtil.postLmFunction(1704);
                    }
                }
            }
        });
    }

    @Override
    public boolean attach(@NonNull View root, @NonNull ChatRoomView liveRoom) {
        // Room and live type must be set before bindRecyclerView, since the list's visibility and
        // setup read them; each attach replaces the cache with a new one.
        this.liveRoom = liveRoom;
        this.liveType = liveRoom.getLiveType();
        this.joinMsgCache = new ConcurrentHashMap<>();
        bindRecyclerView(root);
        return false;
    }

    @Override
    public List<HeadIcon> getHeadIcons() {
        // Without an adapter a new empty list is returned, never null.
        return headIconAdapter != null ? headIconAdapter.getIconList() : new ArrayList<HeadIcon>();
    }

    @Override
    public void addJoinMsg(JoinChatroomMsgContent joinMsgContent, boolean needSetUserNum, boolean hasWrap) {
        if (liveRoom == null) {
            return;
        }
        FragmentActivity activity = liveRoom.getActivity();
        if (activity == null) {
            return;
        }
        String vid = liveRoom.getVid();
        // Caching comes before the hidden check so a hidden user's data is still stored for the
        // provider's count lookup.
        this.cacheJoinMsg(joinMsgContent);
        // A non-zero hidden flag stops here: the user is logged but gets no icon.
        if(joinMsgContent != null && joinMsgContent.getInVisible() != 0){
            KewlLiveLogger.log("ChatFraBase:addJoinMsg2Adapter uid: " + joinMsgContent.getUid() + " vid: " + vid + " hide hide hide!!!");
            return;
        }
        // User level is 0 when the message has no common data, otherwise its value cast to int.
        int userLevel = joinMsgContent.getCommonData() == null ? 0 : (int) joinMsgContent.getCommonData().userLevel;
        int contributeV = joinMsgContent.getContributeV2();
        addHeadIcon(activity, joinMsgContent.getLogo(), joinMsgContent.getUid(),joinMsgContent.getName(),
                userLevel, joinMsgContent.getType(), hasWrap, joinMsgContent.getVerifyType(), contributeV,  joinMsgContent.getHeadEffect(), joinMsgContent.getHeadEffectSrc());
    }

    @Override
    public void destroy() {
        if (headIconAdapter != null) {
            headIconAdapter.clear();
        }
    }

    public final void bindRecyclerView(View root) {
        if (root == null) {
            return;
        }
        audienceRecycler = root.findViewById(R.id.view_recycler_audience);
        // The list is shown for every live type except SHORT, where it is hidden but still set up.
        boolean isAudio = !(liveType == LiveType.SHORT);
        if (audienceRecycler != null) {
            audienceRecycler.setVisibility(isAudio ? View.VISIBLE : View.GONE);
        }
        this.setupRecycler();
    }

    public final void removeJoinMsg(String uid) {
        if (joinMsgCache != null && !TextUtils.isEmpty(uid)) {
            joinMsgCache.remove(uid);
        }
    }

    public final void cacheJoinMsg(JoinChatroomMsgContent msg) {
        // Example: a message with a uid, no effect image and hidden flag 0 is not stored and
        // leaves any earlier entry for that uid in place; one with an effect image or a non-zero
        // flag replaces it.
        if (joinMsgCache != null && msg != null && !TextUtils.isEmpty(msg.getUid()) && (!TextUtils.isEmpty(msg.getHeadEffectSrc()) || msg.getInVisible() != 0)) {
            joinMsgCache.put(msg.getUid(), msg);
        }
    }

}
