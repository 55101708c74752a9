/*
 * Search bar made of a text field and a delete button that reports user actions to one
 * SearchListener. Tapping the field or editing from the start of the text signals onSearchClick.
 * Pressing the keyboard's search key passes non-empty text to onSearch and hides the keyboard. The
 * delete button empties the field and then signals onCancel. Every listener call is skipped until
 * setOnSearchListener has been called.
 */
package com.torrovex.video.chat.guild.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.livesdk.R;

import app.live.config.ToastUtils;

public class GuildSearchView extends RelativeLayout implements View.OnClickListener {
    public EditText searchEdit;
    public ImageView deleteButton;
    public SearchListener listener;

    public GuildSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GuildSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Empty text raises a toast instead of a search. The method returns false, so the
            // action is not consumed and the editor's default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                CharSequence text = v.getText();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.makeToastFromText(v.getContext(), "search content must not null", Toast.LENGTH_SHORT).show();
                } else {
                    if (listener != null) {
                        listener.onSearch(text);
                    }
                    hideKeyboard(searchEdit);
                }
            }
            return false;
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // An edit at offset 0 counts as entering search mode. Typing the first character into
            // an empty field is one example, and setText replacing the whole text is another.
            if (start <= 0 && listener != null) {
                listener.onSearchClick();
            }
            if (deleteButton != null)
                deleteButton.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This runs after beforeTextChanged, so its value decides. The button shows while the
            // field holds text and hides when it is empty.
            if (deleteButton != null)
                deleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * setText must come before onCancel. Clearing the text fires beforeTextChanged with start 0,
     * which calls onSearchClick. If onCancel ran first, that call would switch the host back to
     * search results.
     */
    private void onDeleteClick(View v) {
        if (searchEdit != null) {
            searchEdit.setText("");
        }
        if (listener != null) {
            listener.onCancel();
        }
    }

    public final void hideKeyboard(View view) {
        // Any failure while getting the input manager or hiding the keyboard is printed and
        // ignored, so a search is never interrupted by it.
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initView() {
        inflate(getContext(), R.layout.guild_room_search_view, this);
        searchEdit = findViewById(R.id.search_content);
        deleteButton = findViewById(R.id.search_delete);
        deleteButton.setOnClickListener(this::onDeleteClick);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnEditorActionListener(editorActionListener);
        // Tapping the field also calls onSearchClick, so the host can switch to search mode before
        // any text changes.
        searchEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onSearchClick();
        }
    }

    public void setOnSearchListener(SearchListener listener) {
        this.listener = listener;
    }

    public interface SearchListener {
        void onSearch(CharSequence searchText);

        void onSearchClick();

        void onCancel();
    }
}
