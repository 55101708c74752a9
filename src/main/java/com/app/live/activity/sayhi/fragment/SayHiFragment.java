/*
 * Shows a side panel listing say-hi entries for one source id, loading pages through
 * SayhiViewModel and rendering them with SayhiAdapter in a pull-to-refresh list. Row actions from
 * the adapter go to the view model, whose LiveData results flow back into onChanged, handleResult
 * and the reply observer to update rows and log statistics. The last loaded response is kept so
 * the avatar and name area taps can post it on the event bus with an action code. show records the
 * open time and onDismiss reports how long the panel stayed.
 */
package com.app.live.activity.sayhi.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ManagedDialog;
import app.net.callback.DensityUtil;
import app.sayhi.stats.SayHiStatsLogger;
import app.user.session.EventReporter;
import app.user.session.UserSession;

import com.app.live.activity.fragment.BaseDialogFra;
import com.app.live.activity.sayhi.adapter.SayhiAdapter;
import com.app.live.activity.sayhi.bean.SayHiRespone;
import com.app.live.activity.sayhi.bean.SayhiInfo;
import com.app.live.activity.sayhi.viewmodel.SayhiViewModel;
import com.app.livesdk.R;
import com.app.livesdk.databinding.FragmentSayHiBinding;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

public class SayHiFragment extends BaseDialogFra implements PullToRefreshBase.OnRefreshListener2<RecyclerView>, SayhiAdapter.SayhiActionListener,
        Observer<Pair<Boolean, SayHiRespone>> {

    FragmentSayHiBinding binding;

    SayhiAdapter adapter;
    private SayhiViewModel viewModel;
    private String sourceId;
    private OnUserSelectedListener listener;
    /**
     * Latest non-null result from onChanged; it stays null until the first page arrives, and while
     * it is null the header taps only dismiss.
     */
    private SayHiRespone response;

    /**
     * Zero means show was never called on this instance, which keeps onDismiss from logging a
     * stay.
     */
    private long startTime = 0;

    public SayHiFragment() {

    }

    public static SayHiFragment newInstance(String sourceId, OnUserSelectedListener listener) {
        SayHiFragment fragment = new SayHiFragment();
        // sourceId is kept both as a field and in the arguments so onCreate can restore it from
        // the Bundle; the listener exists only as a field.
        fragment.sourceId = sourceId;
        Bundle args = new Bundle();
        args.putString("sourceId", sourceId);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }


    @Override
    public void onRelationToggle(SayhiInfo info, boolean checked) {
        if (viewModel != null && info != null) {
            // checked is passed straight through; the outcome comes back later through the view
            // model's LiveData, not as a return value.
            viewModel.sendGreeting(sourceId, info.getUid(), checked);
        }
    }

    //点击回复按钮
    @Override
    public void onHighFiveClick(SayhiInfo info) {

        if (viewModel != null && info != null)
            viewModel.sendReply(sourceId, info.getUid());

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pulling down always restarts at page 1; onChanged then replaces the adapter's items
        // because the list is in PULL_FROM_START mode.
        viewModel.loadSayHiPage(sourceId, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The view model decides what to fetch; onChanged appends the returned rows because the
        // current mode is PULL_FROM_END.
        viewModel.loadSayHiList(sourceId);
    }

    @Override
    public void onChanged(Pair<Boolean, SayHiRespone> result) {
        binding.recyclerView.w();
        // A null response leaves the list, header and pull mode unchanged.
        if (result.second == null) {
            return;
        }
        if (!TextUtils.isEmpty(result.second.getId())) {
            binding.hintText.setText(result.second.getId());
        }

        response = result.second;

        binding.titleText.setEnabled(response.enabled);

        // Rows are replaced when the current mode is PULL_FROM_START and appended when it is
        // PULL_FROM_END; a null info list changes no rows.
        switch (binding.recyclerView.getCurrentMode()) {
            case PULL_FROM_START: {
                if (adapter != null && result.second.getInfos() != null) {
                    adapter.setItems(result.second.getInfos());
                }
                break;
            }
            case PULL_FROM_END: {
                if (adapter != null && result.second.getInfos() != null) {
                    adapter.appendItems(result.second.getInfos());
                }
                break;
            }
        }

        // When result.first is true both directions stay enabled; when it is false only pull-down
        // remains, so onPullUpToRefresh cannot fire until a later result sets it back to true.
        binding.recyclerView.setMode(result.first ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);

    }


    //更新列表项
    public void updateItem(String userId, int relation) {
        // Empty ids are dropped before they reach the adapter, so such a result only affects the
        // statistics logged in handleResult.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (adapter != null) {
            adapter.updateRelation(userId, relation);
        }
    }


    //回调方法
    public interface OnUserSelectedListener {
        void onUserSelected(String userId);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Restores the id saved by newInstance, which matters when the fragment is recreated
            // from its arguments.
            sourceId = getArguments().getString("sourceId");
        }
        setStyle(STYLE_NO_TITLE, R.style.sayhi_style_dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new ManagedDialog(requireContext(), getTheme());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_say_hi, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // For example, a panel shown at 10,000 ms and dismissed at 12,500 ms logs a stay of 2,500
        // ms.
        if (startTime > 0) {
            long duration = System.currentTimeMillis() - startTime;
            SayHiStatsLogger.INSTANCE.logPageStay(duration);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //此处去掉window的默认的padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Pins the panel to the end edge at half the screen width minus 5dp and the full screen
        // height minus 30dp; on a 1080-pixel-wide screen at density 3 the width is 540 - 15 = 525
        // pixels.
        window.setGravity(Gravity.END);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtil.getScreenWidth() / 2 - DensityUtil.dpToPx(5f);
        lp.height = DensityUtil.getScreenHeight() - DensityUtil.dpToPx(30f);
        window.setAttributes(lp);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model is created after the view exists and the first page is requested before
        // the observers attach; LiveData hands its latest value to an observer when it becomes
        // active, so an early result is still delivered.
        viewModel = new ViewModelProvider.NewInstanceFactory().create(SayhiViewModel.class);
        viewModel.loadSayHiPage(sourceId, 1);
        viewModel.sayHiListData.observe(getViewLifecycleOwner(), this);

        // 观察打招呼接口
        viewModel.replyResult.observe(getViewLifecycleOwner(), new Observer<Pair<String, Integer>>() {
            @Override
            public void onChanged(Pair<String, Integer> result) {
                // Rows change only once the adapter exists; the pair's first element is the user
                // id and its second is the new state passed to the adapter.
                if (adapter != null && result != null) {
                    adapter.updateSayHiState(result.first, result.second);
                    String uid = result.first;
                    SayHiStatsLogger.INSTANCE.logSidebarClick(
                            (byte) 2,
                            (byte) 2,
                            (byte) 1,
                            uid,
                            sourceId,
                            UserSession.getInstance().getUserId());
                }
            }
        });

        //观察高五接口
        viewModel.greetResult.observe(getViewLifecycleOwner(), result -> handleResult(result));

        // Only a true value disables the title button; false leaves whatever state the last
        // response set.
        viewModel.checkResult.observe(getViewLifecycleOwner(), enabled -> setButtonEnabled(enabled));


        // Both directions are allowed until the first result arrives, and onChanged then narrows
        // the mode.
        binding.recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        binding.recyclerView.setOnRefreshListener(this);
        binding.recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.getRefreshableView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Offsets in pixels around each row: 12dp on the left, 10dp on the right and 20dp
                // below.
                outRect.left = DensityUtil.dpToPx(12);
                outRect.right = DensityUtil.dpToPx(10);
                outRect.bottom = DensityUtil.dpToPx(20);
            }
        });
        adapter = new SayhiAdapter();
        binding.recyclerView.getRefreshableView().setAdapter(adapter);
        adapter.setListener(this);


        binding.closeButton.setOnClickListener(v -> onCloseClick(v));

        //点击主播头像
        binding.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                    // Action 0 marks the avatar tap; the dialog is dismissed first, and the event
                    // is posted only when a message is present.
                    response.setAction(0);
                    EventBus.getDefault().post(response);
                }
            }
        });

        //点击主播名字
        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (response != null && !TextUtils.isEmpty(response.getName())) {
                    // Action 1 marks the name area tap and needs a non-empty name; both taps reuse
                    // and change the same stored response object.
                    response.setAction(1);
                    EventBus.getDefault().post(response);
                }
            }
        });

        binding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.checkStatus(sourceId);

                String uid = UserSession.getInstance().getUserId();
                SayHiStatsLogger.INSTANCE.logSidebarClick(
                        (byte) 2,
                        (byte) 2,
                        (byte) 4,
                        uid,
                        sourceId,
                        uid);
            }
        });
    }

    /**
     * 更新列表项并上报结果
     */
    private void handleResult(Pair<String, Integer> result) {
        if (result != null) {
            updateItem(result.first, result.second);

            // A second value of 1 maps to stats code 2 and follow report 2; any other value, such
            // as 0, maps to 3 in both.
            SayHiStatsLogger.INSTANCE.logSidebarClick(
                    (byte) 2,
                    (byte) 2,
                    (byte) (result.second == 1 ? 2 : 3),
                    result.first,
                    sourceId,
                    UserSession.getInstance().getUserId());

            EventReporter.reportFollow(result.second != 1 ? 3 : 2, 26, result.first, UserSession.getInstance().getUserId());
        }
    }

    private void setButtonEnabled(Boolean enabled) {
        if (enabled) {
            //已经发送过
            binding.titleText.setEnabled(false);
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    @Override
    public void onAvatarClick(SayhiInfo info) {
        // Without a listener, avatar taps are ignored.
        if (info == null || listener == null) {
            return;
        }
        listener.onUserSelected(info.getUid());
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
        // Set after super.show, so the stay is timed from the moment the panel is added.
        startTime = System.currentTimeMillis();

        SayHiStatsLogger.INSTANCE.logSidebarClick(
                (byte) 2,
                (byte) 1,
                (byte) 0,
                "",
                sourceId,
                UserSession.getInstance().getUserId());
    }
}
