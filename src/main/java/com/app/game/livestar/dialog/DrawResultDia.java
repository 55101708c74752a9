/*
 * Shows the outcome of a draw in a dialog, either as a grid of awards or as an empty-state image.
 * Callers assign the public awards list before showing the dialog. onCreate inflates the layout,
 * registers the dialog as its own show listener and wires the views in initView. On each show,
 * onShow picks between the empty view and the grid, sizing the grid with getLine. The inner
 * AwardAdapter picks a one-column or multi-column item layout from the same getLine and binds each
 * award's image and count. Every button only dismisses the dialog.
 */
package com.app.game.livestar.dialog;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.game.livestar.LuckyView;
import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.live.security.util.MemoryDialog;

import java.util.ArrayList;

public class DrawResultDia extends MemoryDialog implements View.OnClickListener, DialogInterface.OnShowListener {

    /**
     * Read in onShow and getLine; the adapter keeps the same list reference rather than a copy of
     * it.
     */
    public ArrayList<LuckyView.AwardInfo> awards;
    public ImageView emptyImage;
    public TextView contentText;
    public View luckIcon;
    public TextView okButton;
    public TextView detailButton;
    public RecyclerView listView;

    protected DrawResultDia() {
        super(null);
    }

    /**
     * Used by AwardAdapter.onCreateViewHolder to choose the item layout from the outer dialog's
     * column count.
     */
    public static int getLineOf(DrawResultDia dia) {
        return dia.getLine();
    }

    /** Number of grid columns for the award list: 0 without data, otherwise 1, 2 or 3. */
    public final int getLine() {
        // A non-null but empty list falls to the final branch and gives 3; onShow avoids this by
        // showing the empty view first. Example: 5 awards give 3 columns, 2 awards give 2.
        int line = 0;
        if (this.awards != null) {
            if (this.awards.size() == 1) {
                line = 1;
            } else if (this.awards.size() == 2) {
                line = 2;
            } else {
                line = 3;
            }
        }
        return line;
    }


    /**
     * Must run after setContentView, because findViewById resolves against the inflated layout;
     * onCreate calls it in that order.
     */
    public final void initView() {
        findViewById(R.id.btn_close).setOnClickListener(this);
        emptyImage = (ImageView) findViewById(R.id.result_novalue_image);
        contentText = (TextView) findViewById(R.id.result_content);
        luckIcon = findViewById(R.id.luck_icon);
        okButton = (TextView) findViewById(R.id.draw_result_ok);
        detailButton = (TextView) findViewById(R.id.draw_result_detail);

        // setFlags replaces every paint flag with underline alone, so anti-aliasing is turned back
        // on in the next line.
        detailButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        detailButton.getPaint().setAntiAlias(true);
        listView = (RecyclerView) findViewById(R.id.draw_result_list);


        okButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);

        // The detail button gets a click listener but starts hidden, so its branch in onClick only
        // runs if it is made visible.
        detailButton.setVisibility(View.GONE);
    }


    /**
     * Used when awards is null or empty; it hides the icon, list and text so only the empty image
     * remains.
     */
    public final void  showEmptyView(){
        emptyImage.setVisibility(View.VISIBLE);
        luckIcon.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        contentText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Close and OK both just dismiss; the detail branch also dismisses and does nothing else.
        if (id == R.id.btn_close || id == R.id.draw_result_ok) {
            dismiss();
        } else if (id == R.id.draw_result_detail) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.luckview_draw_result);
        // onShow fires on every show, so the views are rebuilt from the current awards each time
        // the dialog appears.
        setOnShowListener(this);
        initView();
    }

    class AwardViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public LowMemImageView imageView;
        public TextView textView;

        public AwardViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = (LowMemImageView) itemView.findViewById(R.id.item_img);
            textView = (TextView) itemView.findViewById(R.id.item_text);
        }
    }

    private class AwardAdapter extends RecyclerView.Adapter {


        public ArrayList<LuckyView.AwardInfo> awards;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A single award uses the one-column item layout; two or more, including the
            // two-column case, use the "_3" layout. Views are inflated without a parent, using the
            // application context.
            if (getLineOf(DrawResultDia.this) == 1) {
                return new AwardViewHolder(
                        View.inflate(ApplicationDelegate.getApplication(), R.layout.item_pet_uplevel_draw_result_1, null));
            }
            return new AwardViewHolder(View.inflate(ApplicationDelegate.getApplication(), R.layout.item_pet_uplevel_draw_result_3, null));
        }


        public void setData(ArrayList<LuckyView.AwardInfo> awards) {
            this.awards = awards;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Skips binding when the holder, the list or the element at this position is null.
            if (viewHolder == null || awards == null || awards.get(position) == null)
                return;
            LuckyView.AwardInfo award = awards.get(position);
            AwardViewHolder holder = (AwardViewHolder) viewHolder;
            if (award != null) {
                holder.imageView.displayImage(award.img, R.drawable.gift);
                // The count is shown with an "X" prefix, so a value of 5 displays as "X5";
                // R.drawable.gift is passed along with the image URL.
                holder.textView.setText("X" + award.value);
            }
        }

        @Override
        public int getItemCount() {
            return awards != null ? awards.size() : 0;
        }

    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (this.awards == null || this.awards.size() <= 0) {
            showEmptyView();
            return;
        }

        // Counts awards of type 9. For example, 3 of 3 such awards make allIsEmpty true and select
        // market_lottery_none; 2 of 3 keep the draw title text.
        int emptyCount = 0;
        for (LuckyView.AwardInfo award : awards) {
            if (award.type == 9) {
                emptyCount++;
            }
        }
        boolean allIsEmpty = emptyCount != 0 && emptyCount == this.awards.size();
        emptyImage.setVisibility(View.GONE);
        luckIcon.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.VISIBLE);
        AwardAdapter awardAdapter = new AwardAdapter();
        awardAdapter.setData(awards);
        // getLine is at least 1 here, since the empty case returned earlier.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), getLine());
        listView.setAdapter(awardAdapter);
        listView.setLayoutManager(gridLayoutManager);
        contentText.setText(allIsEmpty ? R.string.market_lottery_none : R.string.dia_pokemon_draw10_resut_title);
    }
}
