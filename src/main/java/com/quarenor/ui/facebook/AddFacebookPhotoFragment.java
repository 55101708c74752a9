/*
 * Shows a grid of photos supplied through setCollection, starts selection mode with every item
 * checked, and uploads the chosen photo URLs when the selection handler signals an update.
 * setCollection builds the adapter, binds it and the grid to the selection handler, and shows the
 * content. A ComponentEvent from that handler turns the checked positions into URLs, sends an
 * UploadPhotoUrlsRequest and switches to the loading state. The CommFinishedEvent with the
 * matching request id then records the uploaded count, shows a toast and opens the home screen.
 * setCollection needs the views bound and mCABHandler created first.
 */
package com.quarenor.ui.facebook;

import android.database.Cursor;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sromku.simple.fb.entities.Photo;
import com.quarenor.R;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.constant.PhotoAlbum;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.UploadPhotoUrlsRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.FacebookPhotoUploadAdapter;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.ui.handler.FacebookPhotoSelectionCABHandler;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Toaster;

import java.util.ArrayList;
import java.util.List;

public class AddFacebookPhotoFragment extends TwooFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    @Bind(R.id.fragment_state)
    MultiStateView mState;
    @Bind(R.id.fragment_grid)
    GridView mPhotoGrid;
    private FacebookPhotoUploadAdapter mAdapter;
    public FacebookPhotoSelectionCABHandler mCABHandler;
    /**
     * Holds the id returned by Requestor.send, so the completion handler reacts only to this
     * upload and not to other requests.
     */
    private int mUploadURLSRequestId;
    /**
     * A reused list of source URLs, cleared before each rebuild so that repeated updates do not
     * pile up.
     */
    private ArrayList<String> mUploadedCollection;

    /**
     * Kept so that onViewStateRestored can rebuild the adapter when the view is recreated.
     */
    public List<Photo> mCollection;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mUploadedCollection = new ArrayList<>();
        // Created once the activity exists, because the handler takes the hosting activity as an
        // AppCompatActivity; setCollection depends on it.
        mCABHandler = new FacebookPhotoSelectionCABHandler((AppCompatActivity) getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130903164, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Rebuilds only if a collection was set earlier; until then the grid stays empty.
        if (mCollection != null) {
            setCollection(mCollection);
        }
    }

    public void setCollection(List<Photo> collection) {
        mCollection = collection;
        mAdapter = new FacebookPhotoUploadAdapter(getActivity(), R.string.loading, mCollection);
        mPhotoGrid.setAdapter(mAdapter);
        // The handler is bound to the new grid and adapter before the mode starts, so
        // checkAllItems marks every photo as selected by default.
        mCABHandler.bind(mPhotoGrid, mAdapter);
        mCABHandler.startMode();
        mCABHandler.checkAllItems();
        mState.setState(MultiStateView.ContentState.CONTENT);
    }

    @Override
    public void registerToEventBus() {
        Bus.COMPONENT.register(this, ComponentEvent.class);
        Bus.COMM.register(this, CommFinishedEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMPONENT.unregister(this);
        Bus.COMM.unregister(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mCABHandler.startMode();
        mCABHandler.checkAllItems();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ComponentEvent event) {
        // Only UPDATE events from the selection handler start an upload; events from other
        // components are ignored.
        if (event.componentClass.equals(FacebookPhotoSelectionCABHandler.class) && event.action.equals(ComponentEvent.Action.UPDATE)) {
            mUploadedCollection.clear();
            for (int i = 0; i < mCollection.size(); i++) {
                // Checked positions are matched by index into mCollection; with 3 photos and
                // positions 0 and 2 checked, two URLs are collected.
                if (mCABHandler.getCheckedItems().contains(i)) {
                    // Takes the source of the first image entry for each photo.
                    mUploadedCollection.add(mCollection.get(i).getImages().get(0).getSource());
                }
            }
            // Nothing is sent if no photo is checked, and the view stays in the content state.
            if (mUploadedCollection.size() > 0) {
                mUploadURLSRequestId = Requestor.send(getActivity(), new UploadPhotoUrlsRequest(PhotoAlbum.PUBLIC, mUploadedCollection));
                mState.setState(MultiStateView.ContentState.LOADING);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CommFinishedEvent event) {
        if (event.requestId == mUploadURLSRequestId) {
            // The count defaults to 0 when the result bundle has no RESULT_COUNT entry, and that
            // value goes to both the tracker and the toast.
            int uploadedPhotos = event.bundle.getInt("RESULT_COUNT", 0);
            Tracker.getTracker().trackEvent("register", "add-facebook", "success", uploadedPhotos);
            mState.setState(MultiStateView.ContentState.CONTENT);
            Toaster.show(getActivity(), Sentence.from(R.string.photo_upload_external_success).put("amount", uploadedPhotos).format());
            getActivity().startActivity(IntentHelper.getIntentHome(getActivity()));
        }
    }

}
