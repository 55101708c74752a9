/*
 * Backs a grid of audio-call seats, each showing a head image, name, talking ripple, mute icon and
 * raised-hand marker. updateList replaces the shown entries with a copy of the caller's list minus
 * one entry. getView then binds each remaining entry to a recycled row through a ViewHolder. Taps
 * on the head or name go through ItemListener, which reports the row's current position to the one
 * OnItemActionListener set by setItemListener. That index points into this adapter's list, not
 * into the caller's list.
 */
package com.app.live.audio.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.common.runtime.ApplicationDelegate;
import app.letter.vcall.GroupAudioUser;
import app.audio.beam.AudioLiveVcallControl;
import com.cmcm.livesdk.R;
import com.app.user.view.MyRippleView;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;

import java.util.ArrayList;

public class AudioGridViewAdapter extends BaseAdapter {

    public Context context = null;

    /**
     * Owned by the adapter: updateList clears and refills it, so later edits to the caller's list
     * do not reach the grid until the next updateList.
     */
    public ArrayList<GroupAudioUser> items = new ArrayList<GroupAudioUser>();

    public OnItemActionListener itemClickListener = null;

    public AudioGridViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Static accessor used by the inner ItemListener; it returns null until setItemListener has
     * been called.
     */
    public static OnItemActionListener getItemClickListener(AudioGridViewAdapter adapter) {
        return adapter.itemClickListener;
    }

    /**
     * Copies the list, then removes the entry at index UNUSED_COUNTER (the host seat), so the later entries shift
     * down by one.
     */
    public void updateList(ArrayList<GroupAudioUser> list) {
        items.clear();
        items.addAll(list);
        items.remove(AudioLiveVcallControl.UNUSED_COUNTER);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an entry's id changes whenever updateList shifts the entries.
        return position;
    }

    @Override
    public View getView(final int index, View view, ViewGroup vg) {
        ViewHolder holder = null;
        // A new row is inflated without a parent, and its child views are cached in a ViewHolder
        // stored as the view tag. A recycled row reuses that tag, so both branches below must set
        // every child's state, or the row keeps the look of the user it last showed.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(ApplicationDelegate.getApplication());
            view = inflater.inflate(R.layout.audio_live_user_view, null);
            holder = new ViewHolder();
            holder.head = (RoundImageView) view.findViewById(R.id.vcall_small_mask_head_icon);
            holder.rippleView = (MyRippleView) view.findViewById(R.id.anim_view);
            holder.name = (TextView) view.findViewById(R.id.user_name);
            holder.muteIcon = (FrameLayout)view.findViewById(R.id.iv_mute_icon);
            holder.giftSelectIcon = (LowMemImageView) view.findViewById(R.id.gift_select);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        GroupAudioUser user = items.get(index);
        // The position is kept on the holder so the click listener reports the seat this row shows
        // now, even after the row is recycled for another index.
        holder.pos = index;
        if (user.isInVcall()) {
            // The tag is set to the face and then compared with that same face, so the check
            // passes whenever the face is non-null; only a null face skips displayImage.
            holder.head.setTag(user.getFace());
            if (holder.head.getTag() != null && holder.head.getTag().equals(user.getFace())) {
                if (user.getFace() != null) {
                    holder.head.displayImage(user.getFace(), R.drawable.default_icon);
                }
            }
            holder.giftSelectIcon.setVisibility(user.isHandRaised() ? View.VISIBLE : View.GONE);
            holder.name.setText(user.getNickname());
            // As on the host seat: the ripple runs while talking and not muted, the mute icon shows
            // a muted seat. Both are reset on empty seats.
            if (user.isTalking() && ! user.isMuted()) {
                holder.rippleView.startRipple();
            }else {
                holder.rippleView.reset();
            }
            
            if(user.isMuted()) {
                holder.muteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.muteIcon.setVisibility(View.GONE);
            }
        } else {
            // Empty seat: every child is reset to its idle look, including alpha, so a recycled
            // row carries over nothing from the user it showed before.
            holder.head.setImageResource(R.drawable.audio_no_user_icon);
            holder.name.setText("");
            holder.rippleView.reset();
            holder.muteIcon.setVisibility(View.GONE);
            holder.head.setAlpha(1.0f);
            holder.giftSelectIcon.setVisibility(View.GONE);
        }

        // New listeners are attached on every bind; they read holder.pos at click time rather than
        // the index passed to this call.
        holder.head.setOnClickListener(new ItemListener(holder));
        holder.name.setOnClickListener(new ItemListener(holder));

        return view;
    }

    class ItemListener implements View.OnClickListener {
        public ViewHolder holder;

        public ItemListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {

            // Dispatches by the id of the clicked view; each branch does nothing when no listener
            // is set.
            if (v.getId() == R.id.vcall_small_mask_head_icon) {
                if (AudioGridViewAdapter.getItemClickListener(AudioGridViewAdapter.this) != null) {
                    AudioGridViewAdapter.getItemClickListener(AudioGridViewAdapter.this).onHeadClick(holder.pos);
                }
            }
            else if (v.getId() == R.id.user_name) {
                if (AudioGridViewAdapter.getItemClickListener(AudioGridViewAdapter.this) != null) {
                    AudioGridViewAdapter.getItemClickListener(AudioGridViewAdapter.this).onUserNameClick(holder.pos);
                }
            }
        }
    }

    class ViewHolder {
        public RoundImageView head = null;
        public MyRippleView rippleView = null;
        public TextView name = null;
        public FrameLayout muteIcon = null;
        public LowMemImageView giftSelectIcon = null;
        public int pos = 0;
    }

    public void setItemListener(OnItemActionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemActionListener {
        void onHeadClick(int index);

        void onUserNameClick(int index);
    }
}
