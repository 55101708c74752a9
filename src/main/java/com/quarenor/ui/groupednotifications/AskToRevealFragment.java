/*
 * Screen that tells the user how many anonymous visitors saw them and lets them ask those visitors
 * to reveal themselves. Each start shows the loading state, requests info for notification group
 * 35 and stores the request id it gets back. Replies arrive as bus events on the main thread, and
 * each handler acts only when the event's request id matches a stored id, so replies to other
 * requests are ignored. A finished info request fills the texts. Any reveal reply, success or
 * error, deletes group 35 from the grouped inbox store and posts a finish event for this fragment.
 */
package com.quarenor.ui.groupednotifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.NotifGroupInfoResponse;
import com.quarenor.model.data.User;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.AnonymousVisitorAskForRevealRequest;
import com.quarenor.system.api.request.GetGroupedNotificationInfoRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.storage.sql.groupedinbox.GroupedinboxSelection;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.MultiStateView;

public class AskToRevealFragment extends TwooFragment {

    @Bind(R.id.frag_askToReveal_state)
    MultiStateView mState;
    @Bind(R.id.frag_askToReveal_askToReveal)
    Button mReveal;
    @Bind(R.id.frag_askToReveal_peoplewhovistedyou)
    TextView mUserCount;

    /**
     * Id of the latest info request. It is reset to zero once its reply is handled, so a repeat
     * event with that id does nothing.
     */
    private int mGetInfoRequestId;
    /**
     * Id of the latest reveal request. It keeps its value after the reply.
     */
    private int mRevealIdentityRequestId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_asktoreveal, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen fetches the info again and shows
        // loading until the reply arrives.
        getInfo();
    }

    public void getInfo() {
        mState.setState(MultiStateView.ContentState.LOADING);
        // The same group number, 35, is used when the inbox rows are deleted after a reveal reply.
        mGetInfoRequestId = Requestor.send(getActivity(), new GetGroupedNotificationInfoRequest(35));
    }

    /**
     * Switches to content and puts the visitor count into both the count line and the button label
     * through the "amount" placeholder. With 3 visitors, both sentences receive 3.
     */
    private void setDetails(int visitors, User[] users) {
        mState.setState(MultiStateView.ContentState.CONTENT);
        mUserCount.setText(Sentence.from(R.string.gn_vistedyouanon).put("amount", visitors).format());
        mReveal.setText(Sentence.from(R.string.gn_asktoreveal).put("amount", visitors).format());
    }

    @OnClick(R.id.frag_askToReveal_askToReveal)
    protected void onClickReveal() {
        // Loading replaces the content until the reveal reply arrives and the screen is finished.
        mState.setState(MultiStateView.ContentState.LOADING);
        mRevealIdentityRequestId = Requestor.send(getActivity(), new AnonymousVisitorAskForRevealRequest());
    }

    @Override
    public void registerToEventBus() {
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
    }

    public void onEventMainThread(CommErrorEvent event) {
        // An error on the reveal request ends the screen the same way success does. An error on
        // the info request closes the screen and keeps the notification group.
        if (mGetInfoRequestId == event.requestId) {
            // The id is cleared before the finish event is posted, so a second event carrying the
            // same id is not handled twice.
            mGetInfoRequestId = 0;
            Bus.COMPONENT.post(new ComponentEvent(AskToRevealFragment.class, ComponentEvent.Action.FINISH));
        }
        if (mRevealIdentityRequestId == event.requestId) {
            // The rows for group 35 are removed through the content resolver before the finish
            // event goes out.
            new GroupedinboxSelection().groupid(35).delete(getActivity().getContentResolver());
            Bus.COMPONENT.post(new ComponentEvent(AskToRevealFragment.class, ComponentEvent.Action.FINISH));
        }
    }

    public void onEventMainThread(CommFinishedEvent event) {
        if (mGetInfoRequestId == event.requestId) {
            mGetInfoRequestId = 0;
            // The reply bundle holds the info response under this key, and it is cast to the info
            // response type.
            final NotifGroupInfoResponse response = (NotifGroupInfoResponse) event.bundle.getSerializable("GetGroupedNotificationInfoExecutor");
            setDetails(response.getCount(), response.getUsers());
        }

        if (mRevealIdentityRequestId == event.requestId) {
            // This is the same cleanup as in the error handler: the group-35 rows are deleted,
            // then the screen is finished.
            new GroupedinboxSelection().groupid(35).delete(getActivity().getContentResolver());
            Bus.COMPONENT.post(new ComponentEvent(AskToRevealFragment.class, ComponentEvent.Action.FINISH));
        }
    }
}
