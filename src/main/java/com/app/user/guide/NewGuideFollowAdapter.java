/*
 * Shows the suggested anchors nine at a time in a grid, as pages that wrap around. setFriends
 * stores the list and works out the page count, nextBatch moves to the next page, and
 * onBindViewHolder maps each of the nine slots to an index on the current page. Tapping an item
 * flips its ship flag and rebinds everything. Every bind reports the item's flag to the
 * AdapterListener, which is how the activity learns the selection. Impressions for the shown page
 * go to a PostALGDataUtil under pageTag.
 */
package com.app.user.guide;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.view.card.BaseCard;
import com.app.live.uicommon.R;
import com.app.livesdk.databinding.ItemNewUserRecommendBinding;
import com.app.user.account.AnchorFriend;
import com.app.user.account.BasicUserInfo;
import com.app.util.PostALGDataUtil;
import com.app.util.UserUtils;

import app.net.callback.DensityUtil;
import app.context.AppState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewGuideFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The full suggestion list. The selection is stored in each item's ship field: 1 selected, 0
     * not.
     */
    public List<AnchorFriend> friends=new ArrayList<>();
    public AdapterListener listener;

    public PostALGDataUtil algDataUtil=null;
    public String pageTag;

    /**
     * Number of nine-item pages, the ceiling of size/9. It starts at 1, and setFriends stores only
     * non-empty lists, so batchIndex % pageCount never divides by zero.
     */
    public int pageCount;
    /**
     * Counts batch changes with no upper limit. The shown page is batchIndex % pageCount, so it
     * wraps back to the first page.
     */
    public int batchIndex;

    public interface AdapterListener{
        void onSelected(AnchorFriend friend);
        void onDeselected(AnchorFriend friend);
        void clear();
    }

    public NewGuideFollowAdapter(AdapterListener listener) {
        this.listener=listener;
        pageCount=1;
        batchIndex=0;
    }

    /**
     * Any ship value other than 0 becomes 0. The full rebind that follows makes onBindViewHolder
     * call the listener, which updates the activity's selection and button.
     */
    private void toggleSelected(final AnchorFriend friend,View view) {
        if (friend.ship==0){
            friend.ship=1;
        }else {
            friend.ship=0;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always nine slots while there is data, even on a short last page. Slots past the end of
        // the list are hidden in onBindViewHolder.
        return friends!=null&&!friends.isEmpty()? 9:0;
    }

    public void reportImpressions(List<AnchorFriend> anchorFriends,boolean imp){
        // Locates the current page. For example, 20 friends on page 2 give start 18, delta 2 and
        // size 2, so items 18 and 19 are reported. With imp false the whole list passed in is
        // reported as clicks instead.
        int bIndex=batchIndex%pageCount;
        final int itemCount=friends.size();
        final int start=bIndex*9;
        final int delta=itemCount-start;
        final int size=(delta<9?delta:9);

        if(anchorFriends!=null&&anchorFriends.size()>0){
            if(algDataUtil==null){
                algDataUtil=new PostALGDataUtil();
            }
            if(imp){
                if (delta==0){
                    return;
                }
                algDataUtil.addImpInfoRecommend(anchorFriends.subList(start,start+size),pageTag);
            }else {
                algDataUtil.addImpInfoRecommendClick(anchorFriends,pageTag);
            }

        }
    }

    public void  setFriends(List<AnchorFriend> friends){
        if (friends==null||friends.isEmpty()){
            return;
        }
        this.friends=friends;
        batchIndex=0;
        // Ceiling division: 20 friends give 2 + 1 = 3 pages, and 18 friends give 2.
        pageCount=this.friends.size()/9+(this.friends.size()%9==0?0:1);
        // A new list starts at page 0 and reports its first page right away.
        reportImpressions(friends,true);
        notifyDataSetChanged();
    }

    public void setReportData(PostALGDataUtil algDataUtil,String pageTag){
        this.algDataUtil=algDataUtil;
        this.pageTag =pageTag;
    }


    /**
     * Clears the activity's selection before the rebind, so only picks on the new page are kept.
     */
    public void nextBatch(){
        batchIndex++;
        if (listener!=null){
            listener.clear();
        }
        reportImpressions(friends,true);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(!(holder instanceof  ItemViewHolder)){
            return;
        }
        // For example, 20 friends, batchIndex 2 and slot 1 give 2*9+1, which is item 19. Slots 2
        // to 8 fall past the list and are hidden.
        int itemPosition=batchIndex%pageCount*getItemCount()+position;
        if(itemPosition>=friends.size()){
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        AnchorFriend friend=friends.get(itemPosition);
        if(friend==null){
            holder.itemView.setVisibility(View.GONE);
           return;
        }
        holder.itemView.setVisibility(View.VISIBLE);

        ItemNewUserRecommendBinding dataBinding=DataBindingUtil.getBinding(holder.itemView);
        if(dataBinding==null){
            return;
        }
        // One third of the screen width, rounded; a width of 1080 gives 360.
        int s= (int) (DensityUtil.getScreenWidth(AppState.getAppContext()) / 3 + 0.5F);
        BaseCard.setItemParams(dataBinding.getRoot(),s);

        // Calling the listener on each bind keeps the activity's selection equal to the bound
        // items flagged ship 1.
        if (listener!=null){
            if (friend.ship==1){
                listener.onSelected(friend);
            }else {
                listener.onDeselected(friend);
            }
        }
        BasicUserInfo accountInfo=friend.accountInfo;
        if(accountInfo!=null) {
            String face = accountInfo.face;
            if (TextUtils.isEmpty(face)) {
                dataBinding.avatarImage.setImageResource(R.drawable.topic_logo_default);
            } else {
                dataBinding.avatarImage.displayImage(face, R.drawable.topic_logo_default);
            }
            dataBinding.nicknameText.setText(accountInfo.nickname);
            dataBinding.fansText.setText(String.format(Locale.US, "%s", UserUtils.followNumFormat(friend.accountInfo.followerCount)));
            dataBinding.selectImage.setImageResource(friend.ship ==0? R.drawable.recommend_selected :R.drawable.recommend_selected_on);
            // An item with neither avatar nor nickname hides its select mark and leaves the
            // avatar's space blank.
            if (TextUtils.isEmpty(accountInfo.face)&&TextUtils.isEmpty(accountInfo.nickname)){
                dataBinding.selectImage.setVisibility(View.GONE);
                dataBinding.avatarImage.setVisibility(View.INVISIBLE);
            }else {
                dataBinding.selectImage.setVisibility(View.VISIBLE);
                dataBinding.avatarImage.setVisibility(View.VISIBLE);
            }
        }

        // The lambda captures this bind's friend, so a recycled view toggles the anchor it
        // currently shows.
        dataBinding.getRoot().setOnClickListener(v -> toggleSelected(friend,v));
        String remark = friend.accountInfo != null ? friend.accountInfo.remark : null;
        if (TextUtils.isEmpty(remark)){
            dataBinding.remarkText.setVisibility(View.GONE);
        }else {
            dataBinding.remarkText.setVisibility(View.VISIBLE);
            dataBinding.remarkText.setText(remark);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemNewUserRecommendBinding viewDataBinding =DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.item_new_user_recommend,parent,false);
        return new ItemViewHolder(viewDataBinding.getRoot());
    }


    /**
     * A plain holder. The item's binding is looked up from its root view in onBindViewHolder.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder{

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

    }

}
