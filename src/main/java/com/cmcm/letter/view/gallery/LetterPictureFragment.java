/*
 * Pager page that shows one zoomable picture whose URL arrives in the fragment arguments. The root
 * view is inflated once and reused; init reads the URL and loads the image through CommonsSDK with
 * an ImageLoadCallback. Tapping the picture asks the gallery to reset its gesture, and leaving the
 * page resets the zoom.
 */
package com.cmcm.letter.view.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import chat.kit.ui.gallery.callbacks.ImageLoadCallback;

import com.cmcm.chatview.R;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.user.fra.BaseFra;
import com.github.chrisbanes.photoview.PhotoView;

public class LetterPictureFragment extends BaseFra implements View.OnClickListener {

    public String mUrl;
    public PhotoView imageView;

    public static PhotoView getImageView(LetterPictureFragment fragment) {
        return fragment.imageView;
    }

    public static LetterPictureFragment newInstance(String url) {
        LetterPictureFragment mine = new LetterPictureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        mine.setArguments(bundle);
        return mine;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached across view recreation. Setting its click listener makes it
        // clickable, so taps on empty space are consumed here.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_letter_pic, container, false);
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        return mRootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    public final void init() {
        imageView = (PhotoView) mRootView.findViewById(R.id.image_big);
        imageView.setOnClickListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives ""; with no arguments at all, mUrl stays null.
            mUrl = bundle.getString("url", "");
        }

        CommonsSDK.loadImageSimple(mUrl, new ImageLoadCallback(this));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page scrolls out of view, the zoom goes back to 1 (only when imageView.vv()
        // returns true), so the picture is unzoomed on return.
        if (!isVisibleToUser) {
            if (imageView != null) {
                if (imageView.vv()) {
                    imageView.setScale(1F);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on the picture itself trigger the gallery reset.
        if (v == imageView) {
            LetterImageBrowser.restoreGallery();
        }
    }

}
