/*
 * Renders the users who applied to a group live, one row per ApplyUserInfo, and forwards taps on a
 * row to an ApplyActionListener. The owner builds it with an activity and a union-mode flag, sets
 * the listener, then calls setApplyUsers whenever the list changes. getView reuses rows through
 * ApplyViewHolder tags. Union mode picks a different row layout, shows the action button and caps
 * the name width; outside it the button is hidden, so only avatar taps reach the listener.
 */
package com.torrovex.video.chat.grouplive.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.CalvaTraCommonFlavor;
import com.app.livesdk.R;
import app.net.callback.DensityUtil;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.torrovex.video.chat.grouplive.message.GroupLiveApplyOrCancelData;

import java.util.List;

public class GroupLiveApplyAdapter
  extends BaseAdapter
{
  public Activity activity;
  public List<GroupLiveApplyOrCancelData.ApplyUserInfo> applyUsers = null;
  /**
   * Read only when a row is first inflated and never re-applied to a reused row, so each row keeps
   * the layout and button visibility chosen at its creation.
   */
  public boolean unionMode;
  public ApplyActionListener listener;
  
  public GroupLiveApplyAdapter(Activity paramActivity, boolean paramBoolean)
  {
    activity = paramActivity;
    unionMode = paramBoolean;
  }
  
  public void setListener(ApplyActionListener paramApplyActionListener)
  {
    listener = paramApplyActionListener;
  }
  
  public void setApplyUsers(List<GroupLiveApplyOrCancelData.ApplyUserInfo> paramList)
  {
    // Keeps the caller's list object rather than a copy; notifyDataSetChanged makes the list view
    // rebuild its rows from it.
    applyUsers = paramList;
    notifyDataSetChanged();
  }
  
  public int getCount()
  {
    // A null list counts as empty, so the list view asks for no rows until setApplyUsers supplies
    // data.
    if (applyUsers == null) {
      return 0;
    }
    return applyUsers.size();
  }
  
  public Object getItem(int paramInt)
  {
    return applyUsers.get(paramInt);
  }
  
  public long getItemId(int paramInt)
  {
    return applyUsers.get(paramInt).hashCode();
  }
  
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    final GroupLiveApplyOrCancelData.ApplyUserInfo localApplyUserInfo = applyUsers.get(paramInt);
    ApplyViewHolder localApplyViewHolder;
    if (paramView == null)
    {
      localApplyViewHolder = new ApplyViewHolder();
      if (unionMode) {
        paramView = LayoutInflater.from(activity).inflate(R.layout.union_uplive_list_item, paramViewGroup, false);
      } else {
        paramView = LayoutInflater.from(activity).inflate(R.layout.nine_audience_apply_list, paramViewGroup, false);
      }
      localApplyViewHolder.rootView = paramView.findViewById(R.id.apply_root_view);
      localApplyViewHolder.avatarImage = ((RoundImageView)paramView.findViewById(R.id.apply_image));
      localApplyViewHolder.nameText = ((TextView)paramView.findViewById(R.id.apply_name));
      localApplyViewHolder.levelLayout = ((LinearLayout)paramView.findViewById(R.id.apply_class_level));
      localApplyViewHolder.levelIcon = ((ImageView)paramView.findViewById(R.id.personal_class_img));
      localApplyViewHolder.levelNameText = ((TextView)paramView.findViewById(R.id.personal_class_name_tv));
      localApplyViewHolder.actionButton = ((TextView)paramView.findViewById(R.id.apply_btn));
      if (!unionMode) {
        localApplyViewHolder.actionButton.setVisibility(View.GONE);
      } else {
        localApplyViewHolder.actionButton.setVisibility(View.VISIBLE);
      }
      if (unionMode) {
        localApplyViewHolder.nameText.setMaxWidth(DensityUtil.getScreenWidth() - DensityUtil.dp2px(170.0F));
      }
      paramView.setTag(localApplyViewHolder);
    }
    else
    {
      localApplyViewHolder = (ApplyViewHolder)paramView.getTag();
    }
    // A reused view without a holder tag, or a null list entry, is returned unbound and keeps
    // whatever it showed before.
    if ((localApplyViewHolder != null) && (localApplyUserInfo != null))
    {
      // Built on every bind around the final item, so a reused row reports the user it now shows;
      // one listener serves both views and tells them apart by view id.
      View.OnClickListener localOnClickListener = new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          if (paramAnonymousView.getId() == R.id.apply_image)
          {
            if (listener != null) {
              listener.onUserClick(localApplyUserInfo);
            }
          }
          else if ((paramAnonymousView.getId() == R.id.apply_btn) && (listener != null)) {
            listener.onApplyClick(localApplyUserInfo);
          }
        }
      };
      localApplyViewHolder.avatarImage.setOnClickListener(localOnClickListener);
      localApplyViewHolder.actionButton.setOnClickListener(localOnClickListener);
      localApplyViewHolder.avatarImage.loadImage(localApplyUserInfo.uid, R.drawable.default_icon);
      localApplyViewHolder.avatarImage.setVirefiedType(localApplyUserInfo.isVerify);
      String str = localApplyUserInfo.uname;
      // A null name is cleared explicitly, otherwise a reused row would keep the previous user's
      // name.
      if (str != null) {
        localApplyViewHolder.nameText.setText(str);
      } else {
        localApplyViewHolder.nameText.setText("");
      }
      // The level badge shows only in test mode; otherwise it is hidden on every bind, so reused
      // rows lose any earlier badge.
      if (CalvaTraCommonFlavor.isTestMode())
      {
        localApplyViewHolder.levelLayout.setBackgroundResource(UserUtils.getUserClassLevelBgResId(localApplyUserInfo.anchorLevel));
        localApplyViewHolder.levelLayout.setVisibility(View.VISIBLE);
        localApplyViewHolder.levelIcon.setImageResource(UserUtils.getUserClassLevelResId(localApplyUserInfo.anchorLevel));
        localApplyViewHolder.levelNameText.setText(UserUtils.getUserClassLevelNameResId(localApplyUserInfo.anchorLevel));
      }
      else
      {
        localApplyViewHolder.levelLayout.setVisibility(View.GONE);
      }
    }
    return paramView;
  }
  
  public static class ApplyViewHolder
  {
    public RoundImageView avatarImage;
    public TextView nameText;
    public LinearLayout levelLayout;
    public ImageView levelIcon;
    public TextView levelNameText;
    public TextView actionButton;
    public View rootView;
    
    private ApplyViewHolder() {}
  }
  
  /**
   * onUserClick comes from the avatar, onApplyClick from the action button, each with the tapped
   * row's ApplyUserInfo.
   */
  public static abstract interface ApplyActionListener
  {
    public abstract void onUserClick(GroupLiveApplyOrCancelData.ApplyUserInfo paramApplyUserInfo);
    
    public abstract void onApplyClick(GroupLiveApplyOrCancelData.ApplyUserInfo paramApplyUserInfo);
  }
}
