/*
 * Shows a group live's contribution ranking in a dialog: the top contributor sits in a list header
 * and everyone after that fills a pull-to-refresh list. The constructor builds the dialog and
 * requests the first results at once; pull-down requests again and replaces the list, pull-up
 * requests and appends users not yet present. Each response arrives through
 * ContributionResultCallback, is posted onto the dialog's handler, and there updates the
 * contributors list, which ContributionAdapter sorts in place by contribution. Taps on the header
 * or a row become a HeadIcon passed to the ContributionListener, together with whether that user
 * is the signed-in one.
 */
package com.torrovex.video.chat.grouplive.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import app.dialog.ManagedDialog;
import com.app.livesdk.R;
import app.net.callback.ResultCallback;
import app.user.session.UserSession;
import com.app.user.view.RoundImageView;
import com.app.util.HandlerUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.host.VCallUser;
import app.live.groupcall.request.ContributionListRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class GroupLiveContributionListDialog
  implements View.OnClickListener
{
  public Dialog dialog;
  public Activity activity;
  public PullToRefreshListView refreshListView;
  public ListView contentListView = null;
  public ContributionAdapter adapter = null;
  public ContributionListener listener = null;
  public View headerView;
  public RoundImageView topAvatar;
  public TextView topNameText;
  public TextView topCountText;
  public String groupId;
  public String liveId;
  public ProgressBar progressBar;
  /**
   * After a refresh response the adapter holds this same list object and sorts it, which is what
   * puts the highest contributor at index 0.
   */
  public List<VCallUser> contributors = new ArrayList();
  
  /**
   * Every network result runs through it; dismiss clears its queued tasks.
   */
  public Handler handler;

  public GroupLiveContributionListDialog(Activity paramActivity, String paramString1, String paramString2, ContributionListener paramUnionLiveContributionListener)
  {
    activity = paramActivity;
    groupId = paramString1;
    // Handler and listener are set before setupDialog, because setupDialog sends the first
    // request, whose callback posts onto handler, and builds the adapter with listener.
    handler = HandlerUtils.getBaseHandlerForContext(paramActivity);
    liveId = paramString2;
    listener = paramUnionLiveContributionListener;
    setupDialog();
  }
  
  public void show()
  {
    dialog.show();
  }
  
  public void dismiss()
  {
    // Drops result tasks already queued on the handler so they do not run against a dismissed
    // dialog.
    handler.removeCallbacksAndMessages(null);
    // The dialog's dismiss listener tells the listener.
    dialog.dismiss();
  }
  
  public final void setupDialog()
  {
    dialog = new ManagedDialog(activity, R.style.anchorDialog);
    Window localWindow = dialog.getWindow();
    // requestWindowFeature asks for no title and must come before
    // setContentView, otherwise it throws.
    localWindow.setGravity(Gravity.CENTER);
    localWindow.setWindowAnimations(R.style.anchor_dialog_anim);
    dialog.setCanceledOnTouchOutside(true);
    WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
    dialog.onWindowAttributesChanged(localLayoutParams);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.group_live_contribution_list_layout);
    // Fires for the close button and for any other dismissal, such as a touch outside, so the
    // listener hears of every close in one place.
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
    {
      public void onDismiss(DialogInterface paramAnonymousDialogInterface)
      {
        if (listener != null) {
          listener.onDismiss();
        }
      }
    });
    initViews();
    refreshContributions();
  }
  
  public final void initViews()
  {
    LinearLayout localLinearLayout = 
      (LinearLayout)dialog.findViewById(R.id.dialog_root);
    
    refreshListView = ((PullToRefreshListView)dialog.findViewById(R.id.contribution_list));
    
    ImageView localImageView = (ImageView)dialog.findViewById(R.id.apply_close_btn);
    
    TextView localTextView = (TextView)dialog.findViewById(R.id.contribution_null_tip);
    
    progressBar = ((ProgressBar)dialog.findViewById(R.id.progress_wait));
    
    headerView = LayoutInflater.from(activity).inflate(R.layout.union_contribution_no_01, 
      null);
    topAvatar = ((RoundImageView)headerView.findViewById(R.id.contribution_no1_img));
    
    topNameText = ((TextView)headerView.findViewById(R.id.contribution_no1_name));
    
    topCountText = ((TextView)headerView.findViewById(R.id.contribution_no1_num));
    
    localImageView.setOnClickListener(this);
    topAvatar.setOnClickListener(this);
    topNameText.setOnClickListener(this);
    topCountText.setOnClickListener(this);
    
    // The header goes in before setAdapter, the order older ListView versions require for header
    // views.
    refreshListView.getRefreshableView().addHeaderView(headerView);
    
    // BOTH enables pull-down and pull-up. Pull-down passes true, so the response replaces the
    // list; pull-up passes false, so the response is merged into it.
    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
    {
      public void onPullUpToRefresh(PullToRefreshBase<ListView> paramAnonymousPullToRefreshBase)
      {
        requestContributions(false);
      }
      
      public void onPullDownToRefresh(PullToRefreshBase<ListView> paramAnonymousPullToRefreshBase)

      {
        requestContributions(true);
      }
    });
    contentListView = refreshListView.getRefreshableView();
    
    adapter = new ContributionAdapter(activity, listener);
    contentListView.setAdapter(adapter);
  }
  
  public final void refreshContributions()
  {
    requestContributions(true);
  }
  
  public final void requestContributions(boolean paramBoolean)
  {
    // Both directions send the same arguments; only the refresh flag carried by the callback
    // decides how the response is applied.
    ContributionListRequest localContributionListRequest = new ContributionListRequest(groupId, liveId, 1, 50, new ContributionResultCallback(this, paramBoolean));
    
    HttpManager.getInstance().send(localContributionListRequest);
  }
  
  public final void bindTopContributor()
  {
    // Index 0 is the largest contributor only because the adapter sorted this list just before. An
    // empty or null list hides the header with INVISIBLE, which keeps its space in the list.
    if ((contributors != null) && (!contributors.isEmpty()))
    {
      headerView.setVisibility(View.VISIBLE);
      VCallUser localVCallUser = contributors.get(0);
      
      topNameText.setText(localVCallUser.getNickname());
      topAvatar.loadImage(localVCallUser.getFace(), R.drawable.default_icon);
      topAvatar.setVirefiedType(Integer.parseInt(localVCallUser.getVerifyType()));
      topCountText.setText(localVCallUser.getContribution() + "");
    }
    else
    {
      headerView.setVisibility(View.INVISIBLE);
    }
  }
  
  public void onClick(View paramView)
  {
    int i = paramView.getId();
    if (i == R.id.apply_close_btn)
    {
      dismiss();
    }
    else if ((i == R.id.contribution_no1_img) || (i == R.id.contribution_no1_name) || 
      (i == R.id.contribution_no1_num))
    {
      // The three header views act alike and report the first contributor. The boolean tells the
      // listener whether that user is the signed-in one, by comparing ids with UserSession.
      if ((listener != null) && (contributors != null) && 
        (contributors.size() > 0))
      {
        VCallUser localVCallUser = contributors.get(0);
        HeadIcon localHeadIcon = new HeadIcon(localVCallUser.getUid(), localVCallUser.getNickname(), localVCallUser.getFace(), null, 2, 0);
        
        boolean bool = TextUtils.equals(localVCallUser.getUid(), UserSession.getInstance().getUserId());
        
        listener.onHeadIconClick(localHeadIcon, bool);
      }
    }
  }
  
  /**
   * Ties each response to its dialog and to the refresh flag chosen when the request was sent, so
   * the response is merged the way its own request asked.
   */
  private static class ContributionResultCallback
    implements ResultCallback
  {
    private final boolean refresh;
    private final GroupLiveContributionListDialog dialog;
    
    private ContributionResultCallback(GroupLiveContributionListDialog paramGroupLiveContributionListDialog, boolean paramBoolean)
    {
      dialog = paramGroupLiveContributionListDialog;refresh = paramBoolean;
    }
    
    private static class ContributionResultTask
      implements Runnable
    {
      private final int code;
      private final Object data;
      private final GroupLiveContributionListDialog.ContributionResultCallback callback;
      
      private ContributionResultTask(GroupLiveContributionListDialog.ContributionResultCallback paramContributionResultCallback, int paramInt, Object paramObject)
      {
        callback = paramContributionResultCallback;code = paramInt;data = paramObject;
      }
      
      public void run()
      {
        // Only code 1 is applied. Any other code, or a null list, leaves the contributors as they
        // were, and the spinner and pull state are still reset below.
        if (code == 1)
        {
          List localList = (List)data;
          if (localList != null)
          {
            // a refresh replaces the list, loading more appends the users not yet shown
            if (callback.refresh)
            {
              callback.dialog.contributors = localList;
            }
            else
            {
              Iterator localIterator = localList.iterator();
              while (localIterator.hasNext())
              {
                VCallUser localVCallUser = (VCallUser)localIterator.next();
                // indexOf decides membership through VCallUser.equals, so a user already shown is
                // skipped. For example, shown [A, B] plus a response [B, C] gives [A, B, C], which
                // the adapter then re-sorts.
                if (callback.dialog.contributors.indexOf(localVCallUser) < 0) {
                  callback.dialog.contributors.add(localVCallUser);
                }
              }
            }
            // Must run before bindTopContributor, because setContributors sorts this same list
            // object in place.
            callback.dialog.adapter.setContributors(callback.dialog.contributors);
            if (callback.refresh) {
              callback.dialog.bindTopContributor();
            }
          }
          else{
        	  String result = "UnionLiveContributeMessage result:" + code;
          }
         
        }
        // Runs for every response, success or not, so the spinner never stays up once an answer
        // arrives.
        callback.dialog.progressBar.setVisibility(View.GONE);
        callback.dialog.refreshListView.w();
      }
    }
    
    public void onResult(int paramInt, Object paramObject)
    {
      // Posts rather than handling inline, so the list and views are touched only on the handler's
      // thread, and dismiss can cancel the task while it waits.
      dialog.handler.post(new ContributionResultTask(this, paramInt, paramObject));
    }
  }
  
  public static class ContributionAdapter
    extends BaseAdapter
  {
    public Context context;
    public ContributionListener listener = null;
    public List<VCallUser> contributors = new ArrayList();
    
    public ContributionAdapter(Context paramContext, ContributionListener paramUnionLiveContributionListener)
    {
      context = paramContext;
      listener = paramUnionLiveContributionListener;
    }
    
    public void setContributors(List<VCallUser> paramList)
    {
      // A null result keeps the previous rows.
      if (paramList == null) {
        return;
      }
      contributors = paramList;
      sortContributors();
      notifyDataSetChanged();
    }
    
    public final void sortContributors()
    {
      // Sorts by contribution parsed as a long, largest first, so "1200" comes before "500" even
      // though string order would put "500" first. The sort is stable, so equal contributions, or
      // pairs with a null entry, keep their previous order.
      Collections.sort(contributors, new Comparator<VCallUser>()
      {
        public int compare(VCallUser paramVCallUser1, VCallUser paramVCallUser2)
        {
          if ((paramVCallUser1 != null) && (paramVCallUser2 != null)) {
            if (Long.parseLong(paramVCallUser1.getContribution()) > Long.parseLong(paramVCallUser2.getContribution())) {
              return -1;
            }
            if (Long.parseLong(paramVCallUser1.getContribution()) < Long.parseLong(paramVCallUser2.getContribution())) {
              return 1;
            }
          }
          return 0;
        }
      });
    }
    
    // the first contributor is shown in the list header, not as a row
    public int getCount()
    {
      if (contributors != null) {
        // For example, four contributors give three rows, and row positions 0 to 2 read indices 1
        // to 3; one contributor or none gives zero rows.
        return Math.max(0, contributors.size() - 1);
      }
      return 0;
    }
    
    public Object getItem(int paramInt)
    {
      return contributors.get(paramInt + 1);
    }
    
    public long getItemId(int paramInt)
    {
      return contributors.get(paramInt + 1).hashCode();
    }
    
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      // number is the contributor's index in the sorted list, so 1 and 2 are second and third
      // place and get the medal images. From index 3 on, the text shows number + 1, so index 3
      // prints 4.
      final int number = paramInt + 1;
      final VCallUser user = contributors.get(number);
      ContributionViewHolder localContributionViewHolder;
      if (paramView == null)
      {
        paramView = LayoutInflater.from(context).inflate(R.layout.union_contribution_item, null);
        localContributionViewHolder = new ContributionViewHolder();
        localContributionViewHolder.rootLayout = ((RelativeLayout)paramView.findViewById(R.id.contribution_item_root));
        
        localContributionViewHolder.rankImage = ((ImageView)paramView.findViewById(R.id.contribution_item_num_img));
        
        localContributionViewHolder.rankText = ((TextView)paramView.findViewById(R.id.contribution_item_num_text));
        
        localContributionViewHolder.avatar = ((RoundImageView)paramView.findViewById(R.id.contribution_item_image));
        
        localContributionViewHolder.nameText = ((TextView)paramView.findViewById(R.id.contribution_item_name));
        
        localContributionViewHolder.contributionText = ((TextView)paramView.findViewById(R.id.contribution_item_contri_num));
        
        paramView.setTag(localContributionViewHolder);
      }
      else
      {
        localContributionViewHolder = (ContributionViewHolder)paramView.getTag();
      }
      // A null entry leaves a reused row showing its previous user.
      if (user != null)
      {
        if ((number == 1) || (number == 2))
        {
          localContributionViewHolder.rankImage.setVisibility(View.VISIBLE);
          localContributionViewHolder.rankText.setVisibility(View.GONE);
          localContributionViewHolder.rankImage.setImageResource(number == 1 ? R.drawable.top_fan_no2_40 : R.drawable.top_fan_no3_40);
        }
        else
        {
          localContributionViewHolder.rankImage.setVisibility(View.GONE);
          localContributionViewHolder.rankText.setVisibility(View.VISIBLE);
          localContributionViewHolder.rankText.setText(number + 1 + "");
        }
        localContributionViewHolder.nameText.setText(user.getNickname());
        
        localContributionViewHolder.avatar.loadImage(user.getFace(), R.drawable.default_icon);
        localContributionViewHolder.avatar.setVirefiedType(Integer.parseInt(user.getVerifyType()));
        localContributionViewHolder.contributionText.setText(user.getContribution() + "");
        // Replaced on every bind so a reused row reports the user it now shows.
        localContributionViewHolder.rootLayout.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramAnonymousView)
          {
            if ((listener != null) && (user != null))
            {
              HeadIcon localHeadIcon = new HeadIcon(user.getUid(), user.getNickname(), user.getFace(), null, 2, 0);
              
              boolean bool = TextUtils.equals(user.getUid(), UserSession.getInstance().getUserId());
              
              listener.onHeadIconClick(localHeadIcon, bool);
            }
          }
        });
      }
      return paramView;
    }
    
    public static class ContributionViewHolder
    {
      public ImageView rankImage;
      public TextView rankText;
      public RoundImageView avatar;
      public TextView nameText;
      public TextView contributionText;
      public RelativeLayout rootLayout;
    }
  }
  
  /**
   * onHeadIconClick gets the tapped contributor and whether it is the signed-in user; onDismiss
   * comes from the dialog's dismiss listener.
   */
  public static abstract interface ContributionListener
  {
    public abstract void onHeadIconClick(HeadIcon paramHeadIcon, boolean paramBoolean);
    
    public abstract void onDismiss();
  }
}
