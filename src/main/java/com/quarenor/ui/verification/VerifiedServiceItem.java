/*
 * A full-width row for one VerificationService, used by VerifiedView's services list. It shows the
 * service's name, icon and status, plus a check mark when active. Its verify view posts a CLICK
 * ComponentEvent carrying the service set by the last bind.
 */
package com.quarenor.ui.verification;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;

public class VerifiedServiceItem
        extends RelativeLayout
{
    @Bind(R.id.vsi_icon)
    ImageView mVerifiedServiceIcon;

    @Bind(R.id.vsi_name)
    TextView mVerifiedName;

    @Bind(R.id.vsi_sub_copy)
    TextView mVerifiedSubCopy;

    @Bind(R.id.vsi_verify)
    View mVerifiedVerify;

    @Bind(R.id.vsi_checked)
    ImageView mVerifiedChecked;

    private VerificationService mService;

    public VerifiedServiceItem(Context context)
    {
        super(context);
        inflate(context, 2130903133, this);
        ButterKnife.bind(this);
        // The row takes the parent's full width and wraps its height. One dimension resource
        // supplies the same padding on all four sides.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int desiredPadding = context.getResources().getDimensionPixelSize(2131230766);
        this.setPadding(desiredPadding, desiredPadding, desiredPadding, desiredPadding);
    }

    /**
     * Active: active text and color, check shown, verify hidden. Inactive: inactive text and
     * color, check hidden, and verify shown only when isItMyUser is true. Both branches set both
     * views, so a row bound again keeps nothing from before.
     */
    public void bind(VerificationService pService, boolean isActive, boolean isItMyUser)
    {
        this.mService = pService;
        mVerifiedName.setText(Sentence.get(pService.getDescription()));
        mVerifiedServiceIcon.setImageResource(pService.getResource());

        if (isActive)
        {
            mVerifiedSubCopy.setText(Sentence.get(pService.getActive()));
            mVerifiedSubCopy.setTextColor(getResources().getColor(2131492901));
            mVerifiedChecked.setVisibility(VISIBLE);
            mVerifiedVerify.setVisibility(GONE);
        } else
        {
            mVerifiedSubCopy.setText(Sentence.get(pService.getNotactive()));
            mVerifiedSubCopy.setTextColor(getResources().getColor(2131492902));
            mVerifiedChecked.setVisibility(GONE);
            mVerifiedVerify.setVisibility(isItMyUser ? VISIBLE : GONE);
        }
    }

    @OnClick(R.id.vsi_verify)
    public void onClick()
    {
        // mService is null until bind has run, and the event then carries null.
        Bus.COMPONENT.post(new ComponentEvent(VerifiedServiceItem.class, ComponentEvent.Action.CLICK, mService));
    }
}
