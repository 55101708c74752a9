package com.quarenor.ui.profilelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarenor.R;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * The fragment class that AndroidAnnotations generates for the @EFragment FavoritesListFragment:
 * its layout stands in when the list fragment it extends builds no view.
 */
public final class FavoritesListFragment_ extends FavoritesListFragment {

    private View contentView_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_profilelist, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    public static FavoritesListFragment_.FragmentBuilder_ builder() {
        return new FavoritesListFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FavoritesListFragment_.FragmentBuilder_, FavoritesListFragment> {

        @Override
        public FavoritesListFragment build() {
            FavoritesListFragment_ fragment_ = new FavoritesListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
