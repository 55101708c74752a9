/*
 * Builds a centered reward dialog for a check-in day but does not show it. The dialog lists
 * experience and coin gains, offers a next button and optionally a level link. nextType chooses
 * the next button's label and whether the level link appears. Each click reports a task-click
 * analytics event, with kid 1, 2 or 3 telling which choice was made, before the dialog is
 * dismissed.
 */
package com.app.user.checkin.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.user.LevelActivity;
import app.user.session.UserSession;
import analytics.ClientEvent;
import analytics.EventBuilder;
import app.checkin.ui.base.CheckInBaseDialog;

public class CoinExpDialog extends CheckInBaseDialog {
    public CoinExpDialog(Context context, int themeResId) {
        super(context,  themeResId);
    }

    /**
     * Returns null when context is null. Otherwise it returns the configured dialog, and the
     * caller must call show().
     */
    public static Dialog createDialog(final Context context,
                                      int day,
                                      int exp,
                                      int coins   , final int nextType
   ) {
        if (context == null) {
            return null;
        }
        final CoinExpDialog dialog = new CoinExpDialog(context, R.style.TransparentBgDialog);
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not dismiss it, so only the buttons close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_coin_exp);
        Window window = dialog.getWindow();
        // Centers the window with zero offsets and sizes it to its content.
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.width =  WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        ViewGroup expLayout = (ViewGroup) dialog.findViewById(R.id.layout_exp);

        TextView expText = (TextView) dialog.findViewById(R.id.txt_exp);
        // Each row is made visible only for a nonzero amount, prefixed with "+", so exp 20 shows
        // "+20". A zero leaves the row as the layout declares it.
        if (exp != 0) {
            expLayout.setVisibility(View.VISIBLE);
            expText.setText("+" + exp);
        }
        ViewGroup coinsLayout = (ViewGroup) dialog.findViewById(R.id.layout_coins);
        TextView coinsText = (TextView) dialog.findViewById(R.id.txt_coins);
        if (coins != 0) {
            coinsLayout.setVisibility(View.VISIBLE);
            coinsText.setText("+" + coins);
        }
        ((TextView) dialog.findViewById(R.id.txt_day)).setText("DAY " +day);
        final TextView nextText=((TextView) dialog.findViewById(R.id.txt_next));
        TextView bottomLevelText=((TextView) dialog.findViewById(R.id.txt_bottom_level));
        // The level link reports kid 3, then dismisses the dialog before opening the level screen.
        bottomLevelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBuilder clientEvent =
                        new ClientEvent("kewl_task_click");
                clientEvent.putString("userid2", UserSession.getInstance().getUserId());
                clientEvent.putInt("kid", 3);
                clientEvent.report();
                dialog.dismiss();
                LevelActivity.openLevelAct(context, (byte) 7);
            }
        });
        // nextType 3 shows OK with the level link, 1 shows OK without it, and 2 shows the
        // watch-broadcasts label with the link. Other values keep the layout's own text and
        // visibility.
        if (nextType==3){
             nextText.setText(R.string.ok);
           bottomLevelText.setVisibility(View.VISIBLE);
        }else   if (nextType==1){
            nextText.setText(R.string.ok);
            bottomLevelText.setVisibility(View.GONE);
        }else if (nextType==2){
            nextText.setText(R.string.watch_broadcasts);
            bottomLevelText.setVisibility(View.VISIBLE);
        }

        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextType 2 reports kid 1, and every other value reports kid 2.
                if (nextType==2) {
                    EventBuilder clientEvent =
                            new ClientEvent("kewl_task_click");
                    clientEvent.putString("userid2", UserSession.getInstance().getUserId());
                    clientEvent.putInt("kid", 1);
                    clientEvent.report();
                }else{
                    EventBuilder clientEvent =
                            new ClientEvent("kewl_task_click");
                    clientEvent.putString("userid2", UserSession.getInstance().getUserId());
                    clientEvent.putInt("kid", 2);
                    clientEvent.report();
                }
                // Dismisses only if the dialog is still showing.
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

}
