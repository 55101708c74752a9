/*
 * Shows the user's collected messages in a refreshable list and lets them delete or open one. Each
 * load starts in initData, which sends a list request and turns on the refresh spinner; the
 * callback posts the reply to a main-thread Handler, which fills the adapter, switches between the
 * list and the empty layout, updates the title counts and stops the spinner. Deleting from the
 * context menu sends a delete request, and on success the Handler reloads the list the same way.
 * initView must run before the first load, because the Handler writes to the adapter, title and
 * empty layout that it creates.
 */
package com.app.letter.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.common.http.HttpManager;
import com.app.letter.message.LetterMsgCollectListMessage;
import com.app.letter.view.adapter.MsgCollectListAdapter;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.NearbyItemOffsetDecoration;
import com.app.live.uicommon.R;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.view.AutoRtlImageView;

import app.group.request.CollectDeleteRequest;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.context.AppState;
import analytics.event.BatchEvent;

import java.util.ArrayList;

/**
 * 收藏消息列表
 */
public class MsgCollectActivity extends BaseActivity {
    private RecyclerView recyclerView = null;
    private MySwipeRefreshLayout swipeRefreshLayout = null;
    private ArrayList<LetterMsgCollectListMessage.MsgCollectResult> collectResults = new ArrayList<>();
    private MsgCollectListAdapter adapter;
    /**
     * Bound to the main looper so that network callbacks, on whatever thread they arrive, touch
     * views only on the UI thread. Message 1 carries a list reply and message 2 asks for a reload.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Object object = msg.obj;
                    if (object instanceof LetterMsgCollectListMessage.CollectListResult) {
                        LetterMsgCollectListMessage.CollectListResult result = (LetterMsgCollectListMessage.CollectListResult) object;
                        // The field is replaced by the reply's list rather than merged, so each
                        // reply fully defines what the adapter shows.
                        collectResults = result.list;
                        if (!collectResults.isEmpty()) {
                            adapter.setResults(collectResults);
                            noDataLayout.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        } else {
                            adapter.clear();
                            swipeRefreshLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                        // The title is formatted from the two server counts; for example,
                        // collectCount 3 and allowCount 50 fill the string's placeholders with "3"
                        // and "50".
                        titleText.setText(AppState.getAppContext().getResources().getString(R.string.letter_collect_list_title,
                                result.collectCount + "", result.allowCount + ""));
                    } else {
                        // Any reply that is not a CollectListResult, such as a failure object or
                        // null, is shown as an empty list with zero counts.
                        collectResults.clear();
                        adapter.clear();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        titleText.setText(AppState.getAppContext().getResources().getString(R.string.letter_collect_list_title,
                                "0", "0"));
                    }
                    // The spinner is stopped on both branches, so every reply ends the refresh
                    // that initData or a pull gesture started.
                    setRefreshing(false);
                    break;
                case 2:
                    // Sent only by a successful delete, so the list and counts are fetched again
                    // instead of the entry being removed locally.
                    initData();
                    break;
            }
        }
    };

    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(BaseActivity.getBaseIntent(context, MsgCollectActivity.class));
    }

    /**
     * The request is keyed by the entry's collect id. Only result code 1 triggers the reload; any
     * other code leaves the list as it is, with no message to the user.
     */
    private void removeCollect(LetterMsgCollectListMessage.MsgCollectResult msgId) {
        CollectDeleteRequest message = new CollectDeleteRequest(true, msgId.getCollect_id(), new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object obj) {
                if (resultCode == 1) {
                    handler.sendMessage(handler.obtainMessage(2, obj));
                }
            }
        });
        HttpManager.getInstance().send(message);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Menu item id 1 is the delete action. It is ignored until initRecyclerView has created
        // the adapter, and the target is whatever entry the adapter reports as selected.
        if (item.getItemId() == 1 && adapter != null) {
            // An analytics event is sent before the delete request, so it is recorded even if the
            // delete later fails.
            BatchEvent batch = BatchEvent.createBatch("kewl_reseller_IM");
            batch.put("IM_act", 4);
            batch.send();
            removeCollect(adapter.getSelectedResult());
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_collect_list);
        initView();
        // The first load starts right after the views exist; later loads come from the pull
        // gesture or after a delete.
        initData();
    }

    private void initView() {
        initTitleBar();
        initRecyclerView();
        noDataLayout = findViewById(R.id.layout_no_data);
    }

    private void initRecyclerView() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setRefreshEnable(true);
        swipeRefreshLayout.setEnabled(true);
        // Pulling down reruns the same load path as the first open, so a refresh replaces the
        // whole list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        recyclerView = findViewById(R.id.list_msg_collect);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new NearbyItemOffsetDecoration());
        recyclerView.setItemAnimator(null);
        // Tapping an entry opens the detail screen with that entry, which it reads back from the
        // intent.
        adapter = new MsgCollectListAdapter(this, new MsgCollectListAdapter.OnCollectClickListener() {
            @Override
            public void onCollectClick(LetterMsgCollectListMessage.MsgCollectResult result) {
                MsgCollectDetailedActivity.launch(MsgCollectActivity.this, result);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initTitleBar() {
        TextView leftText = findViewById(R.id.title_left);
        leftText.setVisibility(View.GONE);
        ImageView leftImg = (AutoRtlImageView) findViewById(R.id.img_left);
        leftImg.setVisibility(View.VISIBLE);
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = findViewById(R.id.title_text);
        // The title starts with zero counts and keeps them until the first reply arrives.
        titleText.setText(AppState.getAppContext().getResources().getString(R.string.letter_collect_list_title, "0", "0"));
        titleText.setVisibility(View.VISIBLE);
        // Caps the title at 400 dp converted to pixels, so long formatted counts cannot push into
        // the rest of the title bar.
        titleText.setMaxWidth(DensityUtil.dpToPx(400.0F));
        TextView rightText = findViewById(R.id.title_right);
        rightText.setVisibility(View.GONE);
    }

    private void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            swipeRefreshLayout.setRefreshing(true);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void initData() {
        // Every callback result, whatever its code, is forwarded as message 1, so the Handler
        // decides between success and failure by the object's type.
        LetterMsgCollectListMessage message = new LetterMsgCollectListMessage(true, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object obj) {
                handler.sendMessage(handler.obtainMessage(1, obj));
            }
        });
        HttpManager.getInstance().send(message);
        // The spinner is switched on after the request is queued; it is switched off in the
        // Handler when the reply is handled.
        setRefreshing(true);
    }

    /**
     * Assigned by initTitleBar and initView and read by the Handler, so they are non-null only
     * after onCreate has called initView.
     */
    private TextView titleText;
    private LinearLayout noDataLayout;
}
