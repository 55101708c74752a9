/*
 * Lists saved (collected) chat messages and lets the user open or delete them. Each result's
 * content is Base64-decoded and parsed into a BaseMsg, and the message type picks a text layout,
 * an image sized from its stored dimensions, or a system message with a row of underlined link
 * views. A tap on a row hands its result to the OnCollectClickListener. A long press first records
 * the row in selectedPosition and then lets the context menu with the delete item open, so
 * getSelectedResult returns that row while the menu is handled.
 */
package com.app.letter.view.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.message.LetterMsgCollectListMessage;
import com.app.letter.message.LetterMsgCollectListMessage.MsgCollectResult;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.view.chat.LetterChatAdapter;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.letter.view.chat.LetterChatInfo.SysSkipInfo;
import com.app.live.uicommon.R;
import com.app.view.ChatXRoundRectImageView;
import com.im.imlogic.utils.Base64Utils;

import app.net.callback.DensityUtil;
import app.context.AppState;
import app.letter.chat.MessageJsonUtil;
import app.util.helper.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信件消息收藏消息列表Adapter
 *
 */
public class MsgCollectListAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * 信件详情持有Activity
     **/
    public Activity activity = null;

    /**
     * 消息列表
     **/
    public volatile List<MsgCollectResult> results = null;

    /**
     * Set by the long-press handler before the context menu appears. It must still index into
     * results when getSelectedResult is called, since no range check is made.
     */
    public int selectedPosition;// 选中的位置

    /**
     * Receives the tapped row's result in onClick, so it must be non-null when rows can be tapped.
     */
    public OnCollectClickListener listener;

    public MsgCollectListAdapter(Activity activity,OnCollectClickListener listener) {
        this.activity = activity;
        this.listener =listener;
        // The adapter keeps this one list for its whole life. setResults and clear change its
        // contents but never replace it, so getItemCount can use it without a null check.
        this.results = new ArrayList<LetterMsgCollectListMessage.MsgCollectResult>();
    }

    /**
     * 清空会话数据
     */
    public void clear() {
        if (results != null) {
            results.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * 设置列表数据
     *
     * @param datas
     */
    public void setResults(List<MsgCollectResult> datas) {
        // Copies the given items into the adapter's own list. Later changes to the caller's list
        // do not show, and null just empties the list.
        results.clear();
        if (datas != null) {
            results.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void addDeleteMenu(Menu menu) {
        // A single item with id 1 and order 0 in no group. The code that handles the selection can
        // use getSelectedResult to find the row it belongs to.
        menu.add(Menu.NONE,1,0, R.string.delete);
    }

    public MsgCollectResult getSelectedResult() {
        return results.get(selectedPosition);
    }

    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
        MsgCollectResult result = results.get(i);
        CollectViewHolder viewHolder = (CollectViewHolder) holder;
        // onClick and the long-press handler read the result back from this tag.
        viewHolder.rootView.setTag(result);

        // Content is stored Base64-encoded. If it does not parse, the method returns here before
        // the click and long-press listeners and the date are set, so those views keep whatever an
        // earlier bind left in them.
        BaseMsg msg = MessageJsonUtil.parseBaseMsg(new String(Base64Utils.decode(result.getContent())));
        if (null == msg) {
            return;
        }

        viewHolder.rootView.setOnClickListener(this);

        // Each pair of cases renders the same way. In each pair the larger code shows the group
        // name and the smaller one the sender name. Type 2 is a system message with links. Any
        // other type changes nothing but the date.
        switch (msg.type) {
            case 1:
            case 1048577: {
                // Drops link views a recycled holder may still hold from a system message.
                viewHolder.skipLayout.removeAllViews();
                // String concatenation shows a null content as the text null.
                viewHolder.descText.setText("" +  msg.content);
                viewHolder.descLayout.setVisibility(View.VISIBLE);
                viewHolder.image.setVisibility(View.GONE);
                if (msg.type == 1048577) {
                    viewHolder.infoText.setText(AppState.getApplication().getResources().getString(R.string.letter_collect_list_from, "" + msg.gname));
                } else {
                    viewHolder.infoText.setText(AppState.getApplication().getResources().getString(R.string.letter_collect_list_from, "" + msg.uname));
                }
                break;
            }
            case 5:
            case 1048581:{
                String imgUrl = "";
                // extra1 is JSON. RemoteUri is preferred over imageUrl, and optInt gives 0 for a
                // missing width or height. A parse failure leaves the URL empty and both sizes 0,
                // which selects the fixed 80x100dp frame below.
                String extra1 = msg.extra1;
                int imgOriginWidth = 0;
                int imgOriginHeight = 0;
                if (!TextUtils.isEmpty(extra1)) {
                    {
                        JSONObject json;
                        try {
                            json = new JSONObject(extra1);
                            if (json.has("RemoteUri")) {
                                imgUrl = json.optString("RemoteUri");
                            } else if (json.has("imageUrl")) {
                                imgUrl = json.optString("imageUrl");
                            }
                            imgOriginWidth = json.optInt("width");
                            imgOriginHeight = json.optInt("height");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                viewHolder.descLayout.setVisibility(View.GONE);
                viewHolder.image.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = viewHolder.image.getLayoutParams();
                // Landscape or square images keep a 100dp height and scale the width. Example:
                // 400x200 gives 2 × 100dp = 200dp. Portrait images, and images whose height is 0,
                // get a fixed 80x100dp.
                if (imgOriginHeight > 0 && imgOriginWidth >= imgOriginHeight) {
                    lp.width = (int) ((float) (imgOriginWidth) / imgOriginHeight * DensityUtil.dp(100));
                    lp.height = DensityUtil.dp(100); //固定高度100;大图按照100宽度裁切成等比来显示
                    viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    lp.width = DensityUtil.dp(80);
                    lp.height = DensityUtil.dp(100);
                    viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);//设置imagview展示
                }

                viewHolder.image.displayImage(imgUrl, R.drawable.default_game_cover);
                if (msg.type == 1048581) {
                    viewHolder.infoText.setText(AppState.getApplication().getResources().getString(R.string.letter_collect_list_from, "" + msg.gname));
                } else {
                    viewHolder.infoText.setText(AppState.getApplication().getResources().getString(R.string.letter_collect_list_from, "" + msg.uname));
                }
                break;
            }
            case 2: {
                // The links for this system message are parsed from msg.extra.
                List<SysSkipInfo> sysSkipInfoList = LetterChatInfo.parseSysSkipInfos(msg.extra);

                viewHolder.descText.setText("" + msg.content);
                viewHolder.descLayout.setVisibility(View.VISIBLE);
                viewHolder.image.setVisibility(View.GONE);
                viewHolder.infoText.setText(AppState.getApplication().getResources().getString(R.string.letter_collect_list_from, "" + msg.uname));
                if (sysSkipInfoList != null && sysSkipInfoList.size() > 0) {
                    viewHolder.skipLayout.removeAllViews();
                    viewHolder.skipLayout.setVisibility(View.VISIBLE);
                    // index is the link's place in the parsed list and the slot it is added at in
                    // skipLayout. next is that place counted from 1, so the third link gets 3.
                    int index = 0;
                    final int skipCount = sysSkipInfoList.size();
                    int tmp = 0;
                    final Iterator<SysSkipInfo> iterator = sysSkipInfoList.iterator();
                    while (iterator.hasNext()) {
                        final SysSkipInfo skipInfoObj = iterator.next();
                        tmp = index + 1;
                        final int next = tmp; //从1开始
                        if (skipInfoObj != null) {
                            // Inflated without a parent, so its size comes only from the
                            // LayoutParams built below.
                            View skipLayout = LayoutInflater.from(activity).inflate(R.layout.letter_chat_sys_collect_item_skip, null);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // With more than one link, every link, including the last, gets an 8dp
                            // bottom margin.
                            if (skipCount > 1) {
                                lp.bottomMargin = DensityUtil.dp(8);
                            }
                            viewHolder.skipLayout.addView(skipLayout, index, lp);

                            TextView skipTv = (TextView) skipLayout.findViewById(R.id.skip_text);
                            // setFlags replaces all paint flags with the underline flag alone,
                            // which also clears anti-aliasing, so the next line turns it back on.
                            skipTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            skipTv.getPaint().setAntiAlias(true);

                            // Link types inside the banner range show their own text, except the
                            // one type that equals getBannerItemData(12), which shows the
                            // level-page string. Types outside the range show the
                            // unsupported-message text.
                            if (LetterChatAdapter.isWithinBannerRange(skipInfoObj.type)) {
                                if (skipInfoObj.type == AppState.getActions().getBannerItemData(12)) {
                                    skipTv.setText(activity.getString(R.string.skip_to_level_page));
                                } else {
                                    skipTv.setText(skipInfoObj.text);
                                }
                            } else {
                                skipTv.setText(activity.getString(R.string.letter_unsupport_msg_type));
                            }

                            // The click handler reads the link back from this tag instead of
                            // capturing skipInfoObj.
                            skipTv.setTag(skipInfoObj);
                            skipTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Object objTag = view.getTag();
                                    if (null != objTag && objTag instanceof SysSkipInfo) {
                                        SysSkipInfo sysSkipInfo = (SysSkipInfo) objTag;
                                        gotoPage(activity, sysSkipInfo, next, 1);
                                    }
                                }
                            });
                        }
                        index++;
                    }
                } else {
                    viewHolder.skipLayout.removeAllViews();
                    viewHolder.skipLayout.setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;
        }
        viewHolder.dateText.setText(TimeUtils.formatDate(result.getAddtime()));
        // Returning false leaves the long press unhandled, so the view goes on to show the context
        // menu built by CollectViewHolder. The position is saved before that menu is created.
        viewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (v.getId() == R.id.rootview) {
                    MsgCollectResult result = (MsgCollectResult) v.getTag();
                    setSelectedPosition(holder.getLayoutPosition());
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only taps on the row root, tagged with its result in onBindViewHolder, reach the
        // listener.
        if (v.getId() == R.id.rootview) {
            MsgCollectResult result = (MsgCollectResult) v.getTag();
            listener.onCollectClick(result);
        }
    }

    /**
     * A null link does nothing. Otherwise the link object is passed to letterGotoPage as both its
     * second and third arguments.
     */
    public static void gotoPage(Activity act, SysSkipInfo skipInfoObj, int from, long fromId) {
        if (null == skipInfoObj) {
            return;
        }

        AppState.getActions().letterGotoPage(act, skipInfoObj, skipInfoObj);
    }

    /**
     * 收藏消息列表ViewHolder
     */
    public class CollectViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        /**
         * 本条消息Rootview\描述\图片\消息信息提示\消息时间
         **/
        public View rootView;
        public TextView descText;
        public ChatXRoundRectImageView image;
        public TextView infoText;
        public TextView dateText;

        /**
         * 文字会话View（左）
         **/
        public LinearLayout descLayout;
        public LinearLayout skipLayout;

        /**
         * 本ViewHolder构造器
         *
         * @param itemView 本条消息对应View
         */
        public CollectViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootview);
            descText = (TextView) itemView.findViewById(R.id.des_tv);
            image = (ChatXRoundRectImageView) itemView.findViewById(R.id.des_img);
            infoText = (TextView) itemView.findViewById(R.id.info_tv);
            dateText = (TextView) itemView.findViewById(R.id.date_tv);
            descLayout = (LinearLayout) itemView.findViewById(R.id.des_tv_lin);
            skipLayout = (LinearLayout) itemView.findViewById(R.id.chat_item_skip);
            // Registers this holder so that a long press on the row builds the delete menu.
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            addDeleteMenu(menu);
        }

    }

    public interface OnCollectClickListener {
        void onCollectClick(MsgCollectResult result);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single row layout, so viewType is not used here.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_collect_list, parent, false);
        return new CollectViewHolder(view);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the listeners on the item view when it is recycled. onBindViewHolder attaches new
        // ones to rootView on the next bind.
        holder.itemView.setOnLongClickListener(null);
        holder.itemView.setOnClickListener(null);
    }
}
