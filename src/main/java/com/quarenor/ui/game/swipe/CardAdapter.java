/*
 * Feeds a stack of Game cards to an adapter-backed view, choosing one of two card views per item
 * and shifting each card sideways by its position. getItemViewType picks the type from the game's
 * isHotornot flag. getView creates a view of that type when none is recycled and then binds it,
 * passing the shared State only to HONCardView. Games can be added at the top one at a time or
 * appended in bulk, and getAll copies the current items out in order.
 */
package com.quarenor.ui.game.swipe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nineoldandroids.view.ViewHelper;
import com.quarenor.model.data.Game;
import com.quarenor.system.state.State;

import java.util.ArrayList;
import java.util.Collection;

public class CardAdapter extends ArrayAdapter<Game> {

    private final State state;

    public CardAdapter(Context context, State state) {
        super(context, 0);
        this.state = state;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Game game = getItem(position);

        int type = getItemViewType(position);
        // A recycled view is reused without a type check, relying on the adapter contract that
        // convertView matches getItemViewType for this position.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = new HONCardView(getContext());
                    break;
                case 1:
                    convertView = new DTMCardView(getContext());
                    break;
            }
        }

        switch (type) {
            case 0:
                ((HONCardView)convertView).bind(game, state);
                break;
            case 1:
                ((DTMCardView)convertView).bind(game);
                break;
        }

        // The offset grows with the position, so position 3 is shifted 30 pixels to the right of
        // position 0.
        ViewHelper.setTranslationX(convertView, position * 10);

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Hot-or-not games map to type 0 (HONCardView) and all others to type 1 (DTMCardView).
        return getItem(position).isHotornot() ? 0 : 1;
    }

    public void addToTop(Game object) {
        insert(object, 0);
        notifyDataSetChanged();
    }

    public void add(Collection<Game> all) {
        // Each game goes through the single-item add, so the whole collection ends up after the
        // existing items in iteration order.
        for (Game game : all) { add(game); }
        notifyDataSetChanged();
    }

    public ArrayList<Game> getAll() {
        ArrayList<Game> games = new ArrayList<>();
        // The returned list is a new copy, so changing it does not change the adapter.
        for (int i = 0; i < getCount(); i++) { games.add(i, getItem(i)); }
        return games;
    }
}
