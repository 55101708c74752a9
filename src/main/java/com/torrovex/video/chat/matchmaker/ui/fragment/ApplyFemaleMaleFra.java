/*
 * Shows a user's applicant list in a RecyclerView, with a loading view, an empty view and a
 * waiting-count label. newInstance stores its arguments in fields. onCreateView inflates the
 * layout once, builds the adapter from those fields and fires requestApplyList. The HTTP callback
 * packs the result code, the numeric sex and the response into a what=1 Message for handler.
 * handler updates the count label, stamps the sex on every item and passes the list to updateList.
 * updateList keeps lastTime and applyList in step with the newest response and replaces or appends
 * adapter rows according to page.
 */
package com.torrovex.video.chat.matchmaker.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.matchmaker.adapter.ApplyListAdapter;
import com.torrovex.video.chat.matchmaker.bean.ApplyListTwooBean;
import com.torrovex.video.chat.matchmaker.message.ApplyListTwooMessage;
import com.torrovex.video.chat.matchmaker.ui.dialog.ApplyListDialog;

import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 申请列表页面
 */
public class ApplyFemaleMaleFra extends BaseFra {

    public View rootView;
    public View loadingView;
    public View emptyView;
    public RecyclerView recyclerView;
    public TextView waitNumText;

    public String userId;
    /**
     * The request callback parses this with Integer.parseInt when it is non-empty, so it must be a
     * decimal integer string such as the default "0".
     */
    public String sex = "0";
    public int type;
    public boolean loading;

    public ApplyListDialog.ApplyListListener listener;

    public ApplyListAdapter adapter;


    /**
     * Chooses in updateList between replacing rows (1) and appending them (any other value); only
     * page 1 can show the empty view for an empty list.
     */
    public int page = 1;
    /**
     * Holds the time of the last item of the newest non-empty list, as a String; it stays "0"
     * until such a list arrives.
     */
    public String lastTime = "0";
    /**
     * Mirrors only the most recent response, because updateList clears it before adding; it is the
     * list handed to the adapter.
     */
    public List<ApplyListTwooBean.DataBean.ApplylistBean> applyList = new ArrayList<>();
    public boolean canOperate;
    public int source;

    /**
     * The arguments go into plain fields, not a Bundle, so a fragment the system rebuilds through
     * the no-arg constructor starts with the field defaults. They must be set before onCreateView,
     * because initView copies type, canOperate, source and listener into the adapter.
     */
    public static ApplyFemaleMaleFra newInstance(int type, String userId, String sex, boolean canOperate, int source, ApplyListDialog.ApplyListListener listener) {
        ApplyFemaleMaleFra fra = new ApplyFemaleMaleFra();
        fra.userId = userId;
        fra.sex = sex;
        fra.type = type;
        fra.listener = listener;
        fra.canOperate = canOperate;
        fra.source = source;
        return fra;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView survives view recreation, so inflation, adapter setup and the first request
        // happen once per instance; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_match_apple, container, false);
            initView();
            initData();
        }
        return rootView;
    }

    public final void initView(){
        loadingView = rootView.findViewById(R.id.layout_loading);
        emptyView = rootView.findViewById(R.id.layout_empty);
        waitNumText = rootView.findViewById(R.id.tv_waite_num);

        recyclerView = rootView.findViewById(R.id.recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new ApplyListAdapter(getActivity(), type, canOperate, source, listener);
        recyclerView.setAdapter(adapter);
    }

    public final void initData(){
        showLoading(true);
        requestApplyList();
    }

    /**
     * Showing the spinner also hides the empty view; hiding it leaves the empty view and the list
     * as they were, so callers set those themselves.
     */
    public void showLoading(boolean showLoading) {
        loadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        if (showLoading) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 请求申请列表，时间戳固定传0
     */
    public final void requestApplyList() {
        // The third argument is the timestamp. The callback only copies the result into a Message,
        // and handler is the code that touches the views.
        ApplyListTwooMessage fmm = new ApplyListTwooMessage(userId, sex, "0", new ResultCallback() {
            @Override
            public void onResult(int what, Object obj) {
                // obtainMessage returns a message with cleared fields, so arg2 stays 0 when sex is
                // empty; sex "1" gives arg2 = 1.
                Message message = handler.obtainMessage();
                message.what = 1;
                message.arg1 = what;
                if (!TextUtils.isEmpty(sex)){
                    message.arg2 = Integer.parseInt(sex);
                }
                message.obj = obj;
                handler.sendMessage(message);
            }
        });
        HttpManager.getInstance().send(fmm);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the result once the activity is gone, so no view is touched after teardown.
            if (!isActivityAlive()) {
                return;
            }
            switch (msg.what) {
                case 1:     //申请列表请求结果
                    showLoading(false);
                    loading = false;
                    // arg1 is the callback's result code; only 1 with a non-null object counts as
                    // a response, and anything else shows the empty view.
                    if (msg.arg1 == 1 && msg.obj != null) {
                        try {
                            // If obj has another type, this cast throws, and the catch below logs
                            // the error with loading already hidden and the list untouched.
                            ApplyListTwooBean fg = (ApplyListTwooBean) msg.obj;
                            if (fg != null) {
                                if ("200".equals(fg.getStatus())) {
                                    ApplyListTwooBean.DataBean data = fg.getData();
                                    if (data != null) {
                                        String totalApply = data.getTotalApply();
                                        if (CommonsSDK.isTwooFlavor()) {
                                            // In the CommonsSDK.isTwooFlavor() case, the label
                                            // hides for an empty or zero count, trimmed first so "
                                            // 0 " counts as zero; a count such as "3" is formatted
                                            // into the string resource. Otherwise the count is
                                            // followed by the people_waiting text.
                                            if (TextUtils.isEmpty(totalApply) || "0".equals(totalApply.trim())) {
                                                waitNumText.setVisibility(View.GONE);
                                            } else {
                                                waitNumText.setText(getString(R.string.co_broadcast_apply_n_body, totalApply));
                                            }
                                        } else {
                                            String people_waiting = getActivity().getString(R.string.people_waiting);
                                            waitNumText.setText(totalApply + people_waiting);
                                        }

                                        List<ApplyListTwooBean.DataBean.ApplylistBean> applylist = data.getApplylist();
                                        if (applylist != null) {
                                            // Each item takes the request's numeric sex from arg2
                                            // before the adapter sees it.
                                            for (ApplyListTwooBean.DataBean.ApplylistBean applylistBean : applylist) {
                                                applylistBean.setSex(msg.arg2);
                                            }
                                        }
                                        updateList(applylist);
                                    }
                                } else {
                                    // Any status other than the string "200" is shown as an empty
                                    // list.
                                    recyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            KewlLiveLogger.log("获取邀请列表失败: error: " + e.toString());
                        }
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * A null list changes nothing. For three items whose last has time 1234, lastTime becomes
     * "1234" and applyList holds exactly those three.
     */
    public final void updateList(List<ApplyListTwooBean.DataBean.ApplylistBean> list) {
        if (list != null) {
            KewlLiveLogger.log("女性申请列表:  "+list.toString());
            int size = list.size();
            //记录最后一条数据的时间
            if (size != 0) {
                lastTime = String.valueOf(list.get(size - 1).getTime());
            }
            KewlLiveLogger.log("最后一条数据的时间戳:  "+lastTime);
            applyList.clear();
            applyList.addAll(list);
            if (page == 1 && list.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // While page is 1 every response replaces the rows; other values append applyList,
                // which holds only the newest page.
                if(page == 1){
                    adapter.replaceItems(applyList);
                }else {
                    adapter.addItems(applyList);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
