/*
 * Shows a full-screen, title-less dialog that lists game match users in a vertical RecyclerView.
 * onCreate sets the no-title style, and onCreateView inflates the layout and attaches a
 * BoardAdapter. onActivityCreated then makes the window transparent and stretches it to fill the
 * screen. BoardAdapter binds each GameMatchConstants.User from its users list into a
 * BoardViewHolder, showing age only when it is positive. users is final, so updates must change
 * its contents and notify the adapter rather than replace the list.
 */
package com.app.game.match;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.game.match.message.GameMatchConstants;
import com.app.live.activity.fragment.BaseDialogFra;
import com.app.live.uicommon.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏排行榜 DialogFragment
 */
public class GameBoardDialog extends BaseDialogFra {

    public BoardAdapter boardAdapter;
    public RecyclerView boardView;

    public GameBoardDialog() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature has to run before the dialog's content view is set, which DialogFragment
        // does inside super.onActivityCreated. Called after that point, the window throws an
        // AndroidRuntimeException.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Applied after super has attached the content view, so the transparent window covers the
        // whole screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before DialogFragment builds its Dialog, so the new Dialog
        // picks it up.
        setStyle(STYLE_NO_TITLE, R.style.recordShareDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_game_match_board, container, false);

        boardView = rootView.findViewById(R.id.recycler);
        boardView.setLayoutManager(new LinearLayoutManager(getContext()));
        boardAdapter = new BoardAdapter();
        boardView.setAdapter(boardAdapter);

        new BoardViewHolder(rootView.findViewById(R.id.me));
        return rootView;
    }

    public class BoardAdapter extends RecyclerView.Adapter<BoardViewHolder> {

        public final List<GameMatchConstants.User> users = new ArrayList<>();

        @Override
        public BoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the row root's XML layout params, and
            // RecyclerView supplies default params instead.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_match_board_item, null);
            BoardViewHolder holder = new BoardViewHolder(view);
            // The listener is attached once per holder at creation time rather than on every bind.
            holder.getFollowView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            return holder;
        }

        @Override
        public void onBindViewHolder(BoardViewHolder holder, int position) {
            GameMatchConstants.User user = users.get(position);
            holder.setUser(user);
            // A non-positive age counts as unknown and the view is set to GONE so it takes no
            // space. Both branches set visibility because holders are recycled and could otherwise
            // keep a previous row's state.
            if (user.age > 0) {
                holder.getAgeView().setText(String.valueOf(user.age));
                holder.getAgeView().setVisibility(View.VISIBLE);
            } else {
                holder.getAgeView().setVisibility(View.GONE);
            }
            holder.getAvatarView().setImageURI(user.avatar);
            holder.getNameView().setText(user.nickName);
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

    }

    public static class BoardViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the user last bound to this holder, replaced on every bind.
         */
        public GameMatchConstants.User user;

        public SimpleDraweeView avatarView;
        public TextView nameView;
        public TextView ageView;
        public TextView followView;

        /**
         * Child views are looked up once per row here, so binding does not repeat findViewById
         * calls.
         */
        public BoardViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            ageView = itemView.findViewById(R.id.age);
            TextView scoreView = itemView.findViewById(R.id.score);
            avatarView = itemView.findViewById(R.id.avatar);
            followView = itemView.findViewById(R.id.follow);
        }

        public void setUser(GameMatchConstants.User user) {
            this.user = user;
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getFollowView() {
            return followView;
        }

        public TextView getAgeView() {
            return ageView;
        }

        public SimpleDraweeView getAvatarView() {
            return avatarView;
        }

    }

}
