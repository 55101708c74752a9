/*
 * Shows a grid of external photos for one album, lets the user select some, uploads the selected
 * image URLs, and then ends the host activity with the result. Only the origin goes into the
 * arguments; the album and photo list are set directly on the instance. A selection update event
 * from the selection handler sends the upload request and switches to the loading state. The
 * matching finished event restores the content and returns the count, album and origin to the
 * caller.
 */
package com.quarenor.ui.upload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.constant.PhotoAlbum;
import com.quarenor.model.constant.PhotoOrigin;
import com.quarenor.model.data.ExternalPhoto;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.UploadPhotoUrlsRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.adapter.ExternalPhotoUploadAdapter;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.ui.handler.ExternalPhotoSelectionCABHandler;

import java.util.ArrayList;

public class PhotoGridFragment extends TwooFragment
{
	@Bind(R.id.multiStateView)
	MultiStateView mState;

	@Bind(R.id.photo_grid)
	GridView mPhotoGrid;

	protected PhotoAlbum album;
	/**
	 * Id of the latest upload request, compared with finished events so that responses to other
	 * requests are ignored.
	 */
	private int mUploadURLSRequestId;
	/**
	 * Image URLs of the checked photos for the current upload, rebuilt from scratch on each update
	 * event.
	 */
	private ArrayList<String> mUploadedCollection;

	private ExternalPhotoUploadAdapter mAdapter;
	private PhotoOrigin origin;
	public ArrayList<ExternalPhoto> photocollection;
	public ExternalPhotoSelectionCABHandler mCABHandler;


	public static PhotoGridFragment newInstance(PhotoAlbum album, PhotoOrigin photoOrigin,
												ArrayList<ExternalPhoto> imageCollection)
	{
		PhotoGridFragment fragment = new PhotoGridFragment();
		Bundle args = new Bundle();
		args.putSerializable("EXTRA_ORIGIN", photoOrigin);
		fragment.setArguments(args);
		fragment.album = album;
		fragment.photocollection = imageCollection;
		return fragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_photo_grid, container, false);
		ButterKnife.bind(this, view);

		mCABHandler = new ExternalPhotoSelectionCABHandler((AppCompatActivity)getActivity());
		// Without a photo list, no adapter is set and selection handling is not bound, but the
		// view still switches to the content state.
		if (photocollection != null)
		{
			mAdapter = new ExternalPhotoUploadAdapter(getActivity(), R.string.loading, photocollection);
			mPhotoGrid.setAdapter(mAdapter);
			mCABHandler.bind(mPhotoGrid, mAdapter);
		}
		mState.setState(MultiStateView.ContentState.CONTENT);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null)
		{
			origin = (PhotoOrigin) getArguments().get("EXTRA_ORIGIN");
		}
		mUploadedCollection = new ArrayList<>();
	}

	@Override
	public void registerToEventBus()
	{
		Bus.COMPONENT.register(this, ComponentEvent.class);
		Bus.COMM.register(this, CommFinishedEvent.class);
	}

	@Override
	public void unRegisterFromEventBus()
	{
		Bus.COMPONENT.unregister(this);
		Bus.COMM.unregister(this);
	}

	public void onEventMainThread(ComponentEvent event)
	{
		// Only update events from the selection handler act here; other component events, such as
		// row clicks, are ignored.
		if (event.componentClass.equals(ExternalPhotoSelectionCABHandler.class)
				&& event.action.equals(ComponentEvent.Action.UPDATE))
		{
			mUploadedCollection.clear();

			for (int i = 0; i < photocollection.size(); i++)
			{
				// The checked items are grid positions, so index i picks the matching photo. For
				// example, checked positions 0 and 2 out of three photos send the first and third
				// URLs.
				if (mCABHandler.getCheckedItems().contains(i))
				{
					mUploadedCollection.add(photocollection.get(i).getImageURL());
				}
			}

			// An empty selection sends nothing and leaves the grid in the content state.
			if (mUploadedCollection.size() > 0)
			{
				mUploadURLSRequestId =
						Requestor.send(getActivity(), new UploadPhotoUrlsRequest(album, mUploadedCollection));
				mState.setState(MultiStateView.ContentState.LOADING);
			}
		}

	}

	public void onEventMainThread(CommFinishedEvent event)
	{
		if (event.requestId == mUploadURLSRequestId)
		{
			// A missing count is read as 0.
			int resultCount = event.bundle.getInt("RESULT_COUNT", 0);
			mState.setState(MultiStateView.ContentState.CONTENT);


			Intent intent = new Intent();
			intent.putExtra("RETURN_EXTRA_AMOUNT", resultCount);
			intent.putExtra("EXTRA_ALBUM", album);
			intent.putExtra("EXTRA_ORIGIN", origin);
			// The result carries the uploaded count along with the album and origin, so the caller
			// knows where the photos went and where they came from; finishing here closes the
			// screen after one upload.
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();

		}
	}

}
