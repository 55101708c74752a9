/*
 * Fragment that lists the import tools a user can connect, fetched through an API service call.
 * Once its views are bound, it starts the request with the loading frame shown and attaches an
 * adapter that starts empty. When a finished-communication event with the matching request id
 * arrives, it converts the returned tool ids into tools, fills the adapter and shows the list.
 * Tapping a row posts a component event carrying the chosen tool for other listeners to handle.
 */
package com.quarenor.ui.connect;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenor.system.logging.Timber;
import com.calveren.core.system.translations.Sentence;
import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.constant.ImportTool;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.GetImportToolsExecutor;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.adapter.InviteServicesAdapter;
import com.quarenor.ui.base.TwooFragment;
import com.linearlistview.LinearListView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_connect_methods)
public class ConnectServicesFragment extends TwooFragment implements LinearListView.OnItemClickListener {

	@ViewById(R.id.invite_services_intro)
	TextView mIntro;
	@ViewById(R.id.services_frame)
	LinearListView mList;
	@ViewById(R.id.loading)
	LinearLayout mLoadingFrame;

	private InviteServicesAdapter mAdapter;
	/**
	 * Id returned by the service call, used to pick this fragment's reply out of all
	 * finished-communication events.
	 */
	private int mImportRequestId;

	@AfterViews
	public void onComplete() {
		// The request is sent before mAdapter is created, so this depends on the reply arriving
		// later as a main-thread event, after onComplete has returned.
		getList();
		mIntro.setText(Sentence.get(R.string.invite_services_intro));
		mAdapter = new InviteServicesAdapter(getActivity(), new ArrayList<ImportTool>());
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);

	}
	
	public void getList() {
		setIsLoading(true);
		mImportRequestId = Apihelper.sendCallToService(getActivity(), new GetImportToolsExecutor());
	}

	public void setIsLoading(boolean isLoading) {
		if (isLoading) {
			mLoadingFrame.setVisibility(View.VISIBLE);
			mList.setVisibility(View.GONE);
		} else {
			mLoadingFrame.setVisibility(View.GONE);
			mList.setVisibility(View.VISIBLE);
		}
	}

	// ------------------------------------------------------------------------
	// | EVENT BUS LISTENERS
	// ------------------------------------------------------------------------

	@Override
	public void registerToEventBus() {
		Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
		Bus.COMPONENT.register(this, ComponentEvent.class);
	}

	@Override
	public void unRegisterFromEventBus() {
		Bus.COMM.unregister(this);
		Bus.COMPONENT.unregister(this);
	}

	public void onEventMainThread(CommErrorEvent event) {
		Timber.i(event.toString());
	}

	public void onEventMainThread(CommFinishedEvent event) {
		Timber.i(event.toString());

		// Events for other requests are ignored, so the loading frame stays up until this
		// fragment's own reply arrives; error events are only logged and do not hide it.
		if (event.requestId == mImportRequestId) {
			@SuppressWarnings("unchecked")
			ArrayList<Integer> toolIdList = 
					(ArrayList<Integer>) event.bundle.getSerializable("com.quarenor.services.GetImportToolsExecutor.extra.EXTRA_TOOLS");
			
			mAdapter.updateList(ImportTool.idToTool(toolIdList));
			
			setIsLoading(false);
		}
	}

	@Override
	public void onItemClick(LinearListView parent, View view, int position, long id) {
		ImportTool service = mAdapter.getItem(position);
		Bus.COMPONENT.post(new ComponentEvent(ConnectServicesFragment.class, 
				ComponentEvent.Action.SELECT_IMPORTTOOL, service));
	}
}
