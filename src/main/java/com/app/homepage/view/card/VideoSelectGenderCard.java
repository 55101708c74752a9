/*
 * Shows a three-way gender choice (all, female, male) as a radio group. onCreateViewHolder picks
 * the starting button from a stored preference only when genderType is 1, and otherwise starts on
 * "all". It then forwards each later change to the component listener as event code 28, 29 or 30,
 * together with mCardDataBO and its type. onBindViewHolder range-checks the position against the
 * shared home-page list, and configView only records the bound item for those events.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;

import app.context.AppState;
import app.prefs.AppPreferences;
import app.homepage.card.ItemActionListener;
import app.refresh.index.VideoListItem;

/**
 * 性别选择
 */
public class VideoSelectGenderCard extends BaseCard {

	public static class VideoSelectGenderCardHolder extends RecyclerView.ViewHolder {
		public final RadioGroup genderGroup;
		public final RadioButton allButton;
		public final RadioButton femaleButton;
		public final RadioButton maleButton;

		public VideoSelectGenderCardHolder(View layout) {
			super(layout);

			genderGroup = layout.findViewById(R.id.layout_rb);
			allButton = layout.findViewById(R.id.btn_all);
			femaleButton = layout.findViewById(R.id.btn_female);
			maleButton = layout.findViewById(R.id.btn_male);

			layout.setTag(this);
		}

		public static RadioButton getMaleButton(VideoSelectGenderCardHolder viewholder) {
			return viewholder.maleButton;
		}
		public static RadioButton getFemaleButton(VideoSelectGenderCardHolder viewholder) {
			return viewholder.femaleButton;
		}
		public static RadioButton getAllButton(VideoSelectGenderCardHolder viewholder) {
			return viewholder.allButton;
		}
		public static RadioGroup getGenderGroup(VideoSelectGenderCardHolder viewholder) {
			return viewholder.genderGroup;
		}
	}

	/**
	 * Only the value 1 makes onCreateViewHolder read the stored preference; any other value starts
	 * on "all".
	 */
	public int genderType = 0;

	public static class GenderOption {
		public String label;
		public String value;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String listKey) {
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_select_gender_card, parent, false);
		layout.setTag(R.id.card_id, VideoSelectGenderCard.this);

		VideoSelectGenderCardHolder holder = new VideoSelectGenderCardHolder(layout);
		// "1" checks male, "0" checks female, and anything else, including "-1" or a null
		// preference, checks all. Calling equals on the literal lets null fall through to "all".
		String videoNewSelect;
		if (genderType == 1) {
			videoNewSelect = AppPreferences.initInstance(AppState.getApplication()).getVideoNewSelect();
		} else {
			videoNewSelect = "-1";
		}
		if ("1".equals(videoNewSelect)) {
			VideoSelectGenderCardHolder.getMaleButton(holder).setChecked(true);
			VideoSelectGenderCardHolder.getFemaleButton(holder).setChecked(false);
			VideoSelectGenderCardHolder.getAllButton(holder).setChecked(false);
		} else if ("0".equals(videoNewSelect)) {
			VideoSelectGenderCardHolder.getMaleButton(holder).setChecked(false);
			VideoSelectGenderCardHolder.getFemaleButton(holder).setChecked(true);
			VideoSelectGenderCardHolder.getAllButton(holder).setChecked(false);
		} else {
			VideoSelectGenderCardHolder.getMaleButton(holder).setChecked(false);
			VideoSelectGenderCardHolder.getFemaleButton(holder).setChecked(false);
			VideoSelectGenderCardHolder.getAllButton(holder).setChecked(true);
		}
		// The listener is attached after the initial check calls, so the preselection itself sends
		// no event.
		VideoSelectGenderCardHolder.getGenderGroup(holder).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.btn_all) {
					// The listener is read again on each change, so a later
					// setOnComponentClickListener also reaches holders that already exist. The
					// item sent is whatever the most recent configView stored.
					if (null != getComponentListener(VideoSelectGenderCard.this)) {
						getComponentListener(VideoSelectGenderCard.this).onItemEvent((byte) 28, mCardDataBO, mCardDataBO.type);
					}
				} else if (checkedId == R.id.btn_female) {
					if (null != getComponentListener(VideoSelectGenderCard.this)) {
						getComponentListener(VideoSelectGenderCard.this).onItemEvent((byte) 29, mCardDataBO, mCardDataBO.type);
					}
				} else if (checkedId == R.id.btn_male) {
					if (null != getComponentListener(VideoSelectGenderCard.this)) {
						getComponentListener(VideoSelectGenderCard.this).onItemEvent((byte) 30, mCardDataBO, mCardDataBO.type);
					}
				}
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String listKey) {
		if ((holder == null) || (holder.itemView == null) || (context == null)) {
			return;
		}

		// The last valid index is size - 1, so an empty list rejects every position.
		int size = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, listKey).size() - 1;
		if ((position < 0) || (position > size)) {
			return;
		}

		VideoListItem bindData = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, listKey).get(position);
		configView(holder.itemView, bindData, position, context);
	}

	/**
	 * Stays null until setOnComponentClickListener runs; every dispatch checks for null first.
	 */
	public ItemActionListener componentListener;

	public static ItemActionListener getComponentListener(VideoSelectGenderCard videoCard) {
		return videoCard.componentListener;
	}

	@Override
	public void setOnComponentClickListener(ItemActionListener listener) {
		componentListener = listener;
	}

	@Override
	public void configView(View view, VideoListItem videoListRet, int position, Context context) {
		// Only the item is recorded here; the radio buttons are not rebound and keep their current
		// state.
		this.mCardDataBO = videoListRet;

		VideoSelectGenderCardHolder holder = (VideoSelectGenderCardHolder) view.getTag();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, String listKey, Context context) {
		return null;
	}

}
