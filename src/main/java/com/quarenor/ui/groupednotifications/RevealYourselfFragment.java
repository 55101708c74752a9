/*
 * Screen that tells the user how many people they visited anonymously and lets them choose which
 * of those users to reveal their identity to. Each start shows loading and requests info for
 * notification group 15. The reply fills the count text and rebuilds one checkable row per
 * returned user. Tapping reveal gathers the checked rows' user ids and sends them in one request,
 * or does nothing when no row is checked. Bus handlers act only on events whose request id matches
 * a stored id. A reveal reply, success or error, deletes group 15 from the grouped inbox store and
 * posts a finish event for this fragment.
 */
package com.quarenor.ui.groupednotifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.quarenor.system.api.request.GetGroupedNotificationInfoRequest;
import com.quarenor.system.api.request.MessagesRevealMyselfRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.storage.sql.groupedinbox.GroupedinboxSelection;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;

public class RevealYourselfFragment extends TwooFragment {

    @Bind(R.id.frag_askToReveal_state)
    MultiStateView mState;
    @Bind(R.id.frag_askToReveal_peoplewhovistedyou)
    TextView mUserCount;
    @Bind(R.id.frag_revealyourself_checkboxes)
    LinearLayout mFrame;
    @Bind(R.id.frag_revealyourself_revealyourself)
    Button mReveal;

    /**
     * Id of the latest info request. It is reset to zero once its reply is handled.
     */
    private int mGetInfoRequestId;
    /**
     * Id of the latest reveal request. It is set only when at least one user was checked.
     */
    private int mRevealIdentityRequestId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_revealyourself, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getInfo();
    }

    public void getInfo() {
        mState.setState(MultiStateView.ContentState.LOADING);
        // Group 15 is also the group whose inbox rows are deleted after a reveal reply.
        mGetInfoRequestId = Requestor.send(getActivity(), new GetGroupedNotificationInfoRequest(15));
    }

    private void setDetails(int visitors, User[] users) {
        mState.setState(MultiStateView.ContentState.CONTENT);
        // The sentence receives two placeholders: the visitor count as "amount" and the current
        // user's gender as "session".
        HashMap<String, Object> map = new HashMap<>();
        map.put("amount", visitors);
        map.put("session", getState().getCurrentUser().getGender());
        mUserCount.setText(Sentence.from(R.string.gn_youvistedanon).put(map).format());

        // Old rows are cleared first because getInfo runs on every start. Without this, a second
        // start would append a duplicate set of rows.
        mFrame.removeAllViews();
        // An empty users array leaves the frame with no rows, and the button then never sends a
        // request.
        for (User user : users) {
            ListPersonToRevealToItem itemView = new ListPersonToRevealToItem(getActivity());
            itemView.bind(user);

            mFrame.addView(itemView);
        }
    }

    @OnClick(R.id.frag_revealyourself_revealyourself)
    protected void onClickReveal() {

        // Walks every child of the frame, skips any that are not person rows, and keeps the ids of
        // the checked ones in row order. With three rows where the first and third are checked,
        // the list holds those two ids in that order.
        int childCount = mFrame.getChildCount();

        ArrayList<String> selectedUsers = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View view = mFrame.getChildAt(i);
            if (view instanceof ListPersonToRevealToItem) {
                ListPersonToRevealToItem toRevealToItem = (ListPersonToRevealToItem) view;
                if (toRevealToItem.isChecked()) {
                    selectedUsers.add(toRevealToItem.getAttachedUserId());
                }
            }
        }

        // With nothing checked, no request goes out, the state stays on content and the reveal id
        // is unchanged.
        if (!selectedUsers.isEmpty()) {
            mState.setState(MultiStateView.ContentState.LOADING);
            mRevealIdentityRequestId = Requestor.send(getActivity(), new MessagesRevealMyselfRequest(selectedUsers));
        }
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
        // A failed info request leaves nothing to show, so the screen is closed.
        if (mGetInfoRequestId == event.requestId) {
            // The id is cleared before the finish event is posted, so the same reply is not
            // handled twice.
            mGetInfoRequestId = 0;
            Bus.COMPONENT.post(new ComponentEvent(RevealYourselfFragment.class, ComponentEvent.Action.FINISH));
        }
        if (mRevealIdentityRequestId == event.requestId) {
            // A failed reveal still clears group 15 and closes the screen, the same as a
            // successful one.
            new GroupedinboxSelection().groupid(15).delete(getActivity().getContentResolver());
            Bus.COMPONENT.post(new ComponentEvent(RevealYourselfFragment.class, ComponentEvent.Action.FINISH));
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
            // The rows for group 15 are removed from the grouped inbox before the finish event
            // goes out.
            new GroupedinboxSelection().groupid(15).delete(getActivity().getContentResolver());
            Bus.COMPONENT.post(new ComponentEvent(RevealYourselfFragment.class, ComponentEvent.Action.FINISH));
        }
    }
}
