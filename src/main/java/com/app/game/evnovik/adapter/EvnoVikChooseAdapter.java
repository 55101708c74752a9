/*
 * Drives a single RecyclerView that shows either a list of languages or a list of words, chosen by
 * the mode field that each list setter switches. Each row is a text label whose selected state
 * mirrors the item's selected flag. A click first marks that item as the only selected one in its
 * list and redraws everything, then passes the item to the ItemListener. Both lists are kept, so
 * switching back to a mode shows its old items and selection.
 */
package com.app.game.evnovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;

import app.evnovik.result.LanguagesListInfo;
import app.evnovik.result.WordsListInfo;

import java.util.ArrayList;

public class EvnoVikChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<LanguagesListInfo.LanguageItem> primaryItems = new ArrayList<>();
    public ArrayList<WordsListInfo.WordItem> secondaryItems = new ArrayList<>();
    public Context context;
    public ItemListener listener;
    // 1: primary items are shown, 2: secondary items are shown
    public int mode = 1;

    public EvnoVikChooseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both modes use the same row layout and holder type.
        View v = LayoutInflater.from(context).inflate(R.layout.view_drawing_game_choose_item, parent, false);
        return new ChooseHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A mode other than 1 or 2 binds nothing, though getItemCount still reports the word
        // list's size for it.
        switch (mode) {
            case 1:
                if (position < 0 || position > primaryItems.size() - 1) {
                    return;
                }
                if (!(holder instanceof ChooseHolder)) {
                    return;
                }
                bindPrimaryItem(((ChooseHolder) holder), primaryItems.get(position));
                break;
            case 2:
                if (position < 0 || position > secondaryItems.size() - 1) {
                    return;
                }
                if (!(holder instanceof ChooseHolder)) {
                    return;
                }
                bindSecondaryItem(((ChooseHolder) holder), secondaryItems.get(position));
                break;
        }
    }

    public final void bindPrimaryItem(ChooseHolder holder, final LanguagesListInfo.LanguageItem item) {
        if (item == null) {
            return;
        }
        holder.label.setText(item.languageName);
        holder.label.setSelected(item.selected);
        // Selection runs before the listener call, so the listener sees item.selected already set
        // and every other item cleared.
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPrimary(item.languageId);
                if (listener != null) {
                    listener.onPrimaryItemClick(item);
                }
            }
        });
    }

    /**
     * Works like bindPrimaryItem, using the word text and wordId instead of the language fields.
     */
    public final void bindSecondaryItem(ChooseHolder holder, final WordsListInfo.WordItem item) {
        if (item == null) {
            return;
        }
        holder.label.setText(item.word);
        holder.label.setSelected(item.selected);
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSecondary(item.wordId);
                if (listener != null) {
                    listener.onSecondaryItemClick(item);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        if (mode == 1) {
            return primaryItems.size();
        }
        return secondaryItems.size();
    }

    /**
     * Ignores null and keeps both the old list and the old mode. The list is stored by reference,
     * and no refresh happens here, so the caller notifies the adapter after switching.
     */
    public void setPrimaryItems(ArrayList<LanguagesListInfo.LanguageItem> list) {
        if (list == null) {
            return;
        }
        this.primaryItems = list;
        this.mode = 1;
    }

    /**
     * Same as setPrimaryItems, but for words, and it switches to mode 2.
     */
    public void setSecondaryItems(ArrayList<WordsListInfo.WordItem> list) {
        if (list == null) {
            return;
        }
        this.secondaryItems = list;
        this.mode = 2;
    }

    /**
     * Sets selected to true on every item whose languageId equals id and to false on all others.
     * With ids a, b, c and id b, only b ends up selected, and duplicate ids are all selected.
     * TextUtils.equals treats two nulls as equal, so a null id selects the items whose languageId
     * is null. The whole list is then redrawn.
     */
    public final void selectPrimary(String id) {
        if (primaryItems == null) {
            return;
        }
        for (int index = 0; index < primaryItems.size(); index++) {
            LanguagesListInfo.LanguageItem item = primaryItems.get(index);
            if (TextUtils.equals(id, item.languageId)) {
                item.selected = true;
            } else {
                item.selected = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Mirrors selectPrimary on the word list, matching by wordId.
     */
    public final void selectSecondary(String id) {
        if (secondaryItems == null) {
            return;
        }
        for (int index = 0; index < secondaryItems.size(); index++) {
            WordsListInfo.WordItem item = secondaryItems.get(index);
            if (TextUtils.equals(id, item.wordId)) {
                item.selected = true;
            } else {
                item.selected = false;
            }
        }
        notifyDataSetChanged();
    }


    public void setListener(ItemListener listener) {
        this.listener = listener;
    }


    public static class ChooseHolder extends RecyclerView.ViewHolder {

        public final TextView label;

        public ChooseHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.choose_item_tv);
        }
    }

    /**
     * Receives each click after the clicked item has become the only selected one in its list.
     */
    public interface ItemListener {

        void onPrimaryItemClick(LanguagesListInfo.LanguageItem item);

        void onSecondaryItemClick(WordsListInfo.WordItem item);
    }

}
