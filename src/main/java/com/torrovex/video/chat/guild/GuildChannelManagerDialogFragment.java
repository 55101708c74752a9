/*
 * Shows a bottom-anchored dialog that holds two stacked panels, a manager list of channel slots
 * and a broadcaster selector, with only one visible at a time through switchView. onViewCreated
 * binds both panels, registers this fragment as their listener and calls initData, which asks the
 * manager panel to fetch the show list and the selector to run its guild search. Clicks on empty
 * or occupied slots switch to the selector and configure it with the tapped item. A selection or
 * the back button switches back to the manager panel. Deleting goes through a confirmation dialog,
 * then confirmDelete.
 */
package com.torrovex.video.chat.guild;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.view.RTLDialogFragment;
import com.torrovex.video.chat.guild.widget.GuildChannelBroadcasterAdapter;
import com.torrovex.video.chat.guild.widget.GuildChannelManagerAdapter;
import com.torrovex.video.chat.guild.widget.GuildChannelManagerView;
import com.torrovex.video.chat.guild.widget.GuildChannelSelectBroadcasterView;

import app.net.callback.DensityUtil;
import app.dialog.ManagedDialog;
import app.guild.channel.GuildChannelReporterKt;
import app.guild.channel.ShowItem;

import java.util.List;

public class GuildChannelManagerDialogFragment extends RTLDialogFragment
        implements GuildChannelManagerAdapter.ItemActionListener,
        GuildChannelSelectBroadcasterView.ModifyListener,
        GuildChannelBroadcasterAdapter.OnItemClickListener {

    /**
     * newInstance sets these fields and also stores them in the arguments bundle, from which
     * onAttach restores them when the fragment is recreated.
     */
    public String guildId;
    public String guildName;
    public String roomId;
    public ImageButton backButton;
    public TextView titleView;
    public GuildChannelSelectBroadcasterView selectView;
    public GuildChannelManagerView managerView;
    /**
     * Captured in onAttach and used by onCreateDialog; the fragment lifecycle attaches before it
     * creates the dialog, so this is set by then.
     */
    public Context context;
    /**
     * Passed to the selector both when loading broadcasters for a slot index and when configuring
     * it for a chosen slot.
     */
    public String channelId;

    /**
     * Runs on the confirm button: it reloads the selector for the deleted item's index, reports
     * the event and then closes the dialog. Item status 1 is reported as 1 and every other status
     * as 2.
     */
    private void confirmDelete(ShowItem showItem, DialogInterface dialogInterface, int i) {
        setBroadcaster(showItem.getIndex());

        GuildChannelReporterKt.reportChannelEvent(3,
                showItem.getStatus() == 1 ? 1 : 2, guildName,
                showItem.getIndex(), "", showItem.getUid());
        dialogInterface.dismiss();

    }

    /**
     * Back always lands on the manager panel and re-fetches its list, so edits made from the
     * selector show up. It then calls clearAll on the selector.
     */
    private void onBackClicked(View view) {
        // 切回manager view
        switchView(R.id.guild_room_manager_view);
        refreshManagerList();
        if (selectView != null) {
            selectView.clearAll();
        }

    }

    /**
     * Values go into both the fields and the arguments bundle. The fields serve this instance at
     * once, and the bundle survives recreation.
     */
    public static GuildChannelManagerDialogFragment newInstance(String roomId, String guildId,
                                                                String guildName, String channelId) {
        GuildChannelManagerDialogFragment fragment = new GuildChannelManagerDialogFragment();
        fragment.roomId = roomId;
        fragment.guildId = guildId;
        fragment.guildName = guildName;
        fragment.channelId = channelId;
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        args.putString("guildId", guildId);
        args.putString("guildName", guildName);
        args.putString("channelId", channelId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Avatar taps in the manager list open the broadcaster's page by uid, using the same call and
     * arguments as onItemClick.
     */
    @Override
    public void onEnterRoom(View view, int position, ShowItem showItem) {
        LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(getContext(),
                showItem.getUid(), null, 26, true, -1);
    }

    /**
     * Reached from the change button of a live or idle row; type 2 marks an occupied slot, unlike
     * the type 1 used for empty slots.
     */
    @Override
    public void onSelectBroadcasterClick(View view, int position, ShowItem showItem) {
        if (showItem == null) return;

        switchView(R.id.guild_room_select_view);
        showBroadcasterSelector(showItem, 2);

    }

    /**
     * The negative button only dismisses, so cancelling leaves both panels untouched.
     */
    @Override
    public void onDeleteClick(View view, int position, ShowItem showItem) {
        if (showItem == null) return;
        GuildDeleteDialog.create(view.getContext(),
                (dialogInterface, i) -> confirmDelete(
                        showItem, dialogInterface, i),
                (dialogInterface, i) -> dialogInterface.dismiss()
        ).show();
    }


    /**
     * Avatar taps in the selector panel, wired in onViewCreated by method reference.
     */
    @Override
    public void onItemClick(View v, int position, final String uid) {
        LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(getContext(),
                uid, null, 26, true, -1);
    }

    /**
     * Reached from an empty slot; null items come from slots with no data and are ignored here, so
     * tapping such a slot does nothing.
     */
    @Override
    public void onChangeBroadcasterClick(View view, int position, ShowItem showItem) {
        if (showItem == null) return;

        switchView(R.id.guild_room_select_view);
        showBroadcasterSelector(showItem, 1);

    }


    /**
     * A null or empty selection keeps the selector panel visible. Otherwise the selected items
     * replace the manager list wholesale rather than merging into it.
     */
    @Override
    public void onSelected(final List<ShowItem> showItems) {

        if (showItems == null || showItems.isEmpty()) return;

        switchView(R.id.guild_room_manager_view);

        if (managerView != null) {
            managerView.setItems(showItems);
        }
    }

    /**
     * Does nothing until onViewCreated has bound the selector.
     */
    public final void setBroadcaster(String index) {

        if (selectView == null) return;
        selectView.loadBroadcasters(index, channelId);
    }

    /**
     * Starts the selector's search with the guild id and name; it is called once from initData.
     */
    public final void loadBroadcasters() {
        if (selectView == null) return;
        selectView.searchKeyword(guildId, guildName);
    }

    /**
     * Loads the first page only after the slot, type, room and channel are set, so that page uses
     * the new slot.
     */
    public final void showBroadcasterSelector(ShowItem showItem, int type) {
        if (selectView == null) return;

        selectView.setChannelInfo(showItem, type, roomId, channelId);
        selectView.loadFirstPage();
    }

    public final void refreshManagerList() {
        if (managerView == null) return;

        managerView.setGuildInfo(guildId, guildName);
    }

    /**
     * Returns early before onViewCreated has bound both panels. Any id other than the two panel
     * ids changes nothing. Each branch also sets the title and back-button visibility, so those
     * always match the visible panel.
     */
    public final void switchView(int viewId) {

        if (managerView == null) return;
        if (selectView == null) return;

        if (viewId == R.id.guild_room_manager_view) {
            selectView.setVisibility(View.GONE);
            managerView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.guild_room_manager_title_text);
            backButton.setVisibility(View.GONE);
        } else if (viewId == R.id.guild_room_select_view) {
            selectView.setVisibility(View.VISIBLE);
            managerView.setVisibility(View.GONE);
            titleView.setText(R.string.guild_room_select_broadcaster_title_text);
            backButton.setVisibility(View.VISIBLE);
        }

    }


    public final void initData() {
        refreshManagerList();
        loadBroadcasters();
    }

    /**
     * Bundle.getString with a default falls back to the current field when a key is missing or
     * null, so fields set by newInstance survive an args bundle that lacks them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        Bundle args = getArguments();
        if (args != null) {
            roomId = args.getString("roomId", roomId);
            guildId = args.getString("guildId", guildId);
            guildName = args.getString("guildName", guildName);
            channelId = args.getString("channelId", channelId);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new ManagedDialog(context, R.style.dialog_guild_room_style);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_guild_room_admin, container);
    }

    /**
     * Window attributes are applied here because the dialog and its window exist by onStart. The
     * result is full width, pinned to the bottom, 412dp tall.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = DensityUtil.dpToPx(412);
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Listeners are registered before initData so that the first load and any early clicks already
     * route to this fragment. The manager panel starts visible with the back button hidden,
     * matching switchView's manager branch.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        managerView = view.findViewById(R.id.guild_room_manager_view);
        managerView.setOnGuildRoomClickListener(this);
        selectView = view.findViewById(R.id.guild_room_select_view);
        selectView.setOnModifyListener(this);
        selectView.setOnGuildAvatarClickListener(this::onItemClick);
        titleView = view.findViewById(R.id.guild_room_title);
        titleView.setText(R.string.guild_room_manager_title_text);
        backButton = view.findViewById(R.id.guild_room_back);
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this::onBackClicked);
        initData();
    }
}
