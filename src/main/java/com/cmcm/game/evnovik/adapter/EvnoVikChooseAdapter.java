/*
 * Shows either a list of languages or a list of words in one RecyclerView, using the same
 * single-text row layout for both. Whichever of setLanguages or setWords ran last sets dataType,
 * and getItemCount and onBindViewHolder read it to pick a list, so the other list stays stored but
 * is not shown. Tapping a row marks that item as the only selected one by its id, redraws the
 * whole list, then reports the item through OnChooseListener. Selection lives in each item's
 * selected flag and is shown through the TextView's selected state.
 */
package com.cmcm.game.evnovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.game.evnovik.bean.EvnoVikLanguagesListInfo;
import com.cmcm.game.evnovik.bean.EvnoVikWordsListInfo;
import com.cmcm.livesdk.R;

import java.util.ArrayList;

// game language list, words list
public class EvnoVikChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Starts at 1, so before either setter runs the adapter shows the empty languages list.
     */
    private int dataType = 1; // 1 - languages, 2 - words
    private ArrayList<EvnoVikLanguagesListInfo.LanguageItem> languages = new ArrayList<>();
    private ArrayList<EvnoVikWordsListInfo.WordItem> words = new ArrayList<>();

    private OnChooseListener listener;

    public EvnoVikChooseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // Any value other than 1 counts the words list here.
        if (dataType == 1)
            return languages.size();

        return words.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (dataType == 1) {
            if (position < 0 || position > languages.size() - 1)
                return;
            if ((viewHolder instanceof ChooseHolder)) {
                bindLanguage(((ChooseHolder) viewHolder), languages.get(position));
            }
            return;
        }
        // Rows are bound only for 1 or 2; any other value leaves them unbound.
        if (dataType == 2) {
            if (position < 0 || position > words.size() - 1)
                return;
            if ((viewHolder instanceof ChooseHolder)) {
                bindWord(((ChooseHolder) viewHolder), words.get(position));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_drawing_game_choose_item, viewGroup, false);
        return new ChooseHolder(v);
    }

    public void setListener(OnChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the list by reference and switches to language mode; null changes neither the list
     * nor the mode.
     */
    public void setLanguages(ArrayList<EvnoVikLanguagesListInfo.LanguageItem> datas) {
        if (datas == null)
            return;
        languages = datas;
        dataType = 1;
    }

    public void setWords(ArrayList<EvnoVikWordsListInfo.WordItem> datas) {
        if (datas == null)
            return;
        words = datas;
        dataType = 2;
    }

    private void bindLanguage(ChooseHolder holder, final EvnoVikLanguagesListInfo.LanguageItem item) {
        if (item == null)
            return;

        holder.textView.setText(item.mLanguageName);
        // The selected state comes from the item's flag, so a recycled row takes the flag of the
        // item it now shows.
        holder.textView.setSelected(item.selected);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection is updated before the listener runs, so the listener already sees this
                // item selected and all others cleared.
                selectLanguage(item.languageId);
                if (listener != null) {
                    listener.onLanguageChosen(item);
                }
            }
        });
    }

    private void bindWord(ChooseHolder holder, final EvnoVikWordsListInfo.WordItem item) {
        if (item == null)
            return;

        holder.textView.setText(item.word);
        holder.textView.setSelected(item.selected);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectWord(item.wordId);
                if (listener != null) {
                    listener.onWordChosen(item);
                }
            }
        });
    }

    /**
     * Matches by languageId with TextUtils.equals, which treats two nulls as equal, and selects
     * every match, so duplicate ids give several selected rows. Example: ids a, b, a with a tap on
     * b gives false, true, false.
     */
    private void selectLanguage(String languageId) {
        if (languages == null)
            return;
        for (int i = 0; i < languages.size(); i++) {
            EvnoVikLanguagesListInfo.LanguageItem item = languages.get(i);
            if (TextUtils.equals(languageId, item.languageId)) {
                item.selected = true;
            } else {
                item.selected = false;
            }
        }
        // A full refresh is used because the row that was selected before may be anywhere in the
        // list.
        notifyDataSetChanged();
    }

    /**
     * Same rule as selectLanguage, matched on wordId.
     */
    private void selectWord(String wordId) {
        if (words == null)
            return;
        for (int i = 0; i < words.size(); i++) {
            EvnoVikWordsListInfo.WordItem item = words.get(i);
            if (TextUtils.equals(wordId, item.wordId)) {
                item.selected = true;
            } else {
                item.selected = false;
            }
        }
        notifyDataSetChanged();
    }

    public static class ChooseHolder extends RecyclerView.ViewHolder {

        private final TextView textView;

        public ChooseHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.choose_item_tv);
        }
    }

    public interface OnChooseListener {

        void onLanguageChosen(EvnoVikLanguagesListInfo.LanguageItem item);

        void onWordChosen(EvnoVikWordsListInfo.WordItem item);

    }

}
