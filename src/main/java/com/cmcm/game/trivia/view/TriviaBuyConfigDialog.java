/*
 * Shows a bottom-anchored, full-width dialog that lists purchase options with their COS price,
 * plus the user's own balance. onCreate sets the layout and window, binds the views and sends
 * GetTriviaBuyConfigMessage with a BuyConfigResponseListener. updateUi builds the list from
 * mBuyConfig. Tapping a row reports the item and its position through mCallback, and the close
 * button dismisses.
 */
package com.cmcm.game.trivia.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcm.game.trivia.callback.BuyConfigResponseListener;

import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.game.trivia.controller.TriviaConfigureController;
import com.app.game.trivia.data.TriviaBuyConfigBo;
import com.app.game.trivia.message.GetTriviaBuyConfigMessage;
import com.cmcm.livesdk.R;
import com.live.security.util.MemoryDialog;

import java.util.ArrayList;

public class TriviaBuyConfigDialog extends MemoryDialog implements View.OnClickListener {
    public View mClose;
    public ListView mListView;
    public ProgressBar mProgressBar;
    public Context mContext;
    public TriviaBuyConfigBo mBuyConfig;
    public BuyConfigAdapter mAdapter;
    public TriviaConfigureController.OnTriviaBuyCallback mCallback;
    public TextView mMyCocText;

    protected TriviaBuyConfigDialog() {
        super(null);
    }

    public final void requestConfig() {
        GetTriviaBuyConfigMessage message = new GetTriviaBuyConfigMessage(new BuyConfigResponseListener(this));
        HttpManager.getInstance().sendMessage(message);
    }

    /**
     * Reads mBuyConfig without a null check, so it must be filled before this runs. Each call
     * makes a new adapter, and the balance label reads as the localized text, then ": ", then the
     * value.
     */
    public final void updateUi() {
        mAdapter = new BuyConfigAdapter(mContext, mBuyConfig.getItems());
        mListView.setDivider(null);
        mListView.setAdapter(mAdapter);
        mMyCocText.setText(ApplicationDelegate.getApplication().getString(R.string.trivia_cos_dialog_buy_life_my_cos) + ": " + mBuyConfig.getMyCos());
    }

    public final int getLayoutId() {
        return R.layout.dialog_trivia_buy_config;
    }

    public final void initView() {
        mListView = findViewById(R.id.lv_buy_items);
        mClose = findViewById(R.id.trivia_dialog_close);
        mClose.setOnClickListener(this);
        mMyCocText = findViewById(R.id.tv_my_coc);
        mProgressBar = findViewById(R.id.progressbar);
    }

    public final void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        onCloseClicked(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Bottom gravity with zero offsets, full width and wrapped height pin the dialog to the
        // bottom edge. The transparent background leaves only the layout's own drawing visible.
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.drawable.transparent_drawable);
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // initView must run before updateUi, which uses mListView and mMyCocText.
        initView();
        requestConfig();
    }

    static class ViewHolder {
        public TextView lifeText;
        public TextView cocText;

    }

    /**
     * This adapter is non-static so that each row's click handler reads the dialog's current
     * mCallback.
     */
    class BuyConfigAdapter extends BaseAdapter {
        public Context context;
        public ArrayList<TriviaBuyConfigBo.TriviaBuyConfigItem> items;
        public LayoutInflater mInflater;

        public BuyConfigAdapter(Context context, ArrayList<TriviaBuyConfigBo.TriviaBuyConfigItem> items) {
            this.context = context;
            this.items = items;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null item list shows as empty, and ListView then asks getView for no rows.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final TriviaBuyConfigBo.TriviaBuyConfigItem item = items.get(position);
            ViewHolder holder = null;
            // Rows are recycled: a new row stores its ViewHolder as its tag, and a recycled row
            // reads it back instead of looking up its views again.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.dialog_trivia_config_buy_item, parent, false);
                holder = new ViewHolder();
                holder.lifeText = convertView.findViewById(R.id.tv_trivia_life);
                holder.cocText = convertView.findViewById(R.id.tv_coc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The life count is filled into a localized format string, and the price label is "COS
            // " followed by the price.
            String lifeCount = ApplicationDelegate.getApplication().getString(R.string.trivia_cos_dialog_buy_life_chance, item.lifeCount + "");
            holder.lifeText.setText(lifeCount);
            holder.cocText.setText("COS " + item.price);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.onBuyItemSelected(item, position);
                    }
                }
            });
            return convertView;
        }
    }
}
