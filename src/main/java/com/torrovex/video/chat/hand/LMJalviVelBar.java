/*
 * Builds, entirely in code, a header bar made of three 12-size text labels, three icon buttons and
 * a horizontally scrolling row container, all placed with ConstraintLayout constraints. Both
 * constructors run init, which must create every child and give it a generated id before
 * layoutChildren runs, because each constraint names sibling views by those ids. The buttons start
 * without images, and callers reach the children through the public fields. Callers fill
 * itemContainer with items and attach click handlers through the three listener setters.
 */
package com.torrovex.video.chat.hand;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class LMJalviVelBar extends ConstraintLayout {
    public TextView titleText;    // 标题
    public TextView countText;   // 追加笔画数文本
    public TextView limitText;    // 笔画数文本
    public ImageView deleteButton;    // 删除图标
    public ImageView revokeButton;    // 撤销图标
    public ImageView closeButton;    // 关闭图标
    public HorizontalScrollView scrollView;    // 滚动容器
    public LinearLayout itemContainer;     // 滚动列表ViewGroup


    public LMJalviVelBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // 初始化子控件
        init(context);
    }

    public LMJalviVelBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化子控件
        init(context);
    }

    /**
     * Order matters: layoutChildren reads the fields and ids that setupViews assigns, so swapping
     * the two calls would fail on still-null fields. The -1 arguments mean no image is set on any
     * of the three buttons here.
     */
    public final void init(final Context context)
    {
        // 设置子控件
        setupViews(context, -1, -1, -1);

        // 把子控件布局起来
        layoutChildren(context);
    }

    // 把子控件布局起来
    public final void layoutChildren(Context context) {
        // 按一定的规则把子控件布局起来
        int topMargin7 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
        // Each dp value, like the 7dp one above, is scaled by the display density and then
        // truncated by the int cast; at density 1.5, 7dp gives 10.5 and becomes 10 pixels.
        int topMargin8 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        int topMargin9 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics());
        int topMargin10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        int leftMargin12 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        int topMargin13 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());

        // 标题
        LayoutParams titleParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParam.topToTop = LayoutParams.PARENT_ID;
        titleParam.leftToLeft = LayoutParams.PARENT_ID;
        // Unlike the button and list margins, these margins of 10 are raw pixels and are not
        // converted from dp, so they look smaller on denser screens.
        titleParam.topMargin = 10;
        titleParam.leftMargin = 10;
        addView(titleText, titleParam);

        // 笔画数
        LayoutParams countParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countParam.topToTop = LayoutParams.PARENT_ID;
        countParam.rightToRight = LayoutParams.PARENT_ID;
        // Pinned to the parent top and to the title's bottom, so the count label sits in the
        // title's row at the right edge.
        countParam.bottomToBottom = titleText.getId();
        countParam.topMargin = 10;
        countParam.rightMargin = 10;
        addView(countText, countParam);

        // 笔画数
        LayoutParams limitParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        limitParam.topToTop = LayoutParams.PARENT_ID;
        // Chained to the left edge of countText, so the two labels sit side by side at the top
        // right; this needs countText's id, which setupViews assigns before this runs.
        limitParam.rightToLeft = countText.getId();
        limitParam.bottomToBottom = countText.getId();
        limitParam.topMargin = 10;
        limitParam.rightMargin = 10;
        addView(limitText, limitParam);

        // 关闭按钮
        LayoutParams closePara = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        closePara.rightToRight = LayoutParams.PARENT_ID;
        // The close button hangs below the count label at the right edge; delete and revoke are
        // chained leftward from it, so the three icons form a right-aligned row that follows close
        // vertically.
        closePara.topToBottom = countText.getId();
        closePara.topMargin = topMargin13;
        closePara.rightMargin = topMargin8;
        closePara.bottomMargin = topMargin13;
        addView(closeButton, closePara);

        // 删除按钮
        LayoutParams deletePara = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Top and bottom are pinned to the close button, which centers delete vertically on it;
        // revoke is centered on delete the same way.
        deletePara.rightToLeft = closeButton.getId();
        deletePara.topToTop = closeButton.getId();
        deletePara.bottomToBottom = closeButton.getId();
        deletePara.topMargin = topMargin13;
        deletePara.rightMargin = topMargin8;
        deletePara.bottomMargin = topMargin13;
        addView(deleteButton, deletePara);

        // 撤销按钮
        LayoutParams revokePara = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        revokePara.rightToLeft = deleteButton.getId();
        revokePara.topToTop = deleteButton.getId();
        revokePara.bottomToBottom = deleteButton.getId();
        revokePara.topMargin = topMargin13;
        revokePara.rightMargin = topMargin8;
        revokePara.bottomMargin = topMargin13;
        addView(revokeButton, revokePara);

        // 滚动列表
        LayoutParams scrollParam = new LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT);
        // MATCH_CONSTRAINT width stretches the list from the parent's left edge to the revoke
        // button's left edge, so the icon row takes its width first and the list fills what
        // remains.
        scrollParam.topToBottom = titleText.getId();
        scrollParam.leftToLeft = LayoutParams.PARENT_ID;
        scrollParam.rightToLeft = revokeButton.getId();
        scrollParam.topMargin = topMargin9;
        scrollParam.leftMargin = leftMargin12;
        scrollParam.rightMargin = topMargin10;
        scrollParam.bottomMargin = topMargin7;
        addView(scrollView, scrollParam);

        // HorizontalScrollView holds at most one direct child, so items belong in itemContainer
        // and not in the scroll view itself.
        ViewGroup.LayoutParams itemConPara = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView.addView(itemContainer, itemConPara);
    }

    // 建立文本控件对象
    public final TextView createText(Context context, int dip, int colorArgb)
    {
        // setTextSize with a bare number reads it as scaled pixels (sp), so the dip argument
        // follows the user's font scale; colorArgb is a packed ARGB int.
        TextView text = new TextView(context);

        // 文本大小和颜色
        text.setTextSize(dip);
        text.setTextColor(colorArgb);

        return text;
    }

    // 设置子控件
    public final void setupViews(Context context, int iconRevoke, int iconDelete, int iconClose)
    {
        // 标题
        titleText = createText(context, 12, 0xFFFF6767);
        // These are initial texts; the count and limit labels keep these fixed values until a
        // caller writes new text through the public fields.
        titleText.setText("选择要发送的模版");
        titleText.setId(View.generateViewId());

        // 追加笔画数
        countText = createText(context, 12, 0xFFFF6767);
        countText.setText("1999");
        countText.setId(View.generateViewId());

        // 总笔画数
        limitText = createText(context, 12, 0xFFFF6767);
        limitText.setText("0/150");
        limitText.setId(View.generateViewId());

        // 关闭图标
        closeButton = new ImageView(context);
        closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // -1 means no icon; any other value is passed to setImageResource as a drawable resource
        // id.
        if (-1 != iconClose) {
            closeButton.setImageResource(iconClose);
        }
        closeButton.setId(View.generateViewId());

        // 删除图标
        deleteButton = new ImageView(context);
        deleteButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        if (-1 != iconDelete) {
            deleteButton.setImageResource(iconDelete);
        }
        deleteButton.setId(View.generateViewId());

        // 撤销图标
        revokeButton = new ImageView(context);
        revokeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        if (-1 != iconRevoke) {
            revokeButton.setImageResource(iconRevoke);
        }
        revokeButton.setId(View.generateViewId());

        // 滚动容器
        scrollView = new HorizontalScrollView(context);
        // Both scrollbars are turned off, so no scroll indicator is drawn over the item row.
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setId(View.generateViewId());

        // 滚动列表容器
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        itemContainer.setId(View.generateViewId());
    }

    // 设置关闭按钮监听器
    public void setOnCloseListener(View.OnClickListener listener)
    {
        // Replaces any earlier listener on the button; closeButton exists from construction, since
        // init creates it.
        closeButton.setOnClickListener(listener);
    }

    // 设置删除按钮监听器
    public void setOnDeleteListener(View.OnClickListener listener)
    {
        deleteButton.setOnClickListener(listener);
    }

    // 设置撤销按钮监听器
    public void setOnRevokeListener(View.OnClickListener listener)
    {
        revokeButton.setOnClickListener(listener);
    }
}
