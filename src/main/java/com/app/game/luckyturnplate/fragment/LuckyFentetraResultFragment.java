/*
 * Shows a lottery result dialog listing the won gifts and offering another draw with a count of 1,
 * 10 or 100. newInstance stores the result and the callback on the instance. onViewCreated runs
 * initData, which picks a list or a 3-column grid, sets countText and the button label, and
 * attaches the adapter. Because onActivityCreated follows onViewCreated, singleItem is already set
 * by initData when the window width is chosen. Close and confirm each report to the callback, if
 * there is one, and then dismiss.
 */
package com.app.game.luckyturnplate.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.game.luckyturnplate.adapter.LuckyFentetraResultAdapter;
import com.app.game.luckyturnplate.bean.LuckyFentetraResultInfo;
import com.app.livesdk.R;
import com.app.livesdk.databinding.DialogResultLuckyFentetraBinding;
import com.app.view.RTLDialogFragment;

import app.context.AppState;
import app.net.callback.DensityUtil;

public class LuckyFentetraResultFragment extends RTLDialogFragment {

    /**
     * Set only by newInstance and not kept in arguments, so a dialog the system recreates has null
     * here and initData dismisses it.
     */
    public LuckyFentetraResultInfo resultInfo;
    /**
     * This is the count that confirm passes to onResult. It stays empty only if initData returned
     * early.
     */
    public String countText = "";
    public ResultCallback callback;
    public DialogResultLuckyFentetraBinding binding;

    /**
     * Selects the window width: 275dp for a single gift, 295dp for the grid.
     */
    public boolean singleItem = true;

    public static LuckyFentetraResultFragment newInstance(LuckyFentetraResultInfo resultInfo, ResultCallback callback) {
        LuckyFentetraResultFragment fragment = new LuckyFentetraResultFragment();
        fragment.resultInfo = resultInfo;
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        // Clearing the decor padding lets the content fill the width set below.
        window.getDecorView().setPaddingRelative(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Depends on initData having run in onViewCreated; before that, singleItem keeps its
        // default of true.
        params.width = DensityUtil.dp2px(singleItem ? 275.0F : 295.0F);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.lucky_fentetra_style_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_result_lucky_fentetra, container, false);
        // Exposes this fragment to the layout's bindings and makes it their lifecycle owner.
        binding.setFragment(this);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // When the inherited hasSaveInstanceState flag is set, the call returns without showing
        // the dialog.
        if (this.hasSaveInstanceState) return;
        super.show(manager, tag);
    }

    public final void initData() {
        // A missing result, id list or gift list closes the dialog before any view is touched.
        if (this.resultInfo == null
                || this.resultInfo.getGiftIds() == null
                || this.resultInfo.getGifts() == null) {
            dismiss();
            return;
        }

        // Exactly one id gets a single-column list. Any other size, zero included, gets a 3-column
        // grid.
        if (this.resultInfo.getGiftIds().size() == 1) {
            singleItem = true;
            this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
        } else {
            singleItem = false;
            this.binding.recyclerView.setLayoutManager(new GridLayoutManager(this.requireContext(), 3));
            // Gives each grid cell 8dp above it and to its right. A new decoration is added on
            // every initData call that takes this branch.
            this.binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.top = DensityUtil.dp2px(8.0F);
                    outRect.right = DensityUtil.dp2px(8.0F);
                }
            });
        }
//      如果结果数量不是1.10,100,返回抽了多次，显示100次
        switch (this.resultInfo.getGiftIds().size()) {
            case 10:
                this.countText = "10";
                this.binding.confirmButton.setText(AppState.getApplication().getString(R.string.lucky_fentetra_result_turn_mutli_lottery, this.countText));
                break;
            case 1:
                this.countText = "1";
                this.binding.confirmButton.setText(AppState.getApplication().getString(R.string.lucky_fentetra_result_turn_lottery, this.countText));
                break;
            default:
                this.countText = "100";
                this.binding.confirmButton.setText(AppState.getApplication().getString(R.string.lucky_fentetra_result_turn_mutli_lottery, this.countText));
                break;
        }

        // The adapter lists getGifts. getGiftIds only decides the layout and the count.
        LuckyFentetraResultAdapter adapter = new LuckyFentetraResultAdapter(resultInfo.getGifts());
        this.binding.recyclerView.setAdapter(adapter);
    }

    public void onCloseClicked() {
        if (this.callback != null) {
            this.callback.onDismiss();
        }
        dismiss();
    }

    public void onConfirmClicked() {
        if (this.callback != null) {
            // The first argument is fixed at 1, and the count is the one chosen in initData.
            this.callback.onResult(1, countText);
        }
        dismiss();
    }

    public interface ResultCallback {
        void onDismiss();

        void onResult(int resource /* = 1*/, String countText);
    }
}
