/*
 * Shows the actions a viewer can take on a photo, choosing the set by whether the photo belongs to
 * the current user. bind stores the user, picks a mode, updates the like button and the
 * description button texts, and then setVisibilityByMode shows the views for that mode. Each click
 * handler posts a ComponentEvent with an action on Bus.COMPONENT instead of acting itself, so the
 * bar holds no photo logic beyond display.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.constant.ProfileBarsMode;
import com.quarenor.model.data.Photo;
import com.quarenor.model.data.UploaderFragmentRequest;
import com.quarenor.model.data.User;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;
import com.quarenor.system.translations.Sentence;
import com.quarenor.util.StringUtil;

public class PhotoOptionBar extends FrameLayout {
	@Bind(R.id.photo_optionbar_add_photo) TextView mAddPhoto;
    @Bind(R.id.photo_optionbar_edit_description) TextView mEditDesc;
	@Bind(R.id.photo_optionbar_more) TextView mMore;

    @Bind(R.id.photo_optionbar_like_photo) TextView mLikePhoto;
    @Bind(R.id.photo_optionbar_add_comment) TextView mAddComment;

	private ProfileBarsMode mMode = ProfileBarsMode.INVISIBLE;
	private User mUser;

	public PhotoOptionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.photo_optionbar, this);
		ButterKnife.bind(this);
		setVisibilityByMode();
	}

	/**
	 * Bind the given User and Photo to the Optionbar.
	 */
	public void bind(User user, Photo photo, State state) {
		mUser = user;
        // The null photo check comes first, so user and state are only dereferenced when a photo
        // exists; in that case user and the current user must be non-null.
        if (photo == null) {
            mMode = ProfileBarsMode.INVISIBLE;
        }
		else if (user.getUserid().equals(state.getCurrentUser().getUserid())) {
			mMode = ProfileBarsMode.PROFILE_MINE;
		}
		else {
			mMode = ProfileBarsMode.PROFILE_OTHER;
		}

        // Runs even for a null photo, which falls back to the not-liked icon and text.
        setLiker(photo);

        // A missing or empty description offers to add one. A null photo also reaches the else
        // branch, but its button is hidden in INVISIBLE mode.
        if (photo != null && StringUtil.isEmpty(photo.getDescription())) {
            mEditDesc.setText(Sentence.get(R.string.photo_add_description));
        } else {
            mEditDesc.setText(Sentence.get(R.string.photo_update_description));
        }

        setVisibilityByMode();
	}

	private void setLiker(Photo photo) {
        if (photo != null && photo.isLiked()) {
            // Only the top drawable is set; the zeros leave the other sides empty.
            mLikePhoto.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icn_like_active, 0, 0);
            mLikePhoto.setText(Sentence.get(R.string.general_youlikethisphoto));
        }
        else {
            mLikePhoto.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icn_like, 0, 0);
            mLikePhoto.setText(Sentence.get(R.string.general_likethisphoto));
        }
	}

	@OnClick(R.id.photo_optionbar_like_photo)
	protected void onClickVote() {
		Bus.COMPONENT.post(new ComponentEvent(PhotoOptionBar.class, ComponentEvent.Action.VOTE_ON_PHOTO));
	}


    @OnClick(R.id.photo_optionbar_add_comment)
    protected void onClickAddComment() {
        Bus.COMPONENT.post(new ComponentEvent(PhotoOptionBar.class, ComponentEvent.Action.COMMENT_ON_PHOTO));
    }
    @OnClick(R.id.photo_optionbar_add_photo)
    protected void onClickAddPhoto() {
        Bus.COMPONENT.post(new ComponentEvent(ProfileOptionBar.class, ComponentEvent.Action.UPLOAD, new UploaderFragmentRequest()));
    }
    @OnClick(R.id.photo_optionbar_edit_description)
    protected void onClickEdit() {
        Bus.COMPONENT.post(new ComponentEvent(PhotoOptionBar.class, ComponentEvent.Action.ADD_PHOTOMETADATA));
    }
    @OnClick(R.id.photo_optionbar_more)
    protected void onClickMore() {
        Bus.COMPONENT.post(new ComponentEvent(PhotoOptionBar.class, ComponentEvent.Action.MORE));
    }

	/**
	 * Hides all five views first so that a mode change never leaves stale buttons showing. The
	 * owner sees add, edit and more, others see like and comment, and INVISIBLE matches no case,
	 * so everything stays hidden.
	 */
	private void setVisibilityByMode() {
		mAddPhoto.setVisibility(GONE);
        mEditDesc.setVisibility(GONE);
		mMore.setVisibility(GONE);
        mLikePhoto.setVisibility(GONE);
        mAddComment.setVisibility(GONE);
		switch (mMode) {
			case PROFILE_MINE:
				mAddPhoto.setVisibility(VISIBLE);
                mEditDesc.setVisibility(VISIBLE);
                mMore.setVisibility(VISIBLE);
				break;
            case PROFILE_OTHER:
				mLikePhoto.setVisibility(VISIBLE);
                mAddComment.setVisibility(VISIBLE);
				break;
		}
	}

	public ProfileBarsMode getMode() {
		return mMode;
	}

}
