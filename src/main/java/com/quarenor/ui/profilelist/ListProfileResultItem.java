/*
 * Renders one profile row of a list from the current row of a database cursor, and separately
 * shows an optional vote indicator over it. bind first resolves the cursor column indices for the
 * browsing mode and picks a display mode: normal, blurred because of a user-settings rule, or
 * anonymous. setVisuals then styles the text views for that mode, and bind finally fills in the
 * texts, photo count and avatar. The column indices and the mode live in fields that these steps
 * share, so setVisuals only works once bind has set them. bindVoting and toggleVoting act only on
 * the vote overlay, and bindVoting keeps its last percentage between calls.
 */
package com.quarenor.ui.profilelist;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nineoldandroids.view.ViewHelper;
import com.quarenor.R;
import com.quarenor.model.constant.BrowsingMode;
import com.quarenor.model.constant.GenderEnum;
import com.quarenor.model.constant.RelationShipStatusEnum;
import com.quarenor.model.data.Rule;
import com.quarenor.system.action.actions.Action;
import com.quarenor.system.state.State;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.helper.Image;
import com.quarenor.util.DateUtil;
import com.quarenor.util.Makeup;
import com.quarenor.util.StringUtil;
import com.quarenor.util.UIUtil;

import net.hockeyapp.android.ExceptionHandler;

/**
 * View that represents one user in the ListView.
 */
public class ListProfileResultItem extends FrameLayout {

    /**
     * NORMAL shows everything. BLURRED reads the blurred avatar column, hides the photo count and
     * paints the text lines white on white. INVISIBLE shows a gender silhouette and an anonymous
     * title in place of the profile data.
     */
    enum Mode {BLURRED, NORMAL, INVISIBLE}

    @Bind(R.id.avatar)
    ImageView mAvatar;
    @Bind(R.id.txt_listitem_title)
    TextView mName;
    @Bind(R.id.txt_listitem_location)
    TextView mLocation;
    @Bind(R.id.txt_listitem_job)
    TextView mJob;
    @Bind(R.id.txt_count)
    TextView mPhotoCount;
    @Bind(R.id.txt_listitem_relationship_status)
    TextView mRelationshipStatus;
    @Bind(R.id.img_resultflag)
    ImageView mResultFlag;
    @Bind(R.id.txt_new_flag)
    TextView mNew;
    @Bind(R.id.rl_listitem_voter)
    RelativeLayout mVoter;
    @Bind(R.id.img_listitem_vote_state)
    ImageView mVoteState;
    /**
     * These are cursor column indices resolved by bind for the current browsing mode, and a column
     * that is missing gives -1. avatarIndex is also set to -1 on purpose for anonymous visitors,
     * which switches the row to INVISIBLE.
     */
    private int nameIndex;
    private int genderIndex;
    private int birthdayIndex;
    private int jobIndex;
    private int locationIndex;
    private int locationAccIndex;
    private int onlineIndex;
    private int verifiedIndex;
    private int avatarIndex;
    private int relationshipstatusIndex;
    /**
     * Holds the last value passed to bindVoting. It is 0 until the first call, so that first call
     * always positions the vote image.
     */
    private float mPreviousVotingPercentage;
    private Mode mMode;

    /**
     * Indices of the three photo-count columns; their values are summed into the count badge.
     */
    private int photosProIndex;
    private int photosPubIndex;
    private int photosPriIndex;


    /**
     * The row layout is inflated into this frame before ButterKnife.bind, because binding looks
     * the views up among the children. The AbsListView layout params make the row span the list
     * width and wrap its content height.
     */
    public ListProfileResultItem(Context context) {
        super(context);
        inflate(context, R.layout.user_list_item, this);
        ButterKnife.bind(this);
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The sign of the percentage picks yes or no, and its size sets the opacity. For -40, the no
     * image is aligned to the right edge at alpha 0.4; for 75, the yes image sits at the left at
     * alpha 0.75. Rules and image change only on the first call, after a 0, or when the sign
     * flips, so updates with the same sign only touch the alpha.
     */
    public void bindVoting(float percentageComplete) {
        if (
                mPreviousVotingPercentage == 0F || (percentageComplete < 0) != (mPreviousVotingPercentage < 0)
                )
        {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVoteState.getLayoutParams();
            if (percentageComplete < 0) {
                // Passing 0 removes the opposite alignment rule, so left and right alignment never
                // apply together.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mVoteState.setImageResource(R.drawable.no);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                mVoteState.setImageResource(R.drawable.yes);
            }
            mVoteState.setLayoutParams(layoutParams);
        }

        ViewHelper.setAlpha(mVoteState, Math.abs(percentageComplete) / 100F);

        // The value is stored last, so the next call compares signs against this one.
        mPreviousVotingPercentage = percentageComplete;
    }

    /**
     * Passes the flag to UIUtil.switchVisibility for the voter container; bindVoting only changes
     * the image inside that container.
     */
    public void toggleVoting(boolean vote) {
        UIUtil.switchVisibility(mVoter, vote);
    }

    /**
     * The cursor must already sit on the row to show, because every value is read from the current
     * row and blurring compares against cursor.getPosition. The mode is reset to NORMAL on each
     * call, so a blurred or anonymous state from an earlier row does not carry over to a later
     * bind on the same view.
     */
    public void bind(Cursor cursor, BrowsingMode mode, State state) {
        mMode = Mode.NORMAL;

        switch (mode) {
            // ILIKE, FAVORITES, YOUR_FAVORITES and MATCHES share the same columns and never blur.
            case ILIKE:
                // fall through.
            case FAVORITES:
            case YOUR_FAVORITES:
            case MATCHES:
                nameIndex = cursor.getColumnIndex("name");
                genderIndex = cursor.getColumnIndex("gender");
                birthdayIndex = cursor.getColumnIndex("birthday");
                jobIndex = cursor.getColumnIndex("jobname");
                locationIndex = cursor.getColumnIndex("location");
                locationAccIndex = cursor.getColumnIndex("islocationaccurate");
                photosProIndex = cursor.getColumnIndex("profilephotocount");
                photosPubIndex = cursor.getColumnIndex("publicphotocount");
                photosPriIndex = cursor.getColumnIndex("privatephotocount");
                onlineIndex = cursor.getColumnIndex("isonline");
                verifiedIndex = cursor.getColumnIndex("isverified");
                relationshipstatusIndex = cursor.getColumnIndex("relationstatus");
                avatarIndex = cursor.getColumnIndex("avatar");

                break;
            case LIKESME: {
                nameIndex = cursor.getColumnIndex("name");
                genderIndex = cursor.getColumnIndex("gender");
                birthdayIndex = cursor.getColumnIndex("birthday");
                jobIndex = cursor.getColumnIndex("jobname");
                locationIndex = cursor.getColumnIndex("location");
                locationAccIndex = cursor.getColumnIndex("islocationaccurate");
                photosProIndex = cursor.getColumnIndex("profilephotocount");
                photosPubIndex = cursor.getColumnIndex("publicphotocount");
                photosPriIndex = cursor.getColumnIndex("privatephotocount");
                onlineIndex = cursor.getColumnIndex("isonline");
                verifiedIndex = cursor.getColumnIndex("isverified");
                relationshipstatusIndex = cursor.getColumnIndex("relationstatus");
                avatarIndex = cursor.getColumnIndex("avatar");
                // Blurring starts at the rule's unblurred count. With a restriction and
                // getUnblurredUsers of 3, rows 0 to 2 keep the normal avatar, while row 3 and
                // later rows read avatar_blur. A value of -1 turns blurring off.
                Rule rule = state.getUserSettings().getRules().getRuleFor(Action.Name.LIKESME);
                int unblurredIndex = rule.getUnblurredUsers();
                if (rule.hasRestriction() && unblurredIndex != -1 && unblurredIndex <= cursor.getPosition()) {
                    avatarIndex = cursor.getColumnIndex("avatar_blur");
                    mMode = Mode.BLURRED;
                } else {
                    avatarIndex = cursor.getColumnIndex("avatar");
                }
                break;
            }
            case VISITORS: {
                nameIndex = cursor.getColumnIndex("name");
                genderIndex = cursor.getColumnIndex("gender");
                birthdayIndex = cursor.getColumnIndex("birthday");
                jobIndex = cursor.getColumnIndex("jobname");
                locationIndex = cursor.getColumnIndex("location");
                locationAccIndex = cursor.getColumnIndex("islocationaccurate");
                photosProIndex = cursor.getColumnIndex("profilephotocount");
                photosPubIndex = cursor.getColumnIndex("publicphotocount");
                photosPriIndex = cursor.getColumnIndex("privatephotocount");
                onlineIndex = cursor.getColumnIndex("isonline");
                verifiedIndex = cursor.getColumnIndex("isverified");
                relationshipstatusIndex = cursor.getColumnIndex("relationstatus");
                avatarIndex = cursor.getColumnIndex("avatar");
                // Uses the same rule check as LIKESME, but a row that stays unblurred can still be
                // anonymous.
                Rule rule = state.getUserSettings().getRules().getRuleFor(Action.Name.VISITORS);
                int unblurredIndex = rule.getUnblurredUsers();
                if (rule.hasRestriction() && unblurredIndex != -1 && unblurredIndex <= cursor.getPosition()) {
                    avatarIndex = cursor.getColumnIndex("avatar_blur");
                    mMode = Mode.BLURRED;
                } else {
                    // An isanon value of 1 marks an anonymous visitor; the -1 index set here turns
                    // into INVISIBLE mode after the switch.
                    if (cursor.getInt(cursor.getColumnIndex("isanon")) == 1) {
                        avatarIndex = -1;
                    } else {
                        avatarIndex = cursor.getColumnIndex("avatar");
                    }

                }
                break;
            }
            // Search rows never blur. The new label and the result flag image are shown or hidden
            // from the isnew and isfis columns, and hiding them in the else branches keeps flags
            // from an earlier row from remaining.
            case SEARCH:
                nameIndex = cursor.getColumnIndex("name");
                genderIndex = cursor.getColumnIndex("gender");
                birthdayIndex = cursor.getColumnIndex("birthday");
                jobIndex = cursor.getColumnIndex("jobname");
                locationIndex = cursor.getColumnIndex("location");
                locationAccIndex = cursor.getColumnIndex("islocationaccurate");
                photosProIndex = cursor.getColumnIndex("profilephotocount");
                photosPubIndex = cursor.getColumnIndex("publicphotocount");
                photosPriIndex = cursor.getColumnIndex("privatephotocount");
                onlineIndex = cursor.getColumnIndex("isonline");
                verifiedIndex = cursor.getColumnIndex("isverified");
                relationshipstatusIndex = cursor.getColumnIndex("relationstatus");
                avatarIndex = cursor.getColumnIndex("avatar");
                if (cursor.getInt(cursor.getColumnIndex("isnew")) == 1) {
                    mNew.setText(Sentence.get(R.string.their_profile_new).toUpperCase());
                    mNew.setVisibility(VISIBLE);
                } else {
                    mNew.setVisibility(GONE);
                }
                if (cursor.getInt(cursor.getColumnIndex("isfis")) == 1) {
                    mResultFlag.setImageResource(R.drawable.immature);
                    mResultFlag.setVisibility(VISIBLE);
                } else {
                    mResultFlag.setVisibility(GONE);
                }

                break;

        }

        if (avatarIndex == -1) { // anonymous visitors have no avatar
            mMode = Mode.INVISIBLE;
        }

        // setVisuals runs only here, once mMode is final, and it reads the online and verified
        // indices resolved above.
        setVisuals(cursor);

        switch (mMode) {
            case BLURRED:
            case NORMAL: {
                // The name line shows the name and the age, with only the name in bold. A
                // four-letter name and age 29 give "<name>, 29", with characters 0 to 3 in bold.
                int age = DateUtil.calculateAge(DateUtil.parseRawDate(cursor.getString(birthdayIndex)));
                String name = cursor.getString(nameIndex);
                mName.setText(new Makeup(name + ", " + age).boldify(0, name.length()).apply());

                String job = cursor.getString(jobIndex);
                boolean isJobEmpty = StringUtil.isEmpty(job);
                // The job text is only replaced when StringUtil does not report it empty;
                // otherwise the line is hidden.
                if (!isJobEmpty) {
                    mJob.setText(job);
                }
                mJob.setVisibility(isJobEmpty ? View.GONE : View.VISIBLE);


                // A NullPointerException from building the status text is reported through
                // HockeyApp's ExceptionHandler, and the status line is hidden instead of letting
                // the exception leave bind.
                try {
                    if (relationshipstatusIndex != -1) {
                        mRelationshipStatus.setVisibility(VISIBLE);
                        String status = cursor.getString(relationshipstatusIndex);
                        String gender = cursor.getString(genderIndex);
                        RelationShipStatusEnum relationShipStatus = RelationShipStatusEnum.getRelationShipStatusByName(status);
                        String statustext = Sentence.from(relationShipStatus.getDescriptionId()).put("user", gender).format();

                        mRelationshipStatus.setText(statustext);
                    } else {
                        mRelationshipStatus.setVisibility(View.GONE);
                    }
                } catch (NullPointerException n) {
                    ExceptionHandler.saveException(n, null); // report but keep going
                    mRelationshipStatus.setVisibility(View.GONE);
                }

                String location = cursor.getString(locationIndex);

                // The default text is the lives-in sentence, and an islocationaccurate value above
                // 0 replaces it with the currently-in sentence. A null location hides the line.
                if (location != null) {

                    mLocation.setText(Sentence.from(R.string.lives_in_location).put("location", location).format());
                    if (cursor.getInt(locationAccIndex) > 0) {
                        mLocation.setText(Sentence.from(R.string.currently_in_location).put("location", location).format());
                    }

                }
                mLocation.setVisibility(location != null ? View.VISIBLE : View.GONE);

                // The badge shows the sum of profile, public and private photos, so 2 + 1 + 0
                // gives 3. It stays hidden at 0, and it is also hidden for blurred rows even when
                // photos exist.
                int profilePhotoCount = cursor.getInt(photosProIndex);
                int publicCount = cursor.getInt(photosPubIndex);
                int privateCount = cursor.getInt(photosPriIndex);

                int totalphotocount = profilePhotoCount + publicCount + privateCount;
                if (totalphotocount > 0) {
                    mPhotoCount.setText(String.valueOf(totalphotocount));
                }
                mPhotoCount.setVisibility((totalphotocount > 0 && !mMode.equals(Mode.BLURRED)) ? VISIBLE : GONE);
                // avatarIndex points at avatar_blur for blurred rows, so the same call shows
                // either the blurred or the normal image.
                Image.setAvatar(mAvatar, cursor.getString(avatarIndex), cursor.getString(genderIndex));
            }
            break;
            // For an anonymous row, everything except the name and the avatar is hidden. The name
            // is reset here to black text with no icons or background, because setVisuals does not
            // style the name in this mode. The silhouette is the male one for MALE and the female
            // one for any other gender.
            case INVISIBLE:
                mJob.setVisibility(View.GONE);
                mLocation.setVisibility(View.GONE);
                mRelationshipStatus.setVisibility(View.GONE);
                mPhotoCount.setVisibility(View.GONE);
                mAvatar.setImageResource(GenderEnum.getGenderByName(cursor.getString(genderIndex)).equals(GenderEnum.MALE) ? R.drawable.silhouette_male : R.drawable.silhouette_female);
                mName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mName.setBackgroundResource(0);
                mName.setTextColor(0xFF000000);
                mName.setText(R.string.anonymous_visitors_profile_title);
                break;

        }
    }


    /**
     * Styles the text views for mMode by setting the drawables, backgrounds and text colors it
     * uses on each call, so nothing is left over from a previous row. NORMAL gets status icons and
     * black text with no background. BLURRED and INVISIBLE both take the else branch, which
     * removes the icons and paints job, relationship and location white on white; BLURRED also
     * whites out the name first.
     */
    private void setVisuals(Cursor cursor) {
        boolean isOnline;
        boolean isVerified;

        switch (mMode) {
            case BLURRED:
                mName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mName.setBackgroundColor(getResources().getColor(R.color.white));
                mName.setTextColor(getResources().getColor(R.color.white));

                // fall through to do the job, location, relationship.

            case INVISIBLE:// fall through
            case NORMAL:
                // The fall-through lets both hidden modes share the else branch, and only NORMAL
                // reads the isonline and isverified columns.
                if (mMode.equals(Mode.NORMAL)) {
                    isOnline = cursor.getInt(onlineIndex) == 1;
                    isVerified = cursor.getInt(verifiedIndex) == 1;


                    int onlineDrawable = isOnline ? R.drawable.ic_online : R.drawable.ic_offline;
                    // A value of 0 means no drawable, so an unverified user gets no end icon.
                    int verifiedDrawable = isVerified ? R.drawable.verified : 0;
                    mName.setCompoundDrawablesWithIntrinsicBounds(onlineDrawable, 0, verifiedDrawable, 0);
                    mJob.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yoga, 0, 0, 0);
                    mRelationshipStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heartsmall, 0, 0, 0);
                    mLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.marker, 0, 0, 0);
                    mName.setBackgroundResource(0);
                    mJob.setBackgroundResource(0);
                    mRelationshipStatus.setBackgroundResource(0);
                    mLocation.setBackgroundResource(0);
                    mName.setTextColor(0xFF000000);
                    mJob.setTextColor(0xFF000000);
                    mRelationshipStatus.setTextColor(0xFF000000);
                    mLocation.setTextColor(0xFF000000);

                } else {
                    mJob.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mRelationshipStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mJob.setBackgroundColor(getResources().getColor(R.color.white));
                    mRelationshipStatus.setBackgroundColor(getResources().getColor(R.color.white));
                    mLocation.setBackgroundColor(getResources().getColor(R.color.white));

                    mJob.setTextColor(getResources().getColor(R.color.white));
                    mRelationshipStatus.setTextColor(getResources().getColor(R.color.white));
                    mLocation.setTextColor(getResources().getColor(R.color.white));

                }
                break;


        }
    }


}
