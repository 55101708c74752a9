/*
 * A fragment where the user types a short text sticker, picks one of seven palette colours, and on
 * publish gets a bitmap of the styled text back through a callback. onCreateView inflates the
 * layout and initView wires the views, the palette and a text watcher that enforces the length
 * limits. onResume loads either the WrapText passed under "data" or defaults through initData,
 * then reapplies any text and colour saved in onPause or onStop. When the view is destroyed,
 * onDestroyView uses publishRequested and the trimmed text to choose state 0, 1 or 2, reports it
 * to editCallback and resets the fields. selectedColorIndex is shared by selectColor, the watcher
 * and onDestroyView.
 */
package com.app.live.activity.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.live.activity.VideoEditActivity;
import com.app.live.uicommon.R;
import com.ralviria.recordlib.service.model.base.WrapText;

import com.app.live.utils.DimenUtils;

import java.io.UnsupportedEncodingException;

/**
 * 添加文字贴图界面
 */
public class TextCharletFragment extends EditBaseFra implements
        View.OnClickListener {

    public View rootView;
    public int[] colors;
    /**
     * Font size used for editText and finalTextView; setTextSize(float) reads it as sp, and
     * onDestroyView converts it to px when updating an existing sticker.
     */
    public float defaultTextSize = 40.005F;
    public EditText editText;
    public View backView, publishView;
    public TextView finalTextView;
    /**
     * Parallel to colors, so slot i belongs to colour index i; only colorIndicators is read, by
     * updateColorIndicators.
     */
    public View[] colorItems, colorIndicators;
    public int selectedColorIndex;

    public WrapText charletData;

    public TextEditCallback editCallback;

    /**
     * Set only by publish and cleared by initData; without it onDestroyView reports state 0 even
     * when text is present.
     */
    public boolean publishRequested;
    /**
     * Text from just before the current edit; afterTextChanged puts it back when an edit breaks a
     * limit.
     */
    public String lastText;
    /**
     * Result code for onEditFinished: 0 means nothing published, 1 means an existing sticker was
     * updated, 2 means a new one was created.
     */
    public int editState;

    /**
     * Non-null only between a pause or stop and the next onResume or onDestroyView; it lets the
     * restore in onResume override what initData loads.
     */
    public String savedText;
    public int savedColorIndex;

    public TextCharletFragment() {}

    /**
     * The arguments bundle starts empty, so initData takes the default path unless the caller
     * later stores a WrapText under "data".
     */
    public static TextCharletFragment getInstance() {
        TextCharletFragment fra = new TextCharletFragment();
        Bundle args = new Bundle();
        fra.setArguments(args);
        return fra;
    }


    public final void hideKeyboard() {
        // Uses the activity decor view's window token rather than editText's.
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void finish() {
        super.finish();
        hideKeyboard();
    }

    /**
     * 初始化数据，如果带有data数据的话，初始化它
     */
    public final void initData() {
        publishRequested = false;
        Bundle data = this.getArguments();
        if (data != null) {
            // A WrapText with non-empty text opens that sticker for editing: text, size converted
            // from px to sp, cursor at the end and colour. A colour not in the palette gives -1,
            // and the current selection is kept.
            WrapText textFilter = (WrapText) data
                    .getParcelable("data");
            if (textFilter != null
                    && !TextUtils.isEmpty(textFilter.getText())) {
                editText.setText(textFilter.getText());
                editText.setTextSize(DimenUtils.px2sp(textFilter.getSize()));
                editText.setSelection(editText.getText().length());
                int index = indexOfColor(textFilter.getColor());
                if (index != -1) {
                    selectColor(index);
                }
                // Keeping the reference makes onDestroyView update this object (state 1) instead
                // of creating a new one.
                charletData = textFilter;
                return;
            }
        }
        // Default path: empty text, palette index 0 and defaultTextSize.
        editText.setText("");
        selectedColorIndex = 0;
        editText.setTextColor(colors[0]);
        finalTextView.setTextColor(colors[selectedColorIndex]);
        editText.setTextSize(defaultTextSize);
        selectColor(0);
    }

    public final void initView() {
        // Index order matches the colour ids assigned below and the rl_* cases in onClick, so a
        // change here must be mirrored there.
        colors = new int[]{Color.parseColor("#FFFFFFFF"),
                Color.parseColor("#FFFF2B00"), Color.parseColor("#FFFFC900"),
                Color.parseColor("#FF22CF84"), Color.parseColor("#FF0A9BEB"),
                Color.parseColor("#FF7D21D9"), Color.parseColor("#FFFE3F8A")};

        editText = (EditText) rootView.findViewById(R.id.et_text);
        backView = rootView.findViewById(R.id.img_back);
        publishView = rootView.findViewById(R.id.img_publish);
        finalTextView = (TextView) rootView.findViewById(R.id.tv_final_text);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Rejects an edit over 60 chars, over 60 by bytes/3*2, or over the max line
                    // count. Example: 31 three-byte UTF-8 chars give 93/3*2 = 62, rejected; 30
                    // give 60, accepted. Sixty ASCII chars give only 60/3*2 = 40.
                    if (s.length() > 60
                            || s.toString().getBytes("UTF-8").length / 3 * 2 > 60
                            || editText.getLineCount() > editText.getMaxLines()) {
                        // setText runs the watcher again on the restored text, which is within
                        // limits when lastText was, so the rollback does not repeat.
                        editText.setText(lastText);
                        editText.setSelection(editText.length());
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // finalTextView mirrors the trimmed text at the default size and selected colour;
                // captureTextBitmap snapshots this view, not editText.
                finalTextView.setText(editText.getText().toString().trim());
                finalTextView.setTextSize(defaultTextSize);
                finalTextView.setTextColor(colors[selectedColorIndex]);
            }
        });

        // Seven slots, one per entry in colors.
        colorItems = new View[7];
        colorIndicators = new View[7];
        colorItems[0] = rootView.findViewById(R.id.color_white);
        colorIndicators[0] = rootView.findViewById(R.id.v_color_white);
        colorItems[1] = rootView.findViewById(R.id.color_red);
        colorIndicators[1] = rootView.findViewById(R.id.v_color_red);
        colorItems[2] = rootView.findViewById(R.id.color_yellow);
        colorIndicators[2] = rootView.findViewById(R.id.v_color_yellow);
        colorItems[3] = rootView.findViewById(R.id.color_green);
        colorIndicators[3] = rootView.findViewById(R.id.v_color_green);
        colorItems[4] = rootView.findViewById(R.id.color_blue);
        colorIndicators[4] = rootView.findViewById(R.id.v_color_blue);
        colorItems[5] = rootView.findViewById(R.id.color_purple);
        colorIndicators[5] = rootView.findViewById(R.id.v_color_purple);
        colorItems[6] = rootView.findViewById(R.id.color_pink);
        colorIndicators[6] = rootView.findViewById(R.id.v_color_pink);
        bindClickListeners();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // rl_root toggles the keyboard; each rl_* id selects the palette index in the same
        // position as its colour in colors.
        if (i == R.id.rl_root) {
            toggleKeyboard();
        } else if (i == R.id.img_back) {
            finish();
        } else if (i == R.id.img_publish) {
            publish();
        } else if (i == R.id.rl_white) {
            selectColor(0);
        } else if (i == R.id.rl_red) {
            selectColor(1);
        } else if (i == R.id.rl_yellow) {
            selectColor(2);
        } else if (i == R.id.rl_green) {
            selectColor(3);
        } else if (i == R.id.rl_blue) {
            selectColor(4);
        } else if (i == R.id.rl_purple) {
            selectColor(5);
        } else if (i == R.id.rl_pink) {
            selectColor(6);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_edit_text,
                container, false);
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empty text or no publish gives state 0, and the callback then receives whatever
        // charletData holds, possibly null.
        String text = editText.getText().toString().trim();
        if (!publishRequested || TextUtils.isEmpty(text)) {
            editState = 0;
        } else if (charletData == null) {
            // New sticker: size comes from editText.getTextSize(), which is in px.
            charletData = new WrapText(text, colors[selectedColorIndex],
                    (int) editText.getTextSize(), captureTextBitmap());
            editState = 2;
        } else {
            // Existing sticker: size is defaultTextSize converted to px, not editText's current
            // size.
            editState = 1;
            charletData.setUpdate(true);
            charletData.setText(text);
            charletData.setColor(colors[selectedColorIndex]);
            charletData.setSize(DimenUtils.spToPx(defaultTextSize));
            // captureTextBitmap runs before setBitmap, so the old centre it records uses the
            // previous bitmap's size.
            charletData.setBitmap(captureTextBitmap());
        }

        if (editCallback != null) {
            editCallback.onEditFinished(charletData, editState);
        }

        // Resets state so the next session starts clean; the cast below requires the host activity
        // to be a VideoEditActivity.
        selectedColorIndex = 0;
        this.charletData = null;
        editText.setText("");
        savedText = null;
        ((VideoEditActivity) getActivity()).showAllContainer();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
        if (editText != null) {
            savedText = editText.getText().toString();
            savedColorIndex = selectedColorIndex;
        }
    }

    /**
     * initData resets from the arguments first. Text and color saved in onPause/onStop then override it,
     * so an edit survives stop/resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        editText.setFocusable(true);
        editText.requestFocus();
        // initData must run before the saved-state restore below, because it overwrites the text
        // and colour.
        initData();
        showKeyboard();
        editText.performClick();
        if (savedText != null) {
            editText.setText(savedText);
            editText.setSelection(editText.getText().length());
            selectColor(savedColorIndex);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (editText != null) {
            savedText = editText.getText().toString();
            savedColorIndex = selectedColorIndex;
        }
    }

    /**
     * Shows exactly one indicator, the one at index, and hides the rest.
     */
    public final void updateColorIndicators(int index) {
        selectedColorIndex = index;
        for (int i = 0; i < colorIndicators.length; i++) {
            if (i == index) {
                colorIndicators[i].setVisibility(View.VISIBLE);
            } else {
                colorIndicators[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Copies the drawing cache into a new bitmap before the cache is destroyed. When the sticker
     * has a location and a previous bitmap, it stores the old centre; for example left 100 and
     * width 240 give oldCenterX 220.
     */
    public final Bitmap captureTextBitmap() {
        // 获得绘图缓存中的Bitmap
        finalTextView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(finalTextView.getDrawingCache());
        // 释放绘图缓存
        finalTextView.destroyDrawingCache();
        finalTextView.setDrawingCacheEnabled(false);
        if (charletData != null && charletData.getLoc() != null && charletData.getBitmap() != null) {
            charletData.setOldCenterX(
                    charletData.getLoc().left + charletData.getBitmap().getWidth() / 2);
            charletData.setOldCenterY(
                    charletData.getLoc().top + charletData.getBitmap().getHeight() / 2);
            String message =
                    "  oldCenterX:" + (charletData.getLoc().left + charletData.getBitmap().getWidth() / 2)
                            + "   oldCenterY:" + (charletData.getLoc().top + charletData.getBitmap().getHeight() / 2)
                            + "   left:" + charletData.getLoc().left
                            + "   width:" + charletData.getBitmap().getWidth();
        }
        return bitmap;
    }

    /**
     * Exact ARGB int match; returns the first matching index or -1.
     */
    public final int indexOfColor(int color) {
        int index = -1;
        for (int i = 0; i < colors.length; i++) {
            if (color == colors[i]) {
                index = i;
                break;
            }
        }
        return index;
    }

    public final void bindClickListeners() {
        rootView.setOnClickListener(this);
        backView.setOnClickListener(this);
        publishView.setOnClickListener(this);
        rootView.findViewById(R.id.rl_white).setOnClickListener(this);
        rootView.findViewById(R.id.rl_red).setOnClickListener(this);
        rootView.findViewById(R.id.rl_yellow).setOnClickListener(this);
        rootView.findViewById(R.id.rl_green).setOnClickListener(this);
        rootView.findViewById(R.id.rl_blue).setOnClickListener(this);
        rootView.findViewById(R.id.rl_purple).setOnClickListener(this);
        rootView.findViewById(R.id.rl_pink).setOnClickListener(this);
        // The layout listener uses changes in the root view's height to guess when the keyboard
        // opens or closes.
        rootView.addOnLayoutChangeListener(new KeyboardLayoutListener());
    }

    public void setEditCallback(TextEditCallback callback) {
        this.editCallback = callback;
    }

    /**
     * index must be 0..6; it updates selectedColorIndex, the indicators and both text views so
     * they stay consistent.
     */
    public final void selectColor(int index) {
        selectedColorIndex = index;
        updateColorIndicators(index);
        editText.setTextColor(colors[selectedColorIndex]);
        finalTextView.setTextColor(colors[selectedColorIndex]);
    }

    public final void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS is the hide flag passed to toggleSoftInput.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public final void publish() {
        // The flag must be set before finish so onDestroyView treats the session as published.
        publishRequested = true;
        finish();
    }

    public class KeyboardLayoutListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View v, int left, int top, int right,
                                   int bottom, int oldLeft, int oldTop, int oldRight,
                                   int oldBottom) {
            // When the bottom edge rises by more than 100 px the keyboard is assumed shown and the
            // cursor appears; for example 1920 to 1100 is 820. A drop of more than 100 hides the
            // cursor, and a zero bottom is ignored.
            if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > 100) {
                if (null != editText) {
                    editText.setCursorVisible(true);
                }
            } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > 100) {
                if (null != editText) {
                    editText.setCursorVisible(false);
                }
            }
        }
    }

    /**
     * state takes the values 0, 1 or 2 set in onDestroyView.
     */
    public interface TextEditCallback {
        void onEditFinished(WrapText bean, int state);
    }

}
