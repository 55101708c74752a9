/*
 * Shows a user's photo verification status: the photo or a placeholder, a title, the date, an
 * icon, a verify-now button and, for State's current user only, a list of services. bind sets
 * every view from the user's verified record and from whether the user is the current one. An
 * adapter turns the filtered services map into VerifiedServiceItem rows. Taps post ComponentEvents
 * on Bus.COMPONENT.
 */
package com.quarenor.ui.verification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.linearlistview.LinearListView;
import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.constant.PhotoAlbum;
import com.quarenor.model.data.User;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.BindableAdapter;
import com.quarenor.ui.helper.Image;
import com.quarenor.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class VerifiedView
        extends LinearLayout
{
    @Bind(R.id.verified_photo)
    ImageView mVerifiedPhoto;

    @Bind(R.id.verified_title)
    TextView mVerifiedTitle;

    @Bind(R.id.verified_date)
    TextView mVerifiedDate;

    @Bind(R.id.verified_icon)
    ImageView mVerifiedIcon;

    @Bind(R.id.vv_services_frame)
    LinearListView mServicesFrame;

    @Bind(R.id.verify_now)
    public Button mVerifyNowButton;
    /**
     * bind sets this user and onClick changes it, so bind must run before the button is tapped.
     */
    private User mUser;

    public VerifiedView(Context context)
    {
        super(context);
        inflate(context, 2130903134, this);
        ButterKnife.bind(this);
    }

    public VerifiedView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflate(context, 2130903134, this);
        ButterKnife.bind(this);
    }

    public void bind(User pUser, State pState)
    {
        this.mUser = pUser;

        if (!pUser.getVerified().isVerified())
        {
            mVerifiedPhoto.setImageResource(2130837824);

            // On your own profile, a pending request gets the in-review title and leaves the
            // button text unchanged; otherwise the not-verified title and the button text are set.
            // Another user's profile gets the other-user texts.
            if (isStateUser(pUser, pState))
            {
                if (pUser.getVerified().isPending())
                    mVerifiedTitle.setText(Sentence.get(R.string.verified_vv_photoinreview));
                else
                {
                    mVerifiedTitle.setText(Sentence.get(R.string.verified_vv_photonotverified));
                    this.mVerifyNowButton.setText(Sentence.get(R.string.verified_vv_button));
                }
            } else
            {
                mVerifiedTitle.setText(Sentence.get(R.string.verified_vv_photonotverified_otheruser));
                this.mVerifyNowButton.setText(Sentence.get(R.string.verified_vv_button_otheruser));
            }

            mVerifiedTitle.setTextColor(getResources().getColor(2131492870));
            mVerifiedDate.setVisibility(GONE);
            mVerifiedIcon.setImageDrawable(null);

            try
            {
                // The button is hidden when the viewed user has already asked, or when the current
                // user's own verification is pending; for example, viewing your own pending
                // profile hides it. On any exception, such as missing details, the catch applies a
                // simpler rule that checks only the viewed user's pending flag.
                mVerifyNowButton.setVisibility(pUser.getDetails().getHasAskedVerification() ? GONE : (pState.getCurrentUser().getVerified().isPending() ? GONE : VISIBLE));
            }
            catch (Exception e)
            {
                mVerifyNowButton.setVisibility(pUser.getVerified().isPending() ? GONE : VISIBLE);
            }

            // The services list is built again from the filtered map on each bind.
            if (isStateUser(pUser, pState))
            {
                BindableAdapter<VerificationService> adapter = getVerificationServiceBindableAdapter(VerificationService.filterPossibilities(pUser.getVerified().getServices()), pUser, pState);
                mServicesFrame.setAdapter(adapter);
                mServicesFrame.setVisibility(View.VISIBLE);
            } else
            {
                mServicesFrame.setVisibility(View.GONE);
            }
        } else
        {
            // The verified photo is shown unless it is absent or its type maps to
            // PhotoAlbum.PRIVATE; in those cases the placeholder is shown.
            if (pUser.getVerified().getPhoto() != null && !PhotoAlbum.getEnum(pUser.getVerified().getPhoto().getType()).equals(PhotoAlbum.PRIVATE))
            {
                Image.set(mVerifiedPhoto, pUser.getVerified().getPhoto());
            } else
            {
                mVerifiedPhoto.setImageResource(2130837824);
            }
            mVerifiedTitle.setText(Sentence.get(R.string.verified_vv_photoverified));
            mVerifiedTitle.setTextColor(getResources().getColor(2131492897));

            // A value that fails to parse hides the date view. For example,
            // "1400000000" seconds becomes 1400000000000 ms.
            try
            {
                // the verification date is given in seconds
                Date date = new Date(Long.parseLong(pUser.getVerified().getDate()) * 1000);
                mVerifiedDate.setVisibility(VISIBLE);
                mVerifiedDate.setText(DateUtil.formatDate(date, 0));
            } catch (Exception e)
            {
                mVerifiedDate.setVisibility(GONE);
            }
            mVerifiedIcon.setImageResource(2130838065);

            mVerifyNowButton.setVisibility(GONE);

            if (isStateUser(pUser, pState))
            {
                BindableAdapter<VerificationService> adapter = getVerificationServiceBindableAdapter(VerificationService.filterPossibilities(pUser.getVerified().getServices()), pUser, pState);
                mServicesFrame.setAdapter(adapter);
                mServicesFrame.setVisibility(View.VISIBLE);
            } else
            {
                mServicesFrame.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Wraps the services map as an adapter. Each position yields a VerificationService, a new
     * VerifiedServiceItem row, and that key's flag.
     */
    private BindableAdapter<VerificationService> getVerificationServiceBindableAdapter(final Map<String, Boolean> services, final User pUser, final State pState)
    {
        return new BindableAdapter<VerificationService>(this.getContext())
        {
            // Both lists copy the same HashMap once. A HashMap iterates keySet and values in the
            // same order, so index i in each belongs to the same entry.
            private List<String> keys = new ArrayList<>(services.keySet());
            private List<Boolean> values = new ArrayList<>(services.values());

            @Override
            public VerificationService getItem(int i)
            {
                return VerificationService.getService(keys.get(i));
            }

            @Override
            public long getItemId(int position)
            {
                return 0;
            }

            @Override
            public View newView(LayoutInflater inflater, int position, ViewGroup container)
            {
                return new VerifiedServiceItem(this.getContext());
            }

            @Override
            public int getCount()
            {
                // This count matches the copied lists as long as the map is not changed after the
                // adapter is created.
                return services.size();
            }

            // The flag at the same position chooses active or inactive. isStateUser is checked
            // again on each row bind to decide whether verify can show.
            @Override
            public void bindView(VerificationService item, int position, View view)
            {
                ((VerifiedServiceItem) view).bind(item, values.get(position), isStateUser(pUser, pState));
            }
        };
    }

    @OnClick(R.id.verify_now)
    public void onClick()
    {
        // The event is posted first, so it goes out even if marking the user below throws.
        Bus.COMPONENT.post(new ComponentEvent(VerifiedView.class, ComponentEvent.Action.CLICK));
        try
        {
            // Marks the request on the held user, so a later bind hides the button through
            // getHasAskedVerification. An exception here, such as a null mUser or details, is
            // swallowed, and the button stays visible.
            mUser.getDetails().setHasAskedVerification(true);
            this.mVerifyNowButton.setVisibility(View.GONE);
        } catch (Exception e)
        {
        }

    }

    @OnClick(R.id.verified_photo)
    public void onVerifiedPhotoClick()
    {
        Bus.COMPONENT.post(new ComponentEvent(VerifiedView.class, ComponentEvent.Action.GOTOPHOTO));
    }

    private boolean isStateUser(User pUser, State pState)
    {
        // Users are compared by userid, so two User objects with the same id count as the current
        // user.
        return pUser.getUserid().equals(pState.getCurrentUser().getUserid());
    }
}
