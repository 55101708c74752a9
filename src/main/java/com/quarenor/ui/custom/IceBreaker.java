/*
 * Profile summary card for one user. renderUser fills the avatar, a "name, age" line with the name
 * in bold, and the job, location and photo-count rows, hiding each of those three rows when it has
 * nothing to show. The rendered user is kept so a tap on the avatar opens that user's profile;
 * before any render the tap does nothing.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.data.User;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.helper.Image;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.util.DateUtil;
import com.quarenor.util.Makeup;

public class IceBreaker extends LinearLayout {
    @Bind(R.id.icebreaker_avatar) ImageView mAvatar;
    @Bind(R.id.icebreaker_user_name) TextView mName;
    @Bind(R.id.icebreaker_user_location) TextView mLocation;
    @Bind(R.id.icebreaker_user_job) TextView mJob;
    @Bind(R.id.icebreaker_user_photo_count) TextView mPhotoCount;

    private User mUser;

    public IceBreaker(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.icebreaker, this);
        ButterKnife.bind(this);
    }

    public IceBreaker(Context context) {
        super(context);
        inflate(context, R.layout.icebreaker, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.icebreaker_avatar)
    protected void onClickAvatar() {
        // mUser stays null until renderUser runs.
        if (mUser != null) {
            getContext().startActivity(IntentHelper.getIntentShowProfile(getContext(), mUser.getUserid()));
        }
    }

    public void renderUser(User user) {
        mUser = user;

        Image.setAvatar(mAvatar, mUser);

        final int age = DateUtil.calculateAge(DateUtil.parseRawDate(user.getBirthdate()));
        final String firstName = user.getFirstName();
        // For a first name "Ana" and age 30 the text is "Ana, 30"; the bold span 0 to 3 covers
        // only the name.
        final String my = firstName + ", " + age;
        mName.setText(new Makeup(my).boldify(0, firstName.length()).apply());

        // This field is nullable
        boolean hasJob = false;
        if (user.getJob() != null) {
            final String job = user.getJob().getJob();
            // A null job string and an empty one both count as having no job, which hides the row.
            hasJob = !(job == null || job.equals(""));
            if (hasJob) {
                mJob.setText(job);
            }
        }
        // Visibility is set even when no text was written, so a card rendered again for another
        // user hides the earlier job.
        mJob.setVisibility(hasJob ? VISIBLE : GONE);

        // The location is hidden when it has no name
        String location = user.getLocation().getName();
        if (location != null) {
            mLocation.setText(Sentence.from(R.string.lives_in_location).put("location", location).format());
            // With accuracy above 0 the lives_in text is replaced by currently_in; both are set on
            // the same view, so the second one wins.
            if (user.getLocation().getAccuracy() > 0) {
                mLocation.setText(Sentence.from(R.string.currently_in_location).put("location", location).format());
            }
        }
        mLocation.setVisibility(location != null ? VISIBLE : GONE);

        int photos = user.getPhotos().getPhotoCountTotal();
        // A count of 0 or less leaves the text untouched and hides the row.
        if (photos > 0) {
            mPhotoCount.setText(Sentence.from(R.string.amount_of_photos).put("amount", photos).format());
        }
        mPhotoCount.setVisibility(photos > 0 ? VISIBLE : GONE);
    }
}
