/*
 * Builds and sends analytics events for feed moments as BatchEvent batches. Each report method
 * copies ids, counts and type from a DynamicBean into an "lm_moments" batch, along with the
 * caller's act, source and sub_source codes. It adds author status when the bean has a user, then
 * sends the batch. reportVisibleMoments runs reportMomentAction for each moment visible in an idle
 * list, and mMomentDuration sends a separate "lm_moments_length" batch. A shared instance is
 * reached through getInstance.
 */
package feed.events;

import androidx.recyclerview.widget.RecyclerView;

import analytics.event.BatchEvent;
import app.user.session.UserSession;

import com.app.follow.bean.DynamicAtBean;
import com.app.follow.bean.DynamicBean;
import com.app.follow.impl.VideoLoadMoreListener;
import com.app.util.PostALGDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <Moment 事件上报>
 */
public class MomentReporter {

    /**
     * Holds the shared instance, which is created when this class is first initialized, normally
     * by the first getInstance call.
     */
    public static class Holder {
        public static MomentReporter INSTANCE = new MomentReporter();

        public static MomentReporter get() {
            return INSTANCE;
        }
    }

    public static MomentReporter getInstance() {
        return Holder.get();
    }

    /**
     * Returns without sending when bean is null; the current account's uid is read for every
     * event, and length is always 0 here.
     */
    public void reportMomentAction(DynamicBean bean, int act, int source, int sub_source) {
        if (bean == null) {
            return;
        }
        BatchEvent event = BatchEvent.createBatch("lm_moments");
        event.putString("uid", UserSession.getInstance().getCurrentAccount().uid);
        event.putString("mm_id", bean.getFeed_id());
        event.putString("a_uid", bean.getUser_id());
        event.putInt("kid", bean.getType());
        event.putString("mm_comment_num", bean.getComment_count());
        event.putString("mm_like_num", bean.getLike_count());
        event.putInt("length", 0);
        event.putInt("act", act);
        event.putInt("source", source);
        event.putInt("source", source);
        event.putInt("sub_source", sub_source);
        if (bean.getUser() != null) {
            event.putInt("a_live_status", bean.getUser().getLive_status());
            event.putInt("a_follow_status", bean.getUser().getIs_follow());
        }
        // Only source 12 reads the bean's at-map: the user ids of its values are joined with a
        // comma after each, so ids 7 and 9 give "7,9,". With source 12 and no map, b_uid is not
        // put at all, while any other source sends an empty string.
        if (source == 12 && bean != null) {
            if (bean.getmAtMap() != null) {
                StringBuilder sb = new StringBuilder();
                for (DynamicAtBean atBean : bean.getmAtMap().values()) {
                    sb.append(atBean.getUser_id() + ",");
                }
                String str = String.valueOf(sb);
                event.putString("b_uid", str);
            }
        } else {
            event.putString("b_uid", "");
        }
        // lengthall holds the video's duration as a string when the content has a video, otherwise
        // the integer 0.
        if (bean.getContent() != null && bean.getContent().getVideo() != null) {
            event.putString("lengthall", bean.getContent().getVideo().getDuration());
        } else {
            event.putInt("lengthall", 0);
        }
        event.send();
    }

    /**
     * 动态评论事件上报.
     */
    public void reportMomentComment(DynamicBean bean, String b_uid, int act, int source, int sub_source) {
        if (bean == null) {
            return;
        }
        BatchEvent event = BatchEvent.createBatch("lm_moments");
        event.putString("uid", UserSession.getInstance().getCurrentAccount().uid);
        event.putString("mm_id", bean.getFeed_id());
        event.putString("a_uid", bean.getUser_id());
        // Unlike reportMomentAction, b_uid comes straight from the caller instead of the bean's
        // at-map.
        event.putString("b_uid", b_uid);
        event.putInt("kid", bean.getType());
        event.putString("mm_comment_num", bean.getComment_count());
        event.putString("mm_like_num", bean.getLike_count());
        event.putInt("length", 0);
        event.putInt("act", act);
        event.putInt("source", source);
        event.putInt("sub_source", sub_source);
        if (bean.getUser() != null) {
            event.putInt("a_live_status", bean.getUser().getLive_status());
            event.putInt("a_follow_status", bean.getUser().getIs_follow());
        }
        if (bean.getContent() != null && bean.getContent().getVideo() != null) {
            event.putString("lengthall", bean.getContent().getVideo().getDuration());
        } else {
            event.putInt("lengthall", 0);
        }
        event.send();
    }

    /**
     * lengthall and length come from the caller here rather than from the bean's video, and the
     * b_uid rule matches reportMomentAction.
     */
    public void reportMomentShare(DynamicBean bean, String lengthall, int length, int act, int source, int sub_source) {
        if (bean == null) {
            return;
        }
        BatchEvent event = BatchEvent.createBatch("lm_moments");
        event.putString("uid", UserSession.getInstance().getCurrentAccount().uid);
        event.putString("mm_id", bean.getFeed_id());
        event.putString("a_uid", bean.getUser_id());
        event.putInt("kid", bean.getType());
        event.putString("mm_comment_num", bean.getComment_count());
        event.putString("mm_like_num", bean.getLike_count());
        event.putString("lengthall", lengthall);
        event.putInt("length", length);
        event.putInt("act", act);
        event.putInt("source", source);
        event.putInt("sub_source", sub_source);
        if (source == 12 && bean != null) {
            if (bean.getmAtMap() != null) {
                StringBuilder sb = new StringBuilder();
                for (DynamicAtBean atBean : bean.getmAtMap().values()) {
                    sb.append(atBean.getUser_id() + ",");
                }
                String str = String.valueOf(sb);
                event.putString("b_uid", str);
            }
        } else {
            event.putString("b_uid", "");
        }
        if (bean.getUser() != null) {
            event.putInt("a_live_status", bean.getUser().getLive_status());
            event.putInt("a_follow_status", bean.getUser().getIs_follow());
        }
        event.send();
    }

    // 上报列表中当前可见（静止时）的视频曝光
    public void reportVisibleMoments(String mm_page, int source, RecyclerView recyclerView, List<DynamicBean> list) {
        // Nothing is reported when the list is missing or still scrolling.
        List<DynamicBean> mDynamicBeans = new ArrayList<>();

        // Requires an idle scroll state and a non-null list; VideoLoadMoreListener.getVisibleItems
        // picks the moments from the list for this recycler view.
        if (recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && list != null) {
            mDynamicBeans = VideoLoadMoreListener.getVisibleItems(recyclerView, list);

            if (mDynamicBeans != null) {
                int totalSize = mDynamicBeans.size();
                for (int itemPosition = 0; itemPosition < totalSize; itemPosition++) {
                    DynamicBean bean = mDynamicBeans.get(itemPosition);
                    if (bean != null) {
                        // Each non-null moment is posted through PostALGDataUtil with the page
                        // name and the fixed value 14, then reported as act 1 with sub_source 0.
                        new PostALGDataUtil().dynamicDataPost(bean.getFeed_id(), bean.getUser_id(), bean.getC(), bean.getD(), mm_page, 14, false);

                        // Source 5 is reported as source 6; every other source passes through
                        // unchanged.
                        if (source == 5) {
                            MomentReporter.getInstance().reportMomentAction(bean, 1, 6, 0);
                        } else {
                            MomentReporter.getInstance().reportMomentAction(bean, 1, source, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends an "lm_moments_length" batch whose length is end_time minus start_time in the caller's
     * unit, so start 1000 and end 4500 give 3500.
     */
    public void mMomentDuration(long start_time, long end_time, int type, int source) {
        BatchEvent event = BatchEvent.createBatch("lm_moments_length");
        event.putLong("start_time", start_time);
        event.putLong("end_time", end_time);
        event.putLong("length", end_time - start_time);
        event.putInt("type", type);
        event.putInt("source", source);
        event.send();
    }

}
