/*
 * Builds the check-in reward dialog: an untitled, centered, wrap-content window showing the
 * experience and coins gained and the streak day, with a main button and an optional link to the
 * level page. The from code picks the main button text and whether the link shows. Each click
 * reports a kewl_task_click event with the user id and a kid value before dismissing, and the link
 * also opens the level page. The factory returns the dialog without showing it.
 */
package com.cmcm.user.checkin.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.livesdk.R;
import com.cmcm.user.LevelActivity;
import com.cmcm.user.account.AccountManager;

public class CoinExpDialog extends CheckInBaseDialog {
    public CoinExpDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Builds the check-in reward dialog; the caller shows it.
     */
    public static Dialog showCoinExpDialog(final Context context, int check_days, final int exp_num, final int coin_num, final int from) {
        // A null context returns null, so callers must check the result before calling show.
        if (context == null) {
            return null;
        }        
        final CoinExpDialog m_dialog = new CoinExpDialog(context, R.style.TransparentBgDialog);
        // The no-title feature must be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_dialog.setCanceledOnTouchOutside(false);
        m_dialog.setContentView(R.layout.dialog_coin_exp);
        Window window = m_dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Zero offsets together with CENTER gravity keep the window in the exact middle of the
        // screen.
        params.x = 0;
        params.y = 0;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        ViewGroup layout_exp = (ViewGroup) m_dialog.findViewById(R.id.layout_exp);
        TextView txt_exp = (TextView) m_dialog.findViewById(R.id.txt_exp);
        // A zero amount leaves the row at the layout's own visibility; for example exp_num 20
        // shows the row with "+20".
        if(exp_num != 0){
            layout_exp.setVisibility(View.VISIBLE);        
            txt_exp.setText("+"+exp_num);        
        }
        
        ViewGroup layout_coins = (ViewGroup) m_dialog.findViewById(R.id.layout_coins);
        TextView txt_coins = (TextView) m_dialog.findViewById(R.id.txt_coins);
        if(coin_num != 0){
            layout_coins.setVisibility(View.VISIBLE);
            txt_coins.setText("+"+coin_num);    
        }
        
        TextView txt_day = (TextView) m_dialog.findViewById(R.id.txt_day);
        // For example check_days 3 shows "DAY 3".
        txt_day.setText("DAY "+check_days);
        
        
        TextView txt_next = (TextView) m_dialog.findViewById(R.id.txt_next);
        TextView txt_bottom_level = (TextView) m_dialog.findViewById(R.id.txt_bottom_level);
        txt_bottom_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // kid 3 marks a click on the level link, which closes the dialog before opening
                // the level page with source 7.
                new BaseTracerImpl("kewl_task_click").putString("userid2", AccountManager.getInstance().getUid()).putInt("kid", 3).report();
                m_dialog.dismiss();
                LevelActivity.openLevelPage(context, (byte) 7);
            }
        });
        // from 3 gives OK plus the link, 1 gives OK without it, 2 gives the watch-broadcasts text
        // plus the link; any other value keeps the layout's default text and visibility.
        if(from == 3){
            txt_next.setText(R.string.ok);
            txt_bottom_level.setVisibility(View.VISIBLE);
        }else if(from == 1){
            txt_next.setText(R.string.ok);
            txt_bottom_level.setVisibility(View.GONE);
        }else if(from == 2){
            txt_next.setText(R.string.watch_broadcasts);
            txt_bottom_level.setVisibility(View.VISIBLE);
        }
        txt_next.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // kid 1 is reported only for from 2; every other from value, including 1 and 3,
                // reports kid 2.
                if(from == 2){
                    new BaseTracerImpl("kewl_task_click").putString("userid2", AccountManager.getInstance().getUid()).putInt("kid", 1).report();
                }else{
                    new BaseTracerImpl("kewl_task_click").putString("userid2", AccountManager.getInstance().getUid()).putInt("kid", 2).report();
                }
                // The isShowing check skips dismiss when the dialog is not on screen.
                if(m_dialog.isShowing()){
                    m_dialog.dismiss();
                }
                
            }
        });
        
        return m_dialog;
    }
}
