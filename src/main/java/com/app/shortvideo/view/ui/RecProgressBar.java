/*
 * Shows recording progress as a horizontal bar with a split mark at the progress of each finished
 * segment. It can also show a temporary highlight over the last segment, and a hint label that
 * appears while progress is at or below a threshold. separatorViews and separatorProgresses grow
 * and shrink together, one entry per mark, so undoLastSeparator can remove the last mark and
 * rewind the bar to the previous mark's progress. Marks are placed with percent margins; the
 * highlight uses the pixel positions of marks already laid out.
 */
package com.app.shortvideo.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentFrameLayout;

import com.app.live.uicommon.R;

import java.util.ArrayList;

public class RecProgressBar extends PercentFrameLayout {
	private Context context;
	private ViewGroup container;
	private ProgressBar progressBar;
	/**
	 * Kept in step with separatorProgresses: index i of each list belongs to the same mark.
	 */
	private ArrayList<ImageView> separatorViews = new ArrayList<ImageView>();
	private ArrayList<Integer> separatorProgresses = new ArrayList<Integer>();
	private int partLineColor; // 分割线颜色
	private int delLineColor;  // 删除线颜色
	private int partLineWidth; // 分割线宽度
	private int progressTopMargin;
	private int progressHeight;
	private int padding;
	private TextView timeHint;
	private int threshold; // 进度条提示阈值

	/**
	 * 临时删除线,显示之后要调用 removeTempSeparator, 或者undoLastSeparator
	 */
	private ImageView tempSeparator;

	public RecProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public RecProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		container = (ViewGroup) inflater.inflate(R.layout.layout_rec_progress,
				this);

		progressBar = (ProgressBar) (container
				.findViewById(R.id.horizontal_progressbar));
		progressBar.setProgressDrawable(getResources().getDrawable(
				R.drawable.rec_progress));

		timeHint = (TextView) container.findViewById(R.id.txt_time_hint);

		partLineColor = context.getResources().getColor(
				R.color.short_top_partline);
		delLineColor = context.getResources().getColor(
				R.color.short_top_delline);
		partLineWidth = (int) context.getResources().getDimension(
				R.dimen.short_partline_width);
		padding = (int) context.getResources().getDimension(
				R.dimen.shortprogess_padding);
		progressHeight = (int) context.getResources().getDimension(
				R.dimen.short_progess_height);
		progressTopMargin = (int) context.getResources().getDimension(
				R.dimen.short_progess_topmargin);
		// The horizontal padding insets the bar, and showDeleteLine subtracts it because child
		// margins start inside the padding.
		setPadding(padding, 0, padding, 0);
	}

	/** 添加分割线 **/
	public void addSeparator() {
		ImageView separator = new ImageView(context);
		separator.setBackgroundColor(partLineColor);
		separator.setMinimumWidth(partLineWidth);
		separator.setMinimumHeight(progressHeight);
		int progress = progressBar.getProgress();
		PercentFrameLayout.LayoutParams params = new PercentFrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Progress is divided by 1000, so progress 250 puts the mark a quarter of the way across.
		params.getPercentLayoutInfo().leftMarginPercent = progress / 1000f;
		params.gravity = Gravity.TOP;
		params.topMargin = progressTopMargin;
		addView(separator, params);
		separatorViews.add(separator);
		separatorProgresses.add(progress);
	}

	public int getSeparatorViewNum() {
		return separatorViews.size();
	}

	/** 显示删除线 **/
	public void showDeleteLine() {
		int width = 0;
		int leftMargin = 0;
		// There is nothing to highlight until the first mark exists.
		if (separatorViews.size() < 1) {
			return;
		}
		tempSeparator = new ImageView(context);
		tempSeparator.setBackgroundColor(delLineColor);
		if (separatorViews.size() == 1) {
			// With one mark, the highlight spans from the inner left edge up to that mark.
			width = separatorViews.get(0).getLeft() - getPaddingLeft();
			leftMargin = 0;
		} else {
			// Otherwise the highlight spans the gap between the last two marks; getLeft and
			// getRight give real positions only after layout.
			width = separatorViews.get(separatorViews.size() - 1).getLeft()
					- separatorViews.get(separatorViews.size() - 2).getRight();
			leftMargin = separatorViews.get(separatorViews.size() - 2)
					.getRight() - getPaddingLeft();
		}
		tempSeparator.setMinimumWidth(width);
		tempSeparator.setMinimumHeight(progressHeight);
		LayoutParams params = new PercentFrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP;
		params.setMarginStart(leftMargin);
		params.topMargin = progressTopMargin;
		addView(tempSeparator, params);
	}

	/** 撤销上一次分割 */
	public int undoLastSeparator() {
		// This order keeps both lists in step: the highlight goes first, then the last view, then
		// the last progress. With marks at 200 and 450, undo returns 200.
		removeTempSeparator();
		removeLastSeparatorView();
		int currentProgress = removeLastProgress();
		return currentProgress;
	}

	/** 删除临时删除线 */
	public void removeTempSeparator() {
		if (tempSeparator != null) {
			removeView(tempSeparator);
			tempSeparator = null;
		}
	}

	/** 删除最后一条分割线 */
	private void removeLastSeparatorView() {
		// With no marks, nothing is removed here.
		if (separatorViews.size() < 1) {
			return;
		}
		ImageView separator = separatorViews.remove(separatorViews.size() - 1);
		if (separator != null) {
			removeView(separator);
		}
	}

	/** 删除最后一条进度记录 */
	private int removeLastProgress() {
		// Rewinds the bar to the progress of the new last mark, or to 0 when no marks remain.
		if (separatorProgresses.size() >= 1) {
			separatorProgresses.remove(separatorProgresses.size() - 1);
			if (separatorProgresses.size() == 0)
				setProgress(0);
			else
				setProgress(separatorProgresses.get(separatorProgresses.size() - 1));
		}
		return progressBar.getProgress();
	}

	public int getProgress() {
		return progressBar.getProgress();
	}

	public int getMaxProgress() {
		return progressBar.getMax();
	}

	public void setProgress(int pro) {
		progressBar.setProgress(pro);
		// threshold starts at 0, so until setThreshold is called the hint shows only at progress 0
		// or below. With a threshold of 100, progress 80 shows it.
		if (pro <= threshold)
			timeHint.setVisibility(View.VISIBLE);
		else
			timeHint.setVisibility(View.INVISIBLE);
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

}
