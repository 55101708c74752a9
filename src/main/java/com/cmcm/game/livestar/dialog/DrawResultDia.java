/*
 * Dialog that shows the prizes of a draw in a grid. onCreate sets the layout, registers the dialog
 * as its own show listener and binds the views in initView, which must run before onShow or
 * showNoValueState touch them. awardList must be assigned before the dialog is shown, because
 * onShow reads it to choose between the no-value image and a RecyclerView whose column count comes
 * from getLine. AwardAdapter reads getLine again through getLineCount to pick the item layout, and
 * every button dismisses the dialog.
 */
package com.cmcm.game.livestar.dialog;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.game.livestar.LuckyView;
import com.cmcm.livesdk.R;
import com.cmcm.view.LowMemImageView;
import com.live.security.util.MemoryDialog;

import java.util.ArrayList;

public class DrawResultDia extends MemoryDialog implements View.OnClickListener, DialogInterface.OnShowListener {
    public TextView contentText;
    public TextView detailButton;
    public TextView okButton;
    public View iconView;
    public ImageView noValueImage;
    public ArrayList<LuckyView.AwardInfo> awardList;

    protected DrawResultDia() {
        super(null);
    }

    public RecyclerView resultList;
    /**
     * Column count: 1 or 2 for lists of that size, 3 for any other size including empty, and 0 for
     * null. onShow rejects null and empty lists before calling this, so GridLayoutManager, which
     * needs at least 1, never gets 0.
     */
    public final int getLine(){
        int line = 0;
        if( awardList != null ){
            if(awardList.size() == 1){ //one item
                line = 1;
            }else if( awardList.size() == 2 ){
                line = 2;
            }else{
                line = 3;
            }
        }
        return line;
    }

    /**
     * Requires initView to have run, since it dereferences the bound views.
     */
    public final void showNoValueState(){
        noValueImage.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);
        contentText.setVisibility(View.GONE);
    }
    public final void initView() {
        ImageView closeButton = (ImageView) this.findViewById(R.id.btn_close);
        noValueImage = (ImageView) this.findViewById(R.id.result_novalue_image);
        contentText = (TextView) findViewById(R.id.result_content);
        iconView = findViewById(R.id.luck_icon);
        okButton = (TextView) this.findViewById(R.id.draw_result_ok);
        detailButton = (TextView) this.findViewById(R.id.draw_result_detail);
        // Underlines the detail link text. The button is then hidden but stays wired to onClick.
        detailButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        detailButton.getPaint().setAntiAlias(true);
        resultList = (RecyclerView) this.findViewById(R.id.draw_result_list);
        closeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        detailButton.setVisibility(View.GONE);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // A null or empty result shows only the no-value image.
        if( awardList == null || awardList.size() <= 0  ){
            showNoValueState();
            return;
        }
        boolean isNone = false;
        int noneCount = 0;
        for( LuckyView.AwardInfo info : awardList ){
            if( info.type == 9 ) noneCount++; //none
        }
        // The none title is used only when every entry has type 9. With 3 of 3 entries of type 9
        // it shows the none title; with 2 of 3 it shows the regular result title.
        if( noneCount != 0 && noneCount == awardList.size() ) isNone = true;

        // Undoes any earlier showNoValueState on this dialog.
        noValueImage.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.VISIBLE);

        AwardAdapter adapter = new AwardAdapter();
        adapter.setData(awardList);

        GridLayoutManager grid = new GridLayoutManager(getContext(), getLine());
        resultList.setAdapter(adapter);
        resultList.setLayoutManager(grid);
        contentText.setText( isNone ? R.string.market_lottery_none : R.string.dia_pokemon_draw10_resut_title);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The close, OK and detail buttons all just dismiss the dialog.
        if (id == R.id.btn_close || id == R.id.draw_result_ok) {
            dismiss();
        } else if (id == R.id.draw_result_detail) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks the views up in it.
        setContentView(R.layout.luckview_draw_result);
        setOnShowListener(this);
        initView();
    }

    /**
     * Static accessor the inner adapter uses to read the enclosing dialog's column count.
     */
    public static int getLineCount(DrawResultDia dia) {
        return dia.getLine();
    }

    class AwardViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public LowMemImageView imageView;
        public TextView textView;

        /**
         * Looks up the image and text views once per inflated item.
         */
        public AwardViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = (LowMemImageView) itemView
                    .findViewById(R.id.item_img);
            textView = (TextView) itemView
                    .findViewById(R.id.item_text);
        }
    }

    private class AwardAdapter extends RecyclerView.Adapter{
        public ArrayList<LuckyView.AwardInfo> data;

        public void setData( ArrayList<LuckyView.AwardInfo> data  ){
            this.data = data;
        }

        @Override
        public int getItemCount() {
            return (data != null)  ? data.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Null holders, data or entries are skipped, which leaves the recycled view's previous
            // content in place.
            if( holder == null || data == null || data.get(position) == null  )
                return;
            LuckyView.AwardInfo info = data.get(position);
            AwardViewHolder viewHolder = (AwardViewHolder)holder;
            if (info != null) {
                viewHolder.imageView.displayImage(info.imageUrl, R.drawable.gift);
                // The caption is the value prefixed with X, so value 5 shows X5.
                viewHolder.textView.setText("X" + info.value);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // A single prize uses the one-column item layout; two or more prizes use the other
            // layout. Both are inflated with the application context and no parent.
            switch (getLineCount(DrawResultDia.this)){
                case 1:
                    holder = new AwardViewHolder(View.inflate(ApplicationDelegate.getApplication(), R.layout.item_pet_uplevel_draw_result_1, null));
                    break;
                default:
                    holder = new AwardViewHolder(View.inflate(ApplicationDelegate.getApplication(), R.layout.item_pet_uplevel_draw_result_3, null));
                    break;
            }

            return holder;
        }
    }


}
