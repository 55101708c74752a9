/*
 * Shows one image in a zoomable PhotoView, as one page of the gallery pager. newInstance stores
 * the URL in the fragment's arguments. onViewCreated reads it back and loads the image through
 * AppDiagnostics, placing the bitmap on success and leaving the view empty on failure. When the
 * page leaves the screen its zoom is reset. A tap on the image calls
 * GalleryLauncher.prepareGallery.
 */
package com.app.letter.view.gallery;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.app.live.uicommon.R;
import com.app.live.utils.ImageUtils;
import com.app.user.fra.BaseFra;
import com.github.chrisbanes.photoview.PhotoView;

import app.letter.gallery.launch.GalleryLauncher;
import app.config.AppDiagnostics;
import app.config.ThrowableHolder;

public class LetterPictureFragment extends BaseFra implements View.OnClickListener {
    public PhotoView photoView;
    public String imageUrl;

    /**
     * The URL goes into the arguments bundle so it survives when the state pager adapter recreates
     * the fragment.
     */
    public static LetterPictureFragment newInstance(String url){
        LetterPictureFragment letterPictureFragment = new LetterPictureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        letterPictureFragment.setArguments(bundle);
        return letterPictureFragment;
    }

    public final void initImageView(){
        photoView = (PhotoView)mRootView.findViewById(R.id.image_big);
        photoView.setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives "". With no arguments at all, imageUrl keeps its previous value,
            // which is null for a new fragment.
            imageUrl = bundle.getString("url", "");
        }

        AppDiagnostics.loadImageWithCallback(imageUrl, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                photoView.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {

            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container,
                             @androidx.annotation.Nullable Bundle savedInstanceState) {
        // The root view is inflated once and cached in mRootView. The empty click listener makes
        // the root clickable, so taps on it are consumed there.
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
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so the image is loaded again each time the view is rebuilt.
        initImageView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the pager moves away from this page, any zoom is reset to 1 so the image is whole
        // when the user comes back. photoView is null until the view has been created.
        if (!isVisibleToUser) {// 当前界面不可见
            if(photoView!=null&&photoView.getScale() != 1.0f){
                photoView.setScale(1.0f);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on the image itself are handled; taps elsewhere on the root go to its empty
        // listener.
        if (v == photoView) {
            GalleryLauncher.prepareGallery();
        }
    }

}
