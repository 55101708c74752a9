/*
 * Shows a dialog of how many shards of one gift the user holds against how many a merge needs, and
 * either merges them or sends the user to spin for more. The constructor copies the count, limit,
 * image, name and id out of a GiftBagV2. show builds the dialog once, initView binds its views,
 * and updateView renders the current count. A full count sends a MergeShredMessage whose result is
 * posted through mHandler and, on success, lowers the count and re-renders; otherwise the dialog
 * closes and the callback's onSpinRequested runs. mDialog is cleared on dismiss so show can be
 * called again.
 */
package com.torrovex.lvvideo.chat.gift.bag;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftBagV2;
import com.live.security.util.MemoryDialog;

public class FragmentCompundDialog implements View.OnClickListener {


    public TextView mText1 ;
    public TextView mText2 ;
    public ProgressBar mProgressBar ;
    public LowMemImageView img ;
    public View back ;
    public TextView progressText ;
    public TextView doButton ;

    /**
     * Both stay 0 when the bag or its gift is null; then isFull becomes true because 0 >= 0.
     */
    public int count = 0 ;
    public int maxCount = 0 ;
    public boolean isFull = false ;
    public String giftImg ;

    public String giftName ;
    public String giftId ;

    public Context mContext ;
    public MemoryDialog mDialog ;
    public OnGiftMergeCallBack mCallBack ;
    /**
     * Supplied by the caller; the merge result is posted to it so views are only touched where it
     * runs.
     */
    public Handler mHandler ;

    public FragmentCompundDialog(Context context, GiftBagV2 bag , Handler handler ,OnGiftMergeCallBack callBack ){
        mContext = context ;
        mCallBack = callBack ;
        mHandler = handler ;
        if ( bag != null ){
            count = bag.getCnt() ;
        }
        if ( bag != null && bag.getGift() != null ){
            maxCount = bag.getGift().getMaxCount() ;
            giftImg = bag.getGift().getGiftImage() ;
            giftName = bag.getGift().getName() ;
            giftId = bag.getGift().getId() ;
        }
    }

    /**
     * Needs initView to have run, since it writes to the bound view fields; it also recomputes
     * isFull, which onClick reads.
     */
    public final void updateView(){

        isFull = count >= maxCount ;

        img.displayImage( giftImg , 0 );
        // The image is dimmed to half opacity until enough shards are held.
        img.setAlpha( count >= maxCount ? 1f:0.5f );
        mText1.setText( giftName );
        // Example: count 1500 and maxCount 2000 give "1 K/2000".
        progressText.setText( formatCount(count) + "/"+maxCount );
        mProgressBar.setMax( maxCount );
        mProgressBar.setProgress( count );
        doButton.setText( isFull ? R.string.fragment_dialog_merge:R.string.fragment_dialog_spin );
        if ( isFull ){
            mText2.setText( ApplicationDelegate.getApplication().getString( R.string.fragment_dialog_text_full , giftName ));
        }else{
            // The lack string takes four arguments: held count, gift name, required count, gift
            // name again.
            mText2.setText( ApplicationDelegate.getApplication().getString( R.string.fragment_dialog_text_lack , ""+count , giftName , ""+maxCount , giftName ));
        }

    }

    /**
     * Requires mDialog to exist with its content view already set, as show does before calling
     * this.
     */
    public final void initView(){

        back = mDialog.findViewById( R.id.img_close );
        back.setOnClickListener( this );

        img = (LowMemImageView) mDialog.findViewById( R.id.img_gift );
        progressText = (TextView) mDialog.findViewById( R.id.txt_progress );
        mProgressBar = (ProgressBar) mDialog.findViewById( R.id.progress_count );
        mText1 = (TextView) mDialog.findViewById( R.id.txt_1 );
        mText2 = (TextView) mDialog.findViewById( R.id.txt_2 );
        doButton = (TextView) mDialog.findViewById( R.id.txt_do );
        doButton.setOnClickListener( this );

    }

    /**
     * Example: count 25 and maxCount 10 become 15 on success, which is still full, so the button
     * keeps the merge label.
     */
    public final void sendMergeRequest(){

        MergeShredMessage msg = new MergeShredMessage( giftId , new AsyncActionCallback() {
            @Override
            public void onResult(final int result, Object objParam) {
                // 回到主线程刷新UI
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // MergeShredMessage reports 1 only for a response with status 200;
                        // everything else arrives as 2.
                        if ( result == 1 ) {
                            count = count - maxCount ;
                            updateView();
                        }else{
                            // Replaces the "merging" label set in onClick, so the user can retry.
                            doButton.setText( R.string.fragment_dialog_merge );
                        }
                    }
                });
            }
        });

        HttpManager.getInstance().send(msg);

    }

    @Override
    public void onClick(View v) {

        int id = v.getId() ;
        if ( id == R.id.txt_do ){
            // Uses isFull from the last updateView rather than rechecking the count.
            if ( isFull ){
                doButton.setText( R.string.fragment_dialog_merging );
                sendMergeRequest();
            }else{
                // The dialog is dismissed before the callback runs, so the callback starts with
                // this dialog already closed.
                mDialog.dismiss();
                mCallBack.onSpinRequested();
            }
        }else if ( id == R.id.img_close ){
            mDialog.dismiss();
        }

    }

    /**
     * Integer division truncates, so 1999 shows as "1 K"; counts below 1000, including negatives,
     * print as is.
     */
    public final String formatCount( int count ){
        if ( count < 1000 ){
            return  "" + count;
        }else{
            return ( count / 1000 ) + " K" ;
        }
    }

    /**
     * 显示合成礼物弹窗
     */
    public void show(){

        // Prevents a second dialog while one is still showing.
        if ( mDialog != null ){
            return ;
        }

        mDialog = new MemoryDialog( mContext ,  R.style.cashDialogStyle );
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_fragment_compound);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = DimenUtils.dp2px(288);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Clearing the field here lets a later show call build a fresh dialog.
        mDialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialog = null ;
            }
        });
        // Touching outside does not close the dialog; a cancel (such as Back) is routed to dismiss
        // and also clears mDialog.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                if(dialog != null) {
                    dialog.dismiss();
                    mDialog = null;
                }
            }
        });

        // Views must be bound before they are filled, and filled before the dialog appears.
        initView();
        updateView();
        mDialog.show();

    }

    /**
     * 碎片不足时点击按钮的回调
     */
    public static interface  OnGiftMergeCallBack{
        public void onSpinRequested();
    }

}
