/*
 * Shows the comment thread of one feed item and lets the user post comments and replies, like,
 * delete, report and mention contacts. All rows live in one mixed list, items, which the adapter
 * renders by type: top-level comments, expanded replies, a reply foot under each comment that has
 * replies, and a trailing load-more footer. Replies that arrive with a comment page are cached in
 * repliesByComment and copied into items only when a foot is tapped. replyTargetPosition decides
 * whether the input posts a new comment or a reply, and selectedPosition names the long-pressed
 * row for the menu. Network results are applied on the UI thread through runOnUiThread, partly by
 * the ReplyPage and ReplyPost callback and runnable classes.
 */
package com.app.follow.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.follow.activity.MomentDetaileActivity;
import com.app.follow.bean.CommentBean;
import com.app.follow.bean.CommentReplayBean;
import com.app.follow.bean.CommentReplayInfo;
import com.app.follow.bean.DynamicAtBean;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.ReplyFootBean;
import com.app.follow.bean.UserInfo;
import com.app.follow.card.CommentProvider;
import com.app.follow.card.ReplyFootProvider;
import com.app.follow.card.ReplyProvider;
import com.app.follow.impl.LoadMoreListener;
import com.app.follow.impl.livedata.DynamicLiveData;
import com.app.follow.impl.livedata.DynamicViewModel;
import com.app.follow.recyadapter.DynamicRecyclerAdapter;
import com.app.letter.view.ui.WrapContentLinearLayoutManager;
import com.app.homepage.R;
import com.app.livesdk.LinkliveSDK;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.DialogSdkUtil;
import com.app.user.dialog.report.ReportAndAppealDialog;
import com.app.user.fra.BaseFra;
import com.app.user.view.RoundImageView;
import com.app.util.PermissionUtil;
import com.app.util.PostALGDataUtil;
import com.app.view.EmptyLayout;
import com.app.view.MentionEditText;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.feed.api.CommentAddRequest;
import app.feed.api.CommentDeleteRequest;
import app.feed.api.CommentLikeRequest;
import app.feed.api.CommentListRequest;
import app.feed.api.CommentReplyListRequest;
import app.feed.api.CommentReplyRequest;
import app.recycler.binder.ItemClickCallback;
import app.recycler.binder.ItemClickListener;
import app.recycler.binder.LoadMoreBinder;
import feed.events.LayoutHeightWatcher;
import feed.events.MomentActionListener;
import feed.events.MomentReporter;
import app.report.SuccessCallback;
import app.user.session.UserSession;
import app.evnovik.request2.EvnoVikUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CommentFragment extends BaseFra implements View.OnClickListener,
    MomentActionListener,
    ItemClickListener
{
    /**
     * Passed as the tag to algDataUtil.activeDataPost after a comment is posted.
     */
    private final String logTag = getClass().getName();
    /**
     * Not a page index: it holds the hasMore flag of the last comment page, so onLoadMore fetches
     * only while it is 1. Together with an empty nextCursor, 0 also marks the very first load.
     */
    private int page = 0;
    /**
     * Adapter rows in order: each CommentBean, then any expanded CommentReplayInfo rows, then its
     * ReplyFootBean, with one LoadMoreBinder.LoadState last. It is handed to the adapter in
     * initView, and changes here are followed by a notify call.
     */
    private final LinkedList<Object> items = new LinkedList<>();
    /**
     * Maps a mention nickname to its DynamicAtBean. It is filled by insertMention and putAtBean
     * and sent with posted comments and replies.
     */
    private final HashMap<String, DynamicAtBean> atBeans = new HashMap<>();
    /**
     * loading blocks load-more and like requests while one is outstanding. mentionPending is
     * raised while insertMention writes a mention into the text and cleared by the editor's
     * onInputFinish.
     */
    private boolean loading, mentionPending;
    private DynamicBean dynamicBean;
    /**
     * nextCursor is the lastId of the previous comment page and is sent to get the next one.
     * feedId is taken from dynamicBean.
     */
    private String nextCursor, feedId;
    private Dialog menuDialog;


    /**
     * replyTargetPosition is the row index the input replies to, or -1 for a new top-level
     * comment. selectedPosition is the long-pressed row the item menu acts on, or -1. Both are
     * plain indexes into items as it was when they were set.
     */
    private int replyTargetPosition = -1, selectedPosition = -1;

    /**
     * Set by the layout height watcher and cleared by hideKeyboard. While it is true, touches,
     * taps and long presses on rows only close the keyboard.
     */
    private boolean keyboardShowing = false;
    // 存放回复列表的Map
    //     key- Comment_id
    //     value- repliesList
    private final HashMap<String, LinkedList<CommentReplayInfo>> repliesByComment = new HashMap<>();

    private RecyclerView recyclerView;
    private EmptyLayout emptyLayout;
    private DynamicRecyclerAdapter adapter;
    private MentionEditText editText;
    private ImageView atButton, postButton;
    private WrapContentLinearLayoutManager layoutManager;
    private LoadMoreBinder footerProvider;

    /**
     * Publishes comment-count and delete changes of dynamicBean. It is observed in observeDynamic.
     */
    private DynamicViewModel viewModel;

    private PostALGDataUtil algDataUtil = new PostALGDataUtil();
    /**
     * Comes from the INPUT_EDIT argument; false leaves the input bar invisible.
     */
    private boolean inputEditable = false;
    /**
     * Passed through to every MomentReporter call. It is package-visible so ReplyPostRunnable can
     * read it.
     */
    int source;

    /**
     * Behaves like newInstanceWithInput with inputEditable false, because an absent INPUT_EDIT
     * reads back as false.
     */
    public static CommentFragment newInstance(DynamicBean dynamicBean, int source)
    {
        CommentFragment commentFragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DYNAMIC_BEAN", dynamicBean);
        bundle.putInt("VIDEO_DYNAMIC_SOURCE", source);
        commentFragment.setArguments(bundle);
        return commentFragment;
    }

    public static CommentFragment newInstanceWithInput(DynamicBean dynamicBean, int source, boolean inputEditable)
    {
        CommentFragment commentFragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DYNAMIC_BEAN", dynamicBean);
        bundle.putInt("VIDEO_DYNAMIC_SOURCE", source);
        bundle.putBoolean("INPUT_EDIT", inputEditable);
        commentFragment.setArguments(bundle);
        return commentFragment;
    }

    /**
     * These static accessors let ReplyPageRunnable and ReplyPostRunnable reach this fragment's
     * private state. setLoading returns the value it stored.
     */
    public static boolean setLoading(CommentFragment fragment, boolean loading)
    {
        fragment.loading = loading;
        return loading;
    }

    public static HashMap<String, LinkedList<CommentReplayInfo>> getRepliesByComment(CommentFragment fragment)
    {
        return fragment.repliesByComment;
    }

    public static LinkedList<Object> getItems(CommentFragment fragment)
    {
        return fragment.items;
    }

    public static DynamicRecyclerAdapter getAdapter(CommentFragment fragment)
    {
        return fragment.adapter;
    }

    /**
     * Re-entry point for ReplyPageRunnable when a fetched page still leaves fewer than ten new
     * replies to show.
     */
    public static void triggerLoadReplyPage(CommentFragment fragment, int position)
    {
        fragment.loadReplyPage(position);
    }

    public static int getReplyTargetPosition(CommentFragment fragment)
    {
        return fragment.replyTargetPosition;
    }

    public static void triggerAdvanceFoot(CommentFragment fragment, int position)
    {
        fragment.advanceFootPosition(position);
    }

    public static DynamicBean getDynamicBean(CommentFragment fragment)
    {
        return fragment.dynamicBean;
    }


    /**
     * Skips a nickname that is already mentioned in the text, so each user appears once. The bean
     * is stored by nickname, and the text goes in at the cursor as '@' + nickname + U+2005. That
     * is the same form postComment and postReply rebuild as map keys.
     */
    private void insertMention(String mention, String uid)
    {
        // 已经添加过的不再插入
        List<String> mentionList = editText.getMentionList(true);
        for (int i = 0; i < mentionList.size(); i++)
        {
            if (TextUtils.equals(mention, mentionList.get(i)))
                return;
        }

        DynamicAtBean nicknameBean = new DynamicAtBean();
        nicknameBean.setAtType(1);
        nicknameBean.setNickName(mention);
        nicknameBean.setUser_id(uid);

        // Raised before the insert so the onMentionCharacterInput(int) branch skips its delete
        // during this edit.
        mentionPending = true;

        atBeans.put(mention, nicknameBean);
        // Inserting at the selection start keeps any text on both sides of the cursor.
        int index = editText.getSelectionStart();
        editText.getText().insert(index, "@" + mention + "\u2005");
        editText.requestFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive after the activity is gone are dropped, since insertMention works on
        // the view.
        if (!isActivityAlive()) return;

        if (resultCode == Activity.RESULT_OK && data != null)
        {
            // 513 is the request code openContactPicker uses to launch the contact screen. A
            // mention is inserted only when both the nickname and the uid come back non-empty.
            if (requestCode == 513)
            {
                String nickName = data.getStringExtra("nickName");
                String userId = data.getStringExtra("uid");
                if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(userId))
                    insertMention(nickName, userId);
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, and the null check keeps an existing
        // instance.
        if (viewModel == null) viewModel = new ViewModelProvider(this).get(DynamicViewModel.class);
    }

    @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.comment_fragment, container, false);
        // getArguments is expected to be non-null, which holds when the fragment comes from
        // newInstance or newInstanceWithInput.
        Bundle bundle = getArguments();
        dynamicBean = (DynamicBean) bundle.getSerializable("DYNAMIC_BEAN");
        source = bundle.getInt("VIDEO_DYNAMIC_SOURCE");
        inputEditable = bundle.getBoolean("INPUT_EDIT");

        initView(view);
        observeDynamic();

        // Without a bean no feed id is set and nothing is loaded, so the list stays empty.
        if (dynamicBean != null)
        {
            feedId = dynamicBean.getFeed_id();
            loadComments();
            MomentReporter.getInstance().reportMomentAction(dynamicBean, 2, source, 1);
        }

        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }

    /**
     * Builds the list, the input bar and all listeners. It must run before loadComments, because
     * load results write to emptyLayout, adapter and footerProvider.
     */
    private void initView(View view)
    {
        recyclerView = view.findViewById(R.id.comment_recyclerview);
        layoutManager = new WrapContentLinearLayoutManager(act, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        emptyLayout = view.findViewById(R.id.comment_error_layout);
        emptyLayout.setTipText(getResources().getString(R.string.dynamic_no_commments));

        recyclerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // While the keyboard is up, a touch on the list closes it and is reported as
                // handled by returning true.
                if (keyboardShowing)
                {
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        recyclerView.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                switch (view.getId())
                {

                }
            }
        });

        View inputView = view.findViewById(R.id.layou_comment_edit);
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        if (inputEditable) inputView.setVisibility(View.VISIBLE);
        else inputView.setVisibility(View.INVISIBLE);
        editText = view.findViewById(R.id.comment_edit);
        editText.setMentionTextColor(R.color.color_0060B8);
        atButton = view.findViewById(R.id.comment_at);
        atButton.setOnClickListener(this);
        RoundImageView ivFace = view.findViewById(R.id.comment_avatar_img);
        ivFace.displayImage(UserSession.getInstance().getCurrentAccount().face, R.drawable.default_icon);

        // The filter caps input at 200 characters, so the watcher's toast fires once the trimmed
        // text reaches that cap.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        editText.addTextChangedListener(new TextWatcher()
        {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override public void afterTextChanged(Editable s)
            {
                // The length is measured after trimming, so text of only spaces leaves the post
                // button inactive, matching the blank check in onClick.
                int len = s.toString().trim().length();
                if (len >= 200)
                {
                    EvnoVikUtil.showShortToast(R.string.dynamic_comment_too_long);
                }
                if (len > 0) postButton.setBackgroundResource(R.drawable.bg_follow_active);
                else postButton.setBackgroundResource(R.drawable.bg_gray_text);
            }
        });

        editText.setOnMentionInputListener(new MentionEditText.OnMentionInputListener()
        {
            @Override public void onMentionCharacterInput(String mention)
            {
                // input mention
                openContactPicker();
                // Removes the one character before the cursor, the typed mention sign, because
                // insertMention supplies its own '@' with the picked nickname.
                editText.getText().delete(editText.getSelectionEnd() - 1, editText.getSelectionEnd());

            }

            @Override public void onMentionCharacterInput(int curpos)
            {
                if (!mentionPending)
                {
                    editText.getText().delete(curpos, curpos);
                }
            }

            @Override public void onInputFinish()
            {
                // Ends the window that insertMention opened by setting mentionPending.
                mentionPending = false;
            }
        });

        postButton = view.findViewById(R.id.comment_post);
        postButton.setOnClickListener(this);
        // One provider per row type. Comment and reply rows call back into this fragment for item
        // and user taps. Feet and the footer get no listener here, so foot taps reach onItemClick
        // through the adapter's listener.
        adapter = new DynamicRecyclerAdapter();
        final CommentProvider commentProvider = new CommentProvider();
        commentProvider.setItemClickListener(this);
        commentProvider.setItemClickListener(this);

        commentProvider.setUserClickListener(this);
        adapter.register(CommentBean.class, commentProvider);
        final ReplyProvider replyProvider = new ReplyProvider();
        replyProvider.setItemListener(this);
        replyProvider.setUserListener(this);
        adapter.register(CommentReplayInfo.class, replyProvider);

        final ReplyFootProvider replyFootProvider = new ReplyFootProvider();
        adapter.register(ReplyFootBean.class, replyFootProvider);

        footerProvider = new LoadMoreBinder();
        adapter.register(LoadMoreBinder.LoadState.class, footerProvider);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(this);
        adapter.setItemLongClickListener(new ItemClickCallback()
        {
            @Override public void onItemAction(View view, int position)
            {
                // A long press on a comment or reply stores its index in selectedPosition and
                // opens the item menu. With the keyboard up it only closes the keyboard, and other
                // row types are ignored.
                final Object object = items.get(position);

                if (keyboardShowing) hideKeyboard();
                else if (object instanceof CommentBean || object instanceof CommentReplayInfo)
                {
                    selectedPosition = position;
                    if (!isActivityAlive()) return;
                    showItemMenu();
                }

            }
        });
        recyclerView.addOnScrollListener(new LoadMoreListener()
        {
            @Override public void onLoadMore()
            {
                // Loads only while no request is running and the last page reported more, since
                // page holds hasMore.
                if (loading) return;
                if (page == 1)
                {
                    footerProvider.setLoadState(LoadMoreBinder.LoadState.STATE_LOADING);
                    loadComments();
                }
            }
        });
        // Keyboard visibility is read from layout height changes. Closing the keyboard with blank
        // input drops any pending reply target and restores the default hint.
        LayoutHeightWatcher watcher = new LayoutHeightWatcher(act);
        watcher.setListener(new LayoutHeightWatcher.HeightChangeListener()
        {
            @Override public void onHeightChanged(boolean keyboardIsShowing, int height)
            {
                keyboardShowing = keyboardIsShowing;

                if (!keyboardIsShowing && TextUtils.isEmpty(editText.getText().toString().trim()))
                {
                    resetInput();
                }
            }
        });
    }

    /**
     * Fetches the comment page after nextCursor. The full-screen spinner shows only on the first
     * load. On success the trailing footer is taken off, each comment is appended, and a reply
     * foot follows every comment whose response carries replies. Those replies go to
     * repliesByComment and stay hidden until the foot is tapped. The footer is re-added whenever
     * the list is non-empty, after success and failure alike.
     */
    private void loadComments()
    {
        if (!isActivityAlive()) return;
        // Set before sending so onLoadMore cannot start a second request; the callback clears it.
        loading = true;

        if (TextUtils.isEmpty(nextCursor) && page == 0) showLoading();

        final CommentListRequest request = new CommentListRequest(feedId, nextCursor, new ResultCallback()
        {
            @Override public void onResult(final int code, final Object result)
            {
                runOnUiThread(new Runnable()
                {
                    @Override public void run()
                    {
                        hideLoading();
                        loading = false;
                        if (code == 1)
                        {
                            CommentListRequest.CommentListResult commentListResult = (CommentListRequest.CommentListResult) result;
                            final ArrayList<CommentBean> commentBeans = commentListResult.comments;
                            nextCursor = commentListResult.lastId;
                            // page takes hasMore, so the next scroll to the bottom loads only when
                            // it is 1.
                            page = commentListResult.hasMore;

                            // A null comment list returns here, before the footer and notify
                            // steps.
                            if (items == null || commentBeans == null) return;

                            // The footer is removed so new comments go above it; it is added back
                            // after the loop.
                            if (items.size() > 0 && items.get(items.size() - 1) instanceof LoadMoreBinder.LoadState)
                                items.remove(items.size() - 1);

                            for (int i = 0; i < commentBeans.size(); i++)
                            {
                                final CommentBean commentBean = commentBeans.get(i);

                                items.add(commentBean);

                                // 有Reply才添加FOOT
                                final CommentReplayBean replayBean = commentBeans.get(i).getReply_list();
                                // This runs per comment, so any non-empty page hides the empty
                                // view, while an empty page leaves it as it was.
                                emptyLayout.setVisibility(View.GONE);
                                if (replayBean != null && replayBean.getData() != null && replayBean.getData().size() > 0)
                                {
                                    // 只显示前4个
                                    final ReplyFootBean replyFootBean = new ReplyFootBean();
                                    // The foot starts collapsed with status 0 and currentPosition
                                    // 0, and it holds the reply cursor and hasMore from this
                                    // response. Its tip shows the comment's total reply count, not
                                    // only the cached ones.
                                    replyFootBean.setHasMore(replayBean.getHas_more());
                                    replyFootBean.setImgStatus(0);
                                    replyFootBean.setComment_id(commentBean.getComment_id());
                                    replyFootBean.setLast_id(replayBean.getLast_id());
                                    // Replaces any cached list already stored under the same
                                    // comment id.
                                    repliesByComment.put(commentBean.getComment_id(), replayBean.getData());
                                    replyFootBean.setFootTip(commentBean.getReply_count());
                                    items.add(replyFootBean);
                                }
                            }

                        }
                        else
                        {
                            // A failed load shows the empty view only when nothing is listed yet.
                            if (items == null || items.size() == 0)
                            {
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        if (items != null && items.size() > 0) items.add(new LoadMoreBinder.LoadState());
                        // The footer binder is set to STATE_END after every response, whether or
                        // not it succeeded.
                        footerProvider.setLoadState(LoadMoreBinder.LoadState.STATE_END);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });

        HttpManager.getInstance().send(request);
    }

    /**
     * Requests the next page of replies for the foot at position, using the cursor that foot
     * holds; ReplyPageCallback and ReplyPageRunnable apply the result. If the row is not a foot,
     * nothing is sent.
     */
    private void loadReplyPage(final int position)
    {
        loading = true;
        final Object object = items.get(position);
        if (!(object instanceof ReplyFootBean)) return;
        final ReplyFootBean replyFootBean = (ReplyFootBean) object;
        final CommentReplyListRequest request = new CommentReplyListRequest(replyFootBean.getComment_id(), replyFootBean.getLast_id(),
            new ReplyPageCallback(this, replyFootBean, position));

        HttpManager.getInstance().send(request);
    }

    /**
     * Posts the input text as a new top-level comment. On success the returned comment goes to the
     * top of the list. When the list was empty, it becomes the only comment and gets a new footer.
     * The item's comment count is raised and published through DynamicLiveData, so observers of
     * the same item update.
     */
    private void postComment()
    {
        if (!isActivityAlive()) return;
        loading = true;
        final List<String> mentionList = editText.getMentionList(true);
        // The keys rebuild the exact text form insertMention writes, '@' + nickname + U+2005. The
        // map is used only to check whether the comment mentions anyone, for the extra report
        // call.
        final HashMap<String, DynamicAtBean> atBeanMap = new HashMap<>();
        for (int i = 0; i < mentionList.size(); i++)
        {
            atBeanMap.put("@" + mentionList.get(i) + "\u2005", atBeans.get(mentionList.get(i)));
        }
        showLoading();
        final CommentAddRequest request = new CommentAddRequest(feedId, editText.getText().toString(), atBeans, new ResultCallback()
        {
            @Override public void onResult(final int code, final Object result)
            {
                // Cleared as soon as the response arrives, before the UI work is posted.
                loading = false;
                runOnUiThread(new Runnable()
                {
                    @Override public void run()
                    {
                        hideLoading();
                        hideKeyboard();

                        if (code == 1 && result instanceof CommentBean)
                        {
                            if (items == null) return;
                            if (items.size() == 0)
                            {
                                emptyLayout.setVisibility(View.GONE);
                                items.add((CommentBean) result);
                                items.add(new LoadMoreBinder.LoadState());
                            }
                            else items.add(0, (CommentBean) result);
                            adapter.notifyDataSetChanged();

                            if (null != dynamicBean)
                            {
                                MomentReporter.getInstance().reportMomentAction(dynamicBean, 5, source, 1);

                                if (!atBeanMap.isEmpty())
                                {
                                    MomentReporter.getInstance().reportMomentAction(dynamicBean, 12, source, 1);
                                }

                                algDataUtil.activeDataPost(dynamicBean.getFeed_id(), dynamicBean.getC(), dynamicBean.getD(), logTag,
                                    17);

                                // comment_count is held as a decimal string, and Integer.valueOf
                                // throws on anything else. For example, '7' becomes '8'.
                                dynamicBean.setComment_count("" + (Integer.valueOf(dynamicBean.getComment_count()) + 1));
                                // Without a view model, the count changes on the local bean but is
                                // not published.
                                if (viewModel == null) return;
                                final DynamicLiveData liveData = DynamicLiveData.getInstance();
                                liveData.setValue(dynamicBean);
                                viewModel.setLiveData(liveData);
                            }
                        }
                        else if (code == 10)
                        {
                            // Code 10 results carry a server code. 40201 and 40004 show fixed
                            // strings, and 40002 shows the server's detail text when it is
                            // present; any other code shows nothing.
                            if (result instanceof CommentAddRequest.CommentAddError)
                            {
                                CommentAddRequest.CommentAddError commentAddError = (CommentAddRequest.CommentAddError) result;
                                if (commentAddError.code == 40201)
                                    EvnoVikUtil.showToast(getResources().getString(R.string.forbid_state));
                                else if (commentAddError.code == 40004)
                                    EvnoVikUtil.showToast(getResources().getString(R.string.dynamic_content_remove));
                                else if (commentAddError.code == 40002 && !TextUtils.isEmpty(commentAddError.detail))
                                    EvnoVikUtil.showToast(commentAddError.detail);
                            }
                        }
                        // Runs after success and failure alike, clearing the text, the hint and
                        // the reply target.
                        resetInput();
                    }
                });
            }
        });

        HttpManager.getInstance().send(request);

    }

    /**
     * Chooses between a new comment and a reply by replyTargetPosition, which row taps set and
     * resetInput returns to -1.
     */
    public void submitComment()
    {
        if (-1 == replyTargetPosition) postComment();
        else postReply();
    }

    /**
     * Replies to the row at replyTargetPosition. The target author's uid goes to ReplyPostCallback
     * for reporting. ReplyPostRunnable reads replyTargetPosition again when the response arrives,
     * so it must still point at the target row then.
     */
    private void postReply()
    {
        if (!isActivityAlive()) return;
        final List<String> mentionList = editText.getMentionList(true);
        final HashMap<String, DynamicAtBean> atBeanMap = new HashMap<>();
        for (int i = 0; i < mentionList.size(); i++)
        {
            atBeanMap.put("@" + mentionList.get(i) + "\u2005", atBeans.get(mentionList.get(i)));
        }

        showLoading();
        final Object object = items.get(replyTargetPosition);
        String replyContent = editText.getText().toString();
        String toUid;
        String replyId;
        String commentId;
        String userId = null;
        if (object instanceof CommentBean)
        {
            CommentBean commentBean = (CommentBean) object;
            commentId = commentBean.getComment_id();
            toUid = "";
            replyId = "";
            if (commentBean.getUser() != null) userId = commentBean.getUser().getUid();
        }
        else
        {
            // Any other row is cast as a reply, since taps set replyTargetPosition only for
            // comment and reply rows. The reply's own id and author are sent along with its parent
            // comment id, so the new reply lands under the same comment.
            CommentReplayInfo replayInfo = (CommentReplayInfo) object;
            replyId = replayInfo.getReply_id();
            toUid = replayInfo.getUser() == null ? "" : replayInfo.getUser().getUid();
            commentId = replayInfo.getComment_id();
            if (replayInfo.getUser() != null) userId = replayInfo.getUser().getUid();
        }
        final CommentReplyRequest request = new CommentReplyRequest(commentId, replyContent, toUid, replyId, atBeans, new ReplyPostCallback(this, commentId, userId, atBeanMap));
        HttpManager.getInstance().send(request);
    }

    /**
     * Walks down from position over reply rows to the comment's foot and adds one to its
     * currentPosition, so a reply inserted above it counts as shown. The walk stops without a
     * change at the next comment, at the footer or at the end, which happens when the comment has
     * no foot. Example: [C, new, R, F] with position 1 reaches F at 3.
     */
    private void advanceFootPosition(int position)
    {
        if (position < items.size() && !(items.get(position) instanceof CommentBean) && !(items.get(position) instanceof LoadMoreBinder.LoadState))
        {
            if (items.get(position) instanceof ReplyFootBean)
            {
                final ReplyFootBean replyFootBean = (ReplyFootBean) items.get(position);
                replyFootBean.setCurrentPosition(replyFootBean.getCurrentPosition() + 1);
                return;
            }
            else advanceFootPosition(position + 1);
        }
    }

    /**
     * Used after a reply row is removed: walks from position to the foot below and subtracts one
     * from its currentPosition. When size, the count of replies left in the cache, is 0, the foot
     * row itself is removed.
     */
    private void shiftFootPosition(int position, int size)
    {
        if (position < items.size() && !(items.get(position) instanceof CommentBean) && !(items.get(position) instanceof LoadMoreBinder.LoadState))
        {
            if (items.get(position) instanceof ReplyFootBean)
            {
                final ReplyFootBean replyFootBean = (ReplyFootBean) items.get(position);
                replyFootBean.setCurrentPosition(replyFootBean.getCurrentPosition() - 1);
                if (0 == size) items.remove(position);
                return;
            }
            else shiftFootPosition(position + 1, size);
        }
    }

    /**
     * Removes the row at position and then, by recursion, every reply and foot row that follows
     * it, so deleting a comment takes its expanded replies and foot too. Example: [C1, R1, F1, C2,
     * footer] at 0 leaves [C2, footer]. If only the footer remains, as when [C1, footer] loses C1,
     * the footer goes too and the empty view shows.
     */
    private void removeItemAt(int position)
    {
        if (position >= items.size()) return;
        items.remove(position);

        if (items.size() > position)
        {
            final Object targetObject = items.get(position);
            if (targetObject instanceof CommentReplayInfo || targetObject instanceof ReplyFootBean)
            {
                removeItemAt(position);
            }
            else if (items.size() == 1 && targetObject instanceof LoadMoreBinder.LoadState)
            {
                removeItemAt(position);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Collapses replies. Starting at the row just above a foot, it walks upward removing reply
     * rows until it reaches another row, normally the comment. It then reports everything from
     * that row down as changed. Example: [C, R, R, R, F] called with 3 removes rows 3, 2 and 1,
     * then refreshes from 0 with a count of 2.
     */
    private void removeReplyRows(int pos)
    {
        if (items.size() > pos)
        {
            if (items.get(pos) instanceof CommentReplayInfo)
            {
                adapter.notifyItemRemoved(pos);
                items.remove(pos);
                removeReplyRows(pos - 1);
            }
            else
            {
                adapter.notifyItemRangeChanged(pos, items.size() - pos);

            }
        }
    }

    /**
     * Removes the selected reply row and drops the same reply id from the comment's cached list.
     * It then updates the foot below through shiftFootPosition with the cached count that is left.
     * Example: with two cached replies, deleting one keeps the foot; deleting the last one passes
     * 0, which removes the foot.
     */
    private void removeReply()
    {
        final Object object = items.get(selectedPosition);
        if (object instanceof CommentReplayInfo)
        {
            CommentReplayInfo replayInfo = (CommentReplayInfo) object;
            String commentId = replayInfo.getComment_id();
            String replyId = replayInfo.getReply_id();
            LinkedList<CommentReplayInfo> replies = repliesByComment.get(commentId);
            for (int i = 0; i < replies.size(); i++)
            {
                if (TextUtils.equals(replies.get(i).getReply_id(), replyId))
                {
                    replies.remove(i);
                }
            }
            items.remove(selectedPosition);
            shiftFootPosition(selectedPosition, replies.size());
            selectedPosition = -1;

        }
    }

    /**
     * Deletes the long-pressed row; a reply goes through the same request, keyed by its reply id.
     * The callback looks the row up again when the response arrives and does nothing if it is
     * gone.
     */
    private void deleteComment()
    {
        // Returns when the fragment is detached, the activity is gone, or selectedPosition is past
        // the end of the list.
        if (null == items || !isActivityAlive() || isDetached() || selectedPosition >= items.size())
            return;
        showLoading();
        final Object object = items.get(selectedPosition);
        String commentId;
        if (object instanceof CommentBean)
        {
            CommentBean commentBean = (CommentBean) object;
            commentId = commentBean.getComment_id();
        }
        else if (object instanceof CommentReplayInfo)
        {
            CommentReplayInfo replayInfo = (CommentReplayInfo) object;
            commentId = replayInfo.getReply_id();
        }
        else
        {
            hideLoading();
            return;
        }

        final CommentDeleteRequest commentDeleteRequest = new CommentDeleteRequest(commentId, new ResultCallback()
        {
            @Override public void onResult(final int code, final Object o)
            {
                runOnUiThread(new Runnable()
                {
                    @Override public void run()
                    {
                        hideLoading();
                        if (code == 1)
                        {
                            selectedPosition = items.indexOf(object);
                            if (selectedPosition == -1) return;
                            // A comment row is removed with its replies and foot by removeItemAt.
                            // A reply row goes through removeReply, which also updates the cache
                            // and the foot.
                            if (items.get(selectedPosition) instanceof CommentBean)
                            {
                                removeItemAt(selectedPosition);
                            }
                            else
                            {
                                removeReply();
                            }

                            adapter.notifyDataSetChanged();
                            // The item's comment count drops by one for either kind of row and is
                            // published as in postComment.
                            dynamicBean.setComment_count("" + (Integer.valueOf(dynamicBean.getComment_count()) - 1));
                            if (viewModel == null) return;
                            final DynamicLiveData liveData = DynamicLiveData.getInstance();
                            liveData.setValue(dynamicBean);
                            viewModel.setLiveData(liveData);
                        }
                        // resetInput runs whether or not the delete succeeded.
                        resetInput();
                    }
                });
            }
        });

        HttpManager.getInstance().send(commentDeleteRequest);

    }


    @Override public void onOpen(int position)
    {

    }

    @Override public void onClick(View v)
    {
        // The post button submits only non-blank text. The at button opens the same contact picker
        // as typing the mention sign.
        if (v == postButton)
        {
            if (!TextUtils.isEmpty(editText.getText().toString().trim()))
            {
                submitComment();
            }
        }
        else if (v == atButton)
        {
            // show mention list
            openContactPicker();
        }
    }

    public void setInputText(String text) { editText.setText(text); }

    /**
     * Opens the keyboard for the feed item itself. A reply target left over from an earlier row
     * tap is cleared, so the text posts as a top-level comment.
     */
    @Override public void onComment(int position)
    {
        showKeyboard();
        if (-1 != replyTargetPosition)
            resetInput();
    }

    @Override public void onShare(int position)
    {

    }

    /**
     * Toggles the like on the comment at position, which must be a CommentBean row. The current
     * is_like goes with the request, and the result is the new state; the cached count moves one
     * step to match. A result of 0 lowers it and any other value raises it, so '12' with result 1
     * becomes '13'. The loading flag, shared with list loading, blocks a second like while one is
     * running.
     */
    private void likeComment(final int position)
    {
        if (null == items || items.size() <= 0 || loading || isFinish2() || isDetached())
            return;
        loading = true;
        final CommentBean comment = (CommentBean) items.get(position);
        final CommentLikeRequest request = new CommentLikeRequest(comment.getIs_like(), comment.getComment_id(), new ResultCallback()
        {
            @Override public void onResult(final int code, final Object result)
            {
                loading = false;
                runOnUiThread(new Runnable()
                {
                    @Override public void run()
                    {
                        if (code == 1)
                        {
                            comment.setIs_like((Integer) result);
                            if ((Integer) result == 0)
                                comment.setLike_count("" + (Integer.valueOf(comment.getLike_count()) - 1));
                            else comment.setLike_count("" + (Integer.valueOf(comment.getLike_count()) + 1));
                            if (null != dynamicBean)
                                MomentReporter.getInstance().reportMomentComment(dynamicBean, dynamicBean.getUser_id(), 10, source, 1);
                            // A non-null payload lets the row rebind partially if its binder
                            // handles payloads.
                            adapter.notifyItemChanged(position, 0);

                        }
                        else if (code == 10)
                        {
                            // Here a code 10 result is an Integer, and -1 and -2 pick the two
                            // fixed messages.
                            if (-1 == (Integer) result)
                                EvnoVikUtil.showToast(getResources().getString(R.string.forbid_state));
                            else if (-2 == (Integer) result)
                                EvnoVikUtil.showToast(getResources().getString(R.string.dynamic_content_remove));
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Opens the row menu for selectedPosition. A row without an author returns with no menu.
     * isOwner compares the author's uid with the signed-in account and is passed to the menu
     * builder. Delete goes to deleteComment. Report first requests storage permission with request
     * code 2, and onRequestPermissionsResult then opens the report dialog. Cancel resets the
     * input.
     */
    private void showItemMenu()
    {
        if (null == items || -1 == selectedPosition) return;
        final Object object = items.get(selectedPosition);
        if (object == null) return;

        String userId = null;
        if (object instanceof CommentBean)
        {
            CommentBean commentBean = (CommentBean) object;
            if (commentBean.getUser() == null) return;
            userId = commentBean.getUser().getUid();
        }
        else if (object instanceof CommentReplayInfo)
        {
            CommentReplayInfo replayInfo = (CommentReplayInfo) object;
            if (replayInfo.getUser() == null) return;
            userId = replayInfo.getUser().getUid();
        }

        boolean isOwner = TextUtils.equals(userId, UserSession.getInstance().getCurrentAccount().uid);
        menuDialog = DialogSdkUtil.getDynamicMenu(act, isOwner, new DialogSdkUtil.DynamicMenuListener()
        {
            @Override public void onDelete()
            {
                MomentReporter.getInstance().reportMomentAction(dynamicBean, 8, source, 1);
                deleteComment();
            }

            @Override public void onReport()
            {
                PermissionUtil.requestPermission(act, PermissionUtil.PERMISSIONS_STORAGE, 2);
            }

            @Override
            public void cancel()
            {
                resetInput();
            }
        });

        // The dialog shows only while the activity exists and is not finishing.
        if (null == menuDialog || null == act || act.isFinishing()) return;
        menuDialog.show();
    }

    /**
     * Observes with the fragment's view lifecycle as owner, so the observer lasts as long as the
     * view. Updates for other feed ids are ignored, and a
     * deleted item closes the screen.
     */
    private void observeDynamic()
    {
        if (viewModel == null) return;
        viewModel.getLiveData().observe(getViewLifecycleOwner(), new Observer<DynamicBean>()
        {
            @Override public void onChanged(@Nullable DynamicBean dynamicBean)
            {
                if (dynamicBean == null || CommentFragment.this.dynamicBean == null)
                    return;
                if (TextUtils.equals(CommentFragment.this.dynamicBean.getFeed_id(), dynamicBean.getFeed_id()))
                {
                    CommentFragment.this.dynamicBean = dynamicBean;
                    final UserInfo userInfo = dynamicBean.getUser();
                    if (null != userInfo)
                    {
                        CommentFragment.this.dynamicBean.getUser().setIs_follow(userInfo.getIs_follow());
                    }
                    // A live item only rebinds the first row of the list.
                    if (CommentFragment.this.dynamicBean.getDelete() == 1) finish();
                    else adapter.notifyItemChanged(0);
                }
            }
        });
    }


    private void openContactPicker()
    {
        // Request code 513 brings the picked contact back through onActivityResult, where
        // insertMention adds it.
        LinkliveSDK.getInstance().getCalvaTraInterface().launchMsgContactAct(act, 513);
    }

    @Override public void onTag(String mention)
    {
        LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(act, mention, null, 0, true, -1);
    }

    /**
     * Handles row taps; with the keyboard up, a tap only closes it. A foot tap steps through the
     * foot's status: 0 collapsed, 1 partly shown with more to show or fetch, 2 all shown, 3
     * waiting for a page, where taps do nothing. Revealed replies are copied from repliesByComment
     * into items just above the foot, and currentPosition counts how many are shown. A comment or
     * reply tap makes that row the reply target. Whatever the tap, the hint is copied to
     * MomentDetaileActivity when that is the host.
     */
    @Override public void onItemClick(View v, int position)
    {
        Object object = items.get(position);
        if (keyboardShowing) hideKeyboard();
        else if (object instanceof ReplyFootBean)
        {
            MomentReporter.getInstance().reportMomentAction(dynamicBean, 3, source, 1);
            final ReplyFootBean footBean = (ReplyFootBean) object;
            int imgStatus = footBean.getImgStatus();
            final LinkedList<CommentReplayInfo> replies = repliesByComment.get(footBean.getComment_id());
            final int size = replies.size();
            // From collapsed, more than 4 cached replies show the first 4. With 4 or fewer, all of
            // them show, and the status becomes 1 if the server has more, else 2. Example: 7
            // cached shows rows 0 to 3 and sets currentPosition to 4.
            if (0 == imgStatus)
            {
                if (replies == null) return;
                if (size > 4)
                {
                    if (4 == size && footBean.getHasMore() == 1)
                    {
                        footBean.setImgStatus(3);
                        loadReplyPage(position);
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        footBean.setImgStatus(1);
                        items.addAll(position, replies.subList(footBean.getCurrentPosition(), 4));
                        footBean.setCurrentPosition(4);
                    }
                }
                else
                {
                    if (footBean.getHasMore() == 1) footBean.setImgStatus(1);
                    else footBean.setImgStatus(2);
                    items.addAll(position, replies.subList(footBean.getCurrentPosition(), replies.size()));
                    footBean.setCurrentPosition(replies.size());
                }
                adapter.notifyDataSetChanged();
            }
            else if (1 == imgStatus)
            {
                if (replies == null) return;
                if (size >= footBean.getCurrentPosition() + 10)
                {
                    // The status stays 1 while the server has more or more than 10 cached replies
                    // remain after this batch. Example: 25 cached with 4 shown gives 25 > 14, so
                    // it stays 1.
                    if (footBean.getHasMore() == 1 || (footBean.getHasMore() != 1 && size > footBean.getCurrentPosition() + 10))
                        footBean.setImgStatus(1);
                    else footBean.setImgStatus(2);
                    items.addAll(position, replies.subList(footBean.getCurrentPosition(), footBean.getCurrentPosition() + 10));
                    footBean.setCurrentPosition(footBean.getCurrentPosition() + 10);
                    adapter.notifyDataSetChanged();
                }
                else if (size < footBean.getCurrentPosition() + 10 && footBean.getHasMore() == 0)
                {

                    footBean.setImgStatus(2);
                    items.addAll(position, replies.subList(footBean.getCurrentPosition(), replies.size()));
                    footBean.setCurrentPosition(replies.size());
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    footBean.setImgStatus(3);
                    loadReplyPage(position);
                    adapter.notifyDataSetChanged();
                }
            }
            else if (2 == imgStatus)
            {
                // From all shown, a tap collapses the foot. Reply rows are removed upward from
                // position - 1, and the tip becomes the cached reply count.
                footBean.setImgStatus(0);
                footBean.setCurrentPosition(0);

                removeReplyRows(position - 1);
                footBean.setFootTip("" + repliesByComment.get(footBean.getComment_id()).size());

            }
        }
        else if (object instanceof CommentBean || object instanceof CommentReplayInfo)
        {
            // The keyboard opens on every tap, and a second tap on the current target changes
            // nothing else.
            showKeyboard();
            // repeated click on the same comment or reply
            if (replyTargetPosition == position) return;
            replyTargetPosition = position;

            // A new reply target clears typed text and names the target's author in the hint. A
            // row without a user keeps the old text and hint.
            final UserInfo selectedUser = getUserOfItem(position);
            if (selectedUser != null)
            {
                // set hint
                editText.setText("");

                editText.setHint(getResources().getString(R.string.reply_to_username) + " " + selectedUser.getNickname());
            }
        }

        if (act instanceof MomentDetaileActivity)
            ((MomentDetaileActivity) act).setCommentHint(editText.getHint().toString());
    }


    @Override public void onDelete(int position)
    {
    }

    @Override public void onLike(int position)
    {
        likeComment(position);
    }

    /**
     * Returns the author of a comment or reply row, or null for any other row type.
     */
    private UserInfo getUserOfItem(int position)
    {
        final Object object = items.get(position);
        if (object instanceof CommentBean)
        {
            CommentBean commentBean = (CommentBean) object;
            return commentBean.getUser();
        }
        else if (object instanceof CommentReplayInfo)
        {
            CommentReplayInfo replayInfo = (CommentReplayInfo) object;
            return replayInfo.getUser();
        }

        return null;
    }

    public void hideKeyboard()
    {

        // The input gets focus before the keyboard is hidden. keyboardShowing is cleared at once
        // instead of waiting for the height watcher.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // hide keyboard
        keyboardShowing = false;
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * keyboardShowing is not set here; the height watcher sets it once the layout changes height.
     */
    public void showKeyboard()
    {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Returns the input to top-level comment mode: no reply target, empty text and the default
     * hint. The host's copy is cleared when the host is MomentDetaileActivity. It does nothing
     * before initView has set editText.
     */
    public void resetInput()
    {
        if (null == editText) return;
        replyTargetPosition = -1;
        editText.setText("");
        editText.setHint(AppState.getApplication().getResources().getString(R.string.say_something));
        if (act instanceof MomentDetaileActivity)
            ((MomentDetaileActivity) act).clearComment();
    }


    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!isActivityAlive()) return;
        switch (requestCode)
        {
            // Request code 2 comes from the menu's report action. The dialog opens for the
            // selected row whatever grantResults holds. The reported id is the comment id or the
            // reply id, and the author's profile fills AccountInfo. A row with no author shows
            // nothing.
            case 2:
                ReportAndAppealDialog reportAndAppealDialog = new ReportAndAppealDialog(act);
                AccountInfo accountInfo = new AccountInfo();
                if (items == null) return;
                UserInfo userInfo;
                String reportTargetId;
                final Object object = items.get(selectedPosition);
                if (object instanceof CommentBean)
                {
                    CommentBean commentBean = (CommentBean) object;
                    userInfo = commentBean.getUser();
                    reportTargetId = commentBean.getComment_id();
                }
                else
                {
                    CommentReplayInfo replayInfo = (CommentReplayInfo) object;
                    userInfo = replayInfo.getUser();
                    reportTargetId = replayInfo.getReply_id();
                }

                if (userInfo == null) return;
                accountInfo.nickname = userInfo.getNickname();
                accountInfo.face = userInfo.getFace();
                accountInfo.uid = userInfo.getUid();
                accountInfo.shortId = userInfo.getShort_id();
                reportAndAppealDialog.setArguments(accountInfo, false, reportTargetId, userInfo.getUid(), 14,
                    "", null, 0, "");
                reportAndAppealDialog.setCallback(new SuccessCallback()
                {
                    @Override public void success(Object result)
                    {
                        MomentReporter.getInstance().reportMomentAction(dynamicBean, 7, source, 1);
                    }
                });
                final FragmentManager manager = getChildFragmentManager();
                // Showing a DialogFragment after state is saved throws, so the dialog is skipped
                // then.
                if (null != manager && !manager.isStateSaved())
                    reportAndAppealDialog.show(manager, ReportAndAppealDialog.class.getName());
                break;
            default:
        }
    }

    /**
     * Stores a mention bean under a nickname in the same map that insertMention fills and the post
     * requests send.
     */
    public void putAtBean(String name, DynamicAtBean dynamicAtBean)
    {
        if (atBeans != null) atBeans.put(name, dynamicAtBean);
    }
}
