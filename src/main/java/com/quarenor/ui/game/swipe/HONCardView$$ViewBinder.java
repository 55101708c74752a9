/*
 * Looks up the four required child views of a swipe card by id inside the given source and casts
 * each one into the matching field of the target card, and unbind sets those same four fields back
 * to null. The quoted text passed with each id names the field being filled, for the finder's
 * error message if that view is missing from the layout.
 */
package com.quarenor.ui.game.swipe;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarenor.R;

public class HONCardView$$ViewBinder<T extends com.quarenor.ui.game.swipe.HONCardView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local holds each found view in turn; every id is looked up and then cast with the
        // same id, so each pair of calls must keep matching ids.
        View view;
        view = finder.findRequiredView(source, R.id.frag_havesomethingtodisplay_HoN_picture, "field 'mProfilePicture'");
        target.mProfilePicture = finder.castView(view, R.id.frag_havesomethingtodisplay_HoN_picture, "field 'mProfilePicture'");
        view = finder.findRequiredView(source, R.id.frag_havesomethingtodisplay_HoN_profile, "field 'mProfileDetail'");
        target.mProfileDetail = finder.castView(view, R.id.frag_havesomethingtodisplay_HoN_profile, "field 'mProfileDetail'");
        view = finder.findRequiredView(source, R.id.frag_havesomethingtodisplay_HoN_photocount, "field 'mPhotoCount'");
        target.mPhotoCount = finder.castView(view, R.id.frag_havesomethingtodisplay_HoN_photocount, "field 'mPhotoCount'");
        view = finder.findRequiredView(source, R.id.frag_havesomethingtodisplay_HoN_text, "field 'mLookingFor'");
        target.mLookingFor = finder.castView(view, R.id.frag_havesomethingtodisplay_HoN_text, "field 'mLookingFor'");
    }

    @Override
    public void unbind(T target) {
        // After this call each of the four fields is null, so card code running after unbind must
        // not touch them.
        target.mProfilePicture = null;
        target.mProfileDetail = null;
        target.mPhotoCount = null;
        target.mLookingFor = null;
    }
}
