/*
 * Shows a photo's position, like count and description in a bar whose three text views are either
 * all shown or all hidden. bind picks a mode from whether a photo is given and fills the texts,
 * then setVisibilityByMode applies that mode, and getMode reports it.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.constant.ProfileBarsMode;
import com.quarenor.model.data.Photo;
import com.quarenor.model.data.PhotoStep;
import com.quarenor.system.translations.Sentence;

public class PhotoInfoBar extends FrameLayout {
	@Bind(R.id.photo_infobar_counter) TextView mCounter;
	@Bind(R.id.photo_infobar_basic_info) TextView mInfo;
    @Bind(R.id.photo_infobar_basic_metadata) TextView mMetadata;

	/**
	 * Starts INVISIBLE, so the constructor's first visibility pass hides every view.
	 */
	private ProfileBarsMode mMode = ProfileBarsMode.INVISIBLE;

	public PhotoInfoBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.photo_infobar, this);
		// Must follow inflate, because the bound views are children of the inflated layout, and
		// must come before setVisibilityByMode, which uses them.
		ButterKnife.bind(this);
		setVisibilityByMode();
	}

	/**
	 * Bind the given Photo and its position to the Infobar.
	 */
	public void bind(Photo photo, PhotoStep step) {
        // A null photo only hides the views, so the old texts stay in place behind them.
        if (photo == null) {
            mMode = ProfileBarsMode.INVISIBLE;
            setVisibilityByMode();
        }
        else {
            // Any non-null photo gets PROFILE_MINE, and step must then be non-null; a step of 3
            // with total 10 shows "3/10".
            mMode = ProfileBarsMode.PROFILE_MINE;
            mInfo.setText(Sentence.from(R.string.photo_likes).put("amount", photo.getLikesCount()).format());
            mMetadata.setText(photo.getDescription());
            mCounter.setText(step.step + "/" + step.total);

            setVisibilityByMode();
        }
	}

	private void setVisibilityByMode() {
        mCounter.setVisibility(GONE);
        mInfo.setVisibility(GONE);
        mMetadata.setVisibility(GONE);
		switch (mMode) {
			case PROFILE_MINE:
                mCounter.setVisibility(VISIBLE);
                mInfo.setVisibility(VISIBLE);
                mMetadata.setVisibility(VISIBLE);
				break;
		}
	}

	public ProfileBarsMode getMode() {
		return mMode;
	}

}
