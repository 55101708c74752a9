/*
 * A row that inflates its layout into itself and shows one VerificationService with its name, icon
 * and status text. A tap on its verify view posts a CLICK ComponentEvent carrying that service.
 * bind must run before a tap, because the click sends the service that bind stored.
 */
package com.quarenor.ui.verification;

import android.content.Context;
import android.view.View;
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

public class VerifiedServiceAdapterItem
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

    private VerificationService mService;

    public VerifiedServiceAdapterItem(Context context)
    {
        super(context);
        inflate(context, 2130903132, this);
        ButterKnife.bind(this);
    }

    /**
     * An active service gets the active text and color, and the verify view is hidden. An inactive
     * one gets the inactive text and color, and shows verify only for the current user. Each
     * branch sets the visibility, so binding again replaces the earlier state.
     */
    public void bind(VerificationService pService, boolean isActive, boolean isCurrentUser)
    {
        this.mService = pService;
        mVerifiedName.setText(Sentence.get(pService.getDescription()));
        mVerifiedServiceIcon.setImageResource(pService.getResource());

        if (isActive)
        {
            mVerifiedSubCopy.setText(Sentence.get(pService.getActive()));
            mVerifiedSubCopy.setTextColor(getResources().getColor(2131492901));
            mVerifiedVerify.setVisibility(GONE);
        } else
        {
            mVerifiedSubCopy.setText(Sentence.get(pService.getNotactive()));
            mVerifiedSubCopy.setTextColor(getResources().getColor(2131492902));
            mVerifiedVerify.setVisibility(isCurrentUser ? VISIBLE : GONE);
        }
    }

    @OnClick(R.id.vsi_verify)
    public void onClick()
    {
        // The source class is VerifiedServiceItem.class, the same as in VerifiedServiceItem, so a
        // listener keyed on that class gets clicks from both.
        Bus.COMPONENT.post(new ComponentEvent(VerifiedServiceItem.class, ComponentEvent.Action.CLICK, mService));
    }
}
