package com.quarenor.ui.messages;

import android.database.Cursor;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import com.quarenor.R;
import com.quarenor.system.storage.sql.TwooContentProvider;
import com.quarenor.ui.adapter.NetworkPeopleAdapter;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.EmptyPage;
import com.quarenor.ui.helper.ActivityHelper;
import com.quarenor.ui.helper.IntentHelper;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The fragment class that AndroidAnnotations generates for the @EFragment NetworkPeopleFragment.
 */
public final class NetworkPeopleFragment_ extends NetworkPeopleFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_networkpeoplelist, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mEmpty = null;
        mResultListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mAdapter = new NetworkPeopleAdapter(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NetworkPeopleFragment_.FragmentBuilder_ builder() {
        return new NetworkPeopleFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mEmpty = (EmptyPage) hasViews.findViewById(R.id.empty);
        mResultListView = (ListView) hasViews.findViewById(R.id.list);
        onComplete();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<NetworkPeopleFragment_.FragmentBuilder_, NetworkPeopleFragment> {

        @Override
        public NetworkPeopleFragment build() {
            NetworkPeopleFragment_ fragment_ = new NetworkPeopleFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
