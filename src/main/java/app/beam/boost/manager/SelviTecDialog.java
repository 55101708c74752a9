/*
 * Bottom-anchored boost dialog with three pages: a boost page where the user enters a description
 * and sends a boost through the presenter, a message list fetched page by page through a
 * SelviTecListLoader, and an intro that hands off to a web dialog. The page field records where
 * the user is, and switchPage adjusts icons, title, list visibility and pull-to-refresh for each
 * move. Loaded messages come back through the BoostListView callbacks; when the first message is
 * the user's own, a one-second tick on the main-thread handler keeps a countdown running on the
 * top row. setArgs must run before onCreate, as newInstance does, because initData and
 * initRecycler read the presenter. dismiss cancels the loader and animation and drops every
 * pending handler callback.
 */
package app.beam.boost.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.live.boost.uplive.SelviTecMessageAdapter;
import com.app.live.boost.uplive.EmptyHolder;
import com.app.livesdk.R;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.util.LogUtils;
import com.app.view.FrescoImageWarpper;
import com.app.view.ServerFrescoImage;
import com.ralviria.recordlib.service.util.LogHelper;

import app.audio.game.boost.BoostUserInfo;
import app.live.config.ToastUtils;
import app.dialog.ManagedDialog;
import app.context.AppState;
import live.boost.BoostAnimHelper;

import java.util.List;

public class SelviTecDialog extends ManagedDialog
                                  implements BoostListView {

    private static final String U_TAG = "UpLiveSelviTecDialog";

    /**
     * Moving from BoostPage to Intro dismisses the dialog; MessageList and BoostPage swap in
     * place.
     */
    public enum DialogPage {
        BoostPage,
        MessageList,
        Intro;
    }

    /**
     * Assigned by setArgs; also handed to the message adapter when the recycler is built in
     * onCreate.
     */
    public SelviTecManager presenter;
    public DialogPage page = DialogPage.BoostPage;
    public ProgressBar loadingView;
    public TextView titleView;
    public ImageView topBackView;
    public TextView messageCountView;
    public ImageView messageIcon;
    public View introView;
    public EditText inputEdit;
    public TextView sendButton;
    public MySwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public SelviTecMessageAdapter adapter;
    public Group emptyGroup;
    public SelviTecListLoader listHelper;
    public String targetId;
    /**
     * Main-looper handler shared by the tick loop and the animation position post, so dismiss can
     * clear both at once.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public FrescoImageWarpper animView;
    public FrescoImageWarpper bgAnimView;
    public ServerFrescoImage animateImage;
    public BoostAnimHelper animHelper;
    /**
     * Holds the canRefresh flag from the last successful load; canLoadMore returns it to decide
     * whether reaching the bottom fetches another page.
     */
    public boolean canRefresh = true;
    /**
     * True when the first loaded message is of type MY; onResumeTick restarts ticking only in that
     * case.
     */
    public boolean waitingReply = false;

    /**
     * Reschedules itself before doing the work, so it repeats every 1000 ms until removeCallbacks
     * is called, even if tickCheck returns early.
     */
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(tickRunnable, 1000);
            onTickTime();
        }
    };

    /**
     * Arguments are set right after construction and before show triggers onCreate, which is the
     * order initData and initRecycler need.
     */
    public static SelviTecDialog newInstance(Context context, String targetId, SelviTecManager presenter) {
        SelviTecDialog dialog = new SelviTecDialog(context);
        dialog.setArgs(targetId, presenter);
        return dialog;
    }

    public SelviTecDialog(@NonNull Context context) {
        super(context);
        listHelper = new SelviTecListLoader(this, targetId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView; Android rejects window
        // features added after content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_uplive_beam_boost);

        Window window = this.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is forced to the full screen width and gravity to the bottom, so the dialog sits
        // as a full-width bottom sheet over a transparent background.
        int screenWidth = AppState.getApplication().getResources().getDisplayMetrics().widthPixels;
        params.width = screenWidth;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
        // initView must run first: initData calls updateButtonText, which writes to sendButton
        // found here.
        initView();
        initData();
        animHelper = new BoostAnimHelper();
        // Resources start loading now; playBoostAnim silently skips the animation if they are not
        // ready when a boost succeeds.
        animHelper.preLoadRes();
    }

    public final void initData() {
        if (presenter == null) {
            return;
        }

        // Without a ready state the presenter is asked to load it; otherwise the cached remaining
        // count is shown directly.
        if (!presenter.isStateReady()) {
            presenter.loadBoostStatus(false);
        } else {
            int remain = presenter.getRemainingTime();
            // Rule 0 leaves the badge to follow canAutoBoost.
            setMessageCountVisible(presenter.canAutoBoost(), 0);
            updateButtonText(remain);
        }
    }

    public final void initView() {
        loadingView = (ProgressBar) findViewById(R.id.loading);
        titleView = (TextView) findViewById(R.id.title);

        topBackView = (ImageView) findViewById(R.id.topBack);
        topBackView.setOnClickListener(this::onTopBackClick);
        messageIcon = (ImageView) findViewById(R.id.message);
        messageIcon.setOnClickListener(this::onMessageClick);
        messageCountView = (TextView) findViewById(R.id.messageCount);

        introView = findViewById(R.id.intro);
        introView.setOnClickListener(this::onIntroClick);
        initEditText();

        sendButton = (TextView) findViewById(R.id.button);
        // Starts at 0, so the button is grey until initData or refreshBoostInfo supplies the real
        // count.
        updateButtonText(0);
        sendButton.setOnClickListener(this::onBoostClick);
        emptyGroup = (Group) findViewById(R.id.emptyGroup);

        bgAnimView = (FrescoImageWarpper) findViewById(R.id.boost_anim_bg);
        animView = (FrescoImageWarpper) findViewById(R.id.boost_anim_view);

        animateImage = (ServerFrescoImage) findViewById(R.id.imageAnimate);
        animateImage.setOnClickListener(this::onAnimateClick);

        initRecycler();

    }

    private void onTopBackClick(View view) {
        showBoostPage();
    }

    private void onMessageClick(View view) {
        showMessageList();
    }

    private void onIntroClick(View view) {
        showIntro();
    }

    private void onAnimateClick(View view) {
        showMessageList();
    }

    public final void initEditText() {
        inputEdit = (EditText) findViewById(R.id.eidtText);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Limit the boost description to 120 characters
                if (null != s && s.length() > 120) {
                    // Replacing the text re-enters this listener, but the length is then exactly
                    // 120, so it stops after one pass; e.g. pasting 130 characters keeps the first
                    // 120 and puts the cursor at the end.
                    inputEdit.setText(s.toString().substring(0, 120));
                    inputEdit.setSelection(120);
                    showToast(AppState.getApplication().getString(R.string.beam_boost_edit_max_length));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public final void initRecycler() {
        swipeRefresh = (MySwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        // Pull-to-refresh stays off on the boost page; resetMessageListState turns it on when the
        // message list opens.
        swipeRefresh.setRefreshEnable(false);
        swipeRefresh.setEnabled(false);
        recyclerView = findViewById(R.id.recycler);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a load is running just clears the spinner instead of starting a
                // second request.
                if (!listHelper.isLoading()) {
                    listHelper.refresh(false, true);
                } else {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
        adapter = new SelviTecMessageAdapter(presenter, this, handler);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        View itemView = recyclerView.getChildAt(0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Checked only once scrolling stops: with 20 items, bottom means the last visible
                // position is 19.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    boolean isBottom =
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()
                                    == recyclerView.getLayoutManager().getItemCount() - 1;
                    if (isBottom && canLoadMore()) {
                        if (!listHelper.isLoading()) {
                            // The footer row is reset to NORMAL before the next page is requested.
                            adapter.updateLastStatus(EmptyHolder.Status.NORMAL);
                            listHelper.loadNextPage();
                        }
                    }

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    public final boolean canLoadMore() {
        return canRefresh;
    }

    public final void setArgs(String targetId, SelviTecManager presenter) {
        this.targetId = targetId;
        this.presenter = presenter;
    }

    /**
     * The remaining count is formatted into the button text; a count of 0 switches to the grey
     * background, any other value to the normal one.
     */
    public final void updateButtonText(int remain) {
        sendButton.setText(AppState.getApplication().getString(R.string.beam_boost_button_text, remain));
        sendButton.setBackgroundResource(remain == 0 ? R.drawable.dialog_uplive_beam_boost_button_bg_grey
                : R.drawable.dialog_uplive_beam_boost_button_bg);
    }

    public void updateButtonCount(int remain) {
        updateButtonText(remain);
    }


    @SuppressLint("DefaultLocale")
    public final void setMessageCountVisible(boolean needVisible, int rule) {
        if (messageCountView == null) {
            return;
        }
        if (rule == 1) {
            needVisible = true;
        } else if (rule == -1) {
            needVisible = false;
        }
        messageCountView.setVisibility(needVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only count is used, as the button number; start is ignored.
     */
    public void refreshBoostInfo(int start, int count) {
        setMessageCountVisible(presenter.canAutoBoost(), 0);
        updateButtonText(count);
    }

    /**
     * Always reports an empty list, so on the message list the empty group replaces the recycler;
     * on other pages both are hidden.
     */
    public void refreshEmptyState() {
        updateEmptyState(page == DialogPage.MessageList, true);
    }

    /**
     * needShow false hides both the empty group and the recycler; otherwise exactly one of them is
     * visible depending on empty.
     */
    public void updateEmptyState(boolean needShow, boolean empty) {
        if (needShow) {
            emptyGroup.setVisibility(empty ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        } else {
            emptyGroup.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    public final void setLoading(boolean needShow) {
        loadingView.setVisibility(needShow ? View.VISIBLE : View.GONE);
    }

    /**
     * true puts the header in message-list mode: back arrow shown, message and intro icons hidden;
     * false restores the boost-page header.
     */
    public final void updateIcons(boolean newState) {
        messageIcon.setVisibility(newState ? View.GONE : View.VISIBLE);
        introView.setVisibility(newState ? View.GONE : View.VISIBLE);
        topBackView.setVisibility(newState ? View.VISIBLE : View.GONE);
    }

    /**
     * Every page except MessageList gets the boost title.
     */
    public final void updateTitle(DialogPage newPage) {
        int textRes = R.string.beam_boost_boost;
        if (newPage == DialogPage.MessageList) {
            textRes = R.string.beam_boost_boost_message;
        }

        titleView.setText(AppState.getApplication().getString(textRes));
    }

    /**
     * Handles BoostPage to MessageList, BoostPage to Intro (dismiss) and any page back to
     * BoostPage; other moves only update the page field. Returning to BoostPage always disables
     * refresh and hides the spinner, even when coming from Intro.
     */
    public void switchPage(DialogPage oldPage, DialogPage newPage) {
        if (oldPage == DialogPage.BoostPage) {
            if (newPage == DialogPage.MessageList) {
                updateIcons(true);
                updateTitle(newPage);
                updateEmptyState(true, false);
            } else if (newPage == DialogPage.Intro) {
                this.dismiss();
            }
        } else if (newPage == DialogPage.BoostPage) {
            if (oldPage == DialogPage.MessageList) {
                updateIcons(false);
                updateTitle(newPage);
                updateEmptyState(false, false);
            }

            swipeRefresh.setRefreshEnable(false);
            swipeRefresh.setEnabled(false);
            setLoading(false);
        }

        page = newPage;
    }

    public final void showBoostPage() {
        switchPage(page, DialogPage.BoostPage);
    }

    /**
     * Ticks stop while paused; onResumeTick restarts them only if the list is still waiting on the
     * user's own message.
     */
    public void onPausedStop() {
        stopTick();
    }

    public void onResumeTick() {
        if (waitingReply) {
            startTick();
        }
    }

    /**
     * Stops the countdown tick and closes the soft keyboard.
     */
    public void onShowAgain() {
        stopTick();
        hideKeyboard(inputEdit);
    }

    public void onTickTime() {
        LogUtils.d(U_TAG, "onTickTime");
        tickCheck();
    }

    /**
     * From the boost page this dismisses the dialog first, then asks the presenter for the web
     * dialog and records action 51.
     */
    public final void showIntro() {
        switchPage(page, DialogPage.Intro);
        if (presenter != null) {
            presenter.showWebDialog();
        }

        if (presenter != null) {
            presenter.trackAction(51);
        }
    }

    /**
     * Opening the list records action 50 and turns auto boost off and marks it skipped; a
     * successful boost later turns it back on.
     */
    public final void showMessageList() {
        switchPage(page, DialogPage.MessageList);
        resetMessageListState();

        if (presenter != null) {
            presenter.trackAction(50);
            presenter.setAutoBoostEnabled(false);
            presenter.setAutoBoostSkipped(true);
        }
    }

    /**
     * Rule -1 hides the count badge; the spinner stays up until onMessagesLoaded hides it after
     * the refresh completes.
     */
    public final void resetMessageListState() {
        setMessageCountVisible(false, -1);
        setLoading(true);
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshEnable(true);
            swipeRefresh.setEnabled(true);
            listHelper.refresh(false, true);
        }
    }

    /**
     * Removing before posting keeps a single tick chain however often this is called; post runs
     * the first tick immediately instead of after one second.
     */
    public final void startTick() {
        handler.removeCallbacks(tickRunnable);
        handler.post(tickRunnable);
    }

    public final void stopTick() {
        handler.removeCallbacks(tickRunnable);
    }

    public void showToast(String text) {
        ToastUtils.showToastFromText(getContext(), text, Toast.LENGTH_LONG);
    }

    /**
     * Checks run in order: missing presenter or loader, a boost already running, then no remaining
     * boosts, each with its own toast except the first.
     */
    public final void onBoostClick(View view) {
        if (presenter == null || listHelper == null) {
            return;
        }

        if (presenter.isBoosting()) {
            showToast(AppState.getApplication().getString(R.string.beam_boost_boost_last_time_ongoing));
            return;
        }

        if (presenter.isTimeUp()) {
            showToast(AppState.getApplication().getString(R.string.beam_boost_boost_insufficient_frequency));
            return;
        }

        Editable text = inputEdit.getText();
        String desc = "";
        if (text != null) {
            desc = text.toString();
        }

        // The button stays disabled until joinBoost calls back, which blocks double submits.
        view.setEnabled(false);

        presenter.joinBoost(targetId, desc, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) {
                // Re-enabled on both outcomes; only success plays the animation, re-enables auto
                // boost and forces the badge visible with rule 1.
                view.setEnabled(true);
                if (success) {
                    playBoostAnim();
                    presenter.setAutoBoostEnabled(true);
                    presenter.setAutoBoostSkipped(false);
                    setMessageCountVisible(true, 1);
                }
            }
        });
    }

    /**
     * Each of the three guards logs and returns without animating: dialog context gone, helper
     * missing, or resources not loaded.
     */
    public void playBoostAnim() {
        if (!isContextValid()) {
            LogHelper.d(U_TAG, "doBoostAnim context not available");
            return;
        }
        if (animHelper == null) {
            LogHelper.d(U_TAG, "doBoostAnim helper null");
            return;
        }
        if (!animHelper.isReady()) {
            LogHelper.d(U_TAG, "doBoostAnim res not ok");
            return;
        }
        animHelper.resetView(animView);
        final int[] startPos = new int[2];
        final int[] endPos = new int[2];
        bgAnimView.setVisibility(View.VISIBLE);
        bgAnimView.displayImage(BoostAnimHelper.BOOST_ANIM_BG_URL, 0);
        animView.setVisibility(View.VISIBLE);
        animView.displayImage(BoostAnimHelper.BOOST_ANIM_SPEAKER_URL, 0);

        // Positions are read on a later main-loop message, after the views just made visible have
        // been laid out. Each point is the view's window position plus half its size, e.g. a 80x60
        // view at (100, 400) gives (140, 430).
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isContextValid()) {
                    return;
                }
                animView.getLocationInWindow(startPos);
                startPos[0] += animView.getWidth()/2;
                startPos[1] += animView.getHeight()/2;
                messageIcon.getLocationInWindow(endPos);
                endPos[0] += messageIcon.getWidth()/2;
                endPos[1] += messageIcon.getHeight()/2;

                animHelper.startBoostAnimation(bgAnimView, animView, startPos, endPos);
            }
        });
    }

    @Override
    public boolean isContextValid() {
        return isContextAvailable();
    }

    @Override
    public void onMessagesLoaded(boolean success, List<SelviTecMessageAdapter.MessageItem> messages,
                                 boolean canRefresh, boolean canLoadMore, boolean isRefresh) {

        // A pull spinner is cleared for any refresh result, including failures.
        if (isRefresh) {
            swipeRefresh.setRefreshing(false);
        }
        // Cleared before the null checks, so a null list or failed load leaves waitingReply false
        // and onResumeTick will not restart ticking.
        waitingReply = false;
        setLoading(false);

        if (null == messages || adapter == null) {
            return;
        }

        if (success) {
            this.canRefresh = canRefresh;
            adapter.setMessages(messages);
            adapter.notifyDataSetChanged();
            boolean hasData = messages.size() > 0;
            // Only the first item decides: if it is the user's own (type MY) the countdown tick
            // runs, otherwise it is stopped.
            if (messages.size() > 0
                    && messages.get(0).type == SelviTecMessageAdapter.Type.MY) {
                waitingReply = true;
            }
            // The empty view is shown only while the message list page is active.
            updateEmptyState(page == DialogPage.MessageList, !hasData);

            if (waitingReply) {
                startTick();
            } else {
                stopTick();
            }
        }
    }

    @Override
    public void stopRefresh(boolean isRefresh) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (listHelper != null) {
            listHelper.cancel();
        }
        if (animHelper != null) {
            animHelper.stop();
        }

        stopTick();

        // Also drops the pending animation post from playBoostAnim, besides the tick already
        // removed above.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Inspects the topmost laid-out row, which after scrolling may not be adapter item 0. With no
     * rows it does nothing and the tick keeps running; a row lacking a button view also returns
     * without stopping the tick.
     */
    public final void tickCheck() {
        if (null == recyclerView || adapter == null) {
            return;
        }
        if (recyclerView.getChildCount() > 0) {
            View firstChild = recyclerView.getChildAt(0);
            if (firstChild == null) {
                return;
            }

            TextView buttonView = firstChild.findViewById(R.id.button);
            if (buttonView == null) {
                return;
            }

            // The row's tag must be a MessageItem of type MY carrying BoostUserInfo to get a
            // countdown; any other tag stops the tick.
            Object tag = firstChild.getTag();
            if (tag instanceof SelviTecMessageAdapter.MessageItem) {
                SelviTecMessageAdapter.MessageItem item = (SelviTecMessageAdapter.MessageItem) tag;
                if (item.type == SelviTecMessageAdapter.Type.MY
                        && item.data instanceof BoostUserInfo) {
                    adapter.startCountdown(buttonView, item);
                } else {
                    stopTick();
                }
            } else {
                stopTick();
            }
        }
    }

    /**
     * Does nothing for a null context or view; any exception from the input method service is
     * printed and swallowed.
     */
    public void hideKeyboard(View v) {

        Context context = getContext();
        if (context == null || v == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for null or any non-EditText view. Comparisons are strict, so a touch exactly
     * on an edge counts as outside.
     */
    public boolean isOutsideEditText(View view, MotionEvent event) {
        if (view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], right = left + view.getWidth(), bottom = top + view.getHeight();
            return !(event.getX() > left)
                    || !(event.getX() < right)
                    || !(event.getY() > top)
                    || !(event.getY() < bottom);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // On each finger-down outside the focused text field the keyboard is hidden; the event is
        // still dispatched normally afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, event)) {
                hideKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
