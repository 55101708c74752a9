/*
 * Shows a selectable tag list inside a FrameLayout and limits how many tags may be selected at
 * once. setData stores the list and counts the tags whose access_select_status(0, 1) call returns
 * 1. onItemClick writes the opposite value with access_select_status(s, 2) and keeps selectedCount
 * in step with it. Both methods then pass the list to HostTagView.notifyFondList, which draws it
 * into tagLayout.
 */
package com.app.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.live.config.ToastUtils;

import com.app.homepage.bo.FondTagBo;
import com.app.live.uicommon.R;
import com.app.user.hostTag.FlowHostTagOneLayout;
import com.app.user.hostTag.HostTagView;

import java.util.ArrayList;
import java.util.List;

public class FondTagView extends FrameLayout implements HostTagView.OnTagClickListener {

    public Context context;
    public FlowHostTagOneLayout tagLayout;
    public HostTagView hostTagView;
    public List<FondTagBo> tagList = new ArrayList<>();
    public int selectedCount = 0;

    public FondTagView(@NonNull Context context) {
        super(context);
        initLayout(context);
    }

    public FondTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public FondTagView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * Every constructor runs this method. The layout is inflated with this view as its root, so
     * tagLayout can only be found after the inflate call.
     */
    public final void initLayout(Context context) {
        this.context = context;

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        LayoutInflater.from(context).inflate(R.layout.view_fond_tag, this);

        tagLayout = findViewById(R.id.fond_tag_layout);

        hostTagView = new HostTagView();
        hostTagView.setHostTagAllListCallBack(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Clicks at positions outside tagList are ignored.
        if (position >= 0 && position < tagList.size()) {
            FondTagBo fondTagBo = tagList.get(position);

            boolean select = (fondTagBo.access_select_status(0, 1)==1);

            if (select) {
                // 再次点击之前已选中的item，取消选中
                selectedCount--;
            } else {
                // 最多10个tag
                selectedCount++;
                // The count is raised first and rolled back once it passes 10. For example, with
                // 10 tags already selected, a click on an unselected tag makes the count 11, drops
                // it back to 10, shows a toast and leaves the tag unchanged.
                if (selectedCount > 10) {
                    selectedCount--;
                    ToastUtils.showToastFromRes(context, R.string.fond_select_limit, Toast.LENGTH_SHORT);
                    return;
                }
            }

            // The new status is the opposite of the one read above: 1 when the tag was unselected
            // and 0 when it was selected.
            int s = select?0:1;
            fondTagBo.access_select_status(s, 2);
            hostTagView.notifyFondList(tagList, tagLayout, context);
        }
    }

    /**
     * 设置数据
     * @param tags FondTagBo列表
     */
    public void setData(List<FondTagBo> tags) {
        // A null list is ignored, so the current tags and count stay as they were.
        if (tags == null)
            return;

        tagList = tags;

        // 初始化count
        int count = 0;
        for (FondTagBo hostTagsDTO : tagList) {
            if (hostTagsDTO != null && hostTagsDTO.access_select_status(0, 1)==1)
                count++;
        }
        // The count is rebuilt from the data so that later clicks start from the right number.
        // Null entries are not counted.
        selectedCount = count;

        hostTagView.notifyFondList(tags, tagLayout, context);
    }
}
