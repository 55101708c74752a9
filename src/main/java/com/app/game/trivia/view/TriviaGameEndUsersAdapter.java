/*
 * Binds the list of top winners, where each row shows an avatar, a nickname and a prize text.
 * setUsers replaces the contents of the adapter's own list and refreshes all rows. A tap passes
 * the row's winner to RecyclerViewOnclickListener, and long presses drive ItemLongShortListener.
 * Both listeners are read when the event fires, so they may be set before or after binding.
 */
package com.app.game.trivia.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.game.trivia.data.TriviaTopWinnersBo;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class TriviaGameEndUsersAdapter extends RecyclerView.Adapter<TriviaGameEndUsersAdapter.UserViewHolder> {

    public ArrayList<TriviaTopWinnersBo> mUsers;
    public String mMoneyPrefix;
    public Context context;

    public TriviaGameEndUsersAdapter(Context context) {
        this.context = context;
        mUsers = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    /**
     * A null list is ignored and keeps the previous rows and prefix. Otherwise the elements are
     * copied into mUsers, so later changes to the caller's list don't show until the next call.
     */
    public void setUsers(List<TriviaTopWinnersBo> users, String moneyPrefix) {
        if (users == null) {
            return;
        }
        mMoneyPrefix = moneyPrefix;
        if (null != mUsers) {
            mUsers.clear();
            mUsers.addAll(users);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params declared on the item's root view.
        View root = View.inflate(context, R.layout.item_trivia_game_endusers, null);
        return new UserViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, final int position) {
        // Ignores positions outside the current list, e.g. position 5 when only 5 items exist.
        if (null == holder || position < 0 || position > mUsers.size() - 1) {
            return;
        }
        final TriviaTopWinnersBo winner = mUsers.get(position);
        holder.mHeadImage.displayImage(winner.access_face("", 1), R.drawable.recommend_card_default_avatar);
        holder.userName.setText(winner.access_nickname("", 1));
        // The text is the prefix, a space, then the amount; a null prefix shows as "null".
        holder.mMoneyText.setText(mMoneyPrefix + " " + winner.access_money("", 1));
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onItemClick(winner);
                }
            }
        });
        // A long press on a row holds the list (longClick) until the finger lifts (unLongClick).
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != longShortListener) {
                    longShortListener.longClick();
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        holder.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every release or cancel calls unLongClick, even after a short tap. Returning
                // false leaves click and long-click detection to the view.
                int action = event.getActionMasked();
                if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && null != longShortListener) {
                    longShortListener.unLongClick();
                }
                return false;
            }
        });

    }

    /**
     * Stays null until setListener is called, and taps on rows do nothing until then.
     */
    public RecyclerViewOnclickListener mListener = null;

    public void setListener(RecyclerViewOnclickListener listener) {
        mListener = listener;
    }

    public ItemLongShortListener longShortListener = null;

    public void setItemLongShortListener(ItemLongShortListener listener) {
        longShortListener = listener;
    }

    public interface ItemLongShortListener {
        void longClick();

        void unLongClick();
    }

    public interface RecyclerViewOnclickListener {
        void onItemClick(TriviaTopWinnersBo bean);
    }

  static   class UserViewHolder extends RecyclerView.ViewHolder {
        /** head image of the user */
        public RoundImageView mHeadImage;
        /** user name */
        public TextView userName;
        /** money the user won */
        public TextView mMoneyText;
        public View rootView;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            mHeadImage = itemView.findViewById(R.id.item_user_head);
            userName = itemView.findViewById(R.id.item_user_name);
            mMoneyText = itemView.findViewById(R.id.item_user_money);
        }
    }
}
