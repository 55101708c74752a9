/*
 * Shows two on/off switches for the current user and stores each one in AppPreferences under that
 * user's id. initView first wires both icons and then reads the two stored values and draws the
 * matching check icons. A tap on an icon flips its flag, saves it, redraws the icon and posts a
 * usage code through PostALGDataUtil. The flags are independent: boostOn goes to the
 * LetterBoostInviteDialogOpen setting and smallOn to the LetterBoostInviteDialogFloatingOpen one.
 * Callers open the screen with start.
 */
package com.app.live.boost.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.context.AppState;
import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import app.prefs.AppPreferences;
import app.user.session.UserSession;
import com.app.util.PostALGDataUtil;

public class BoostSwitchActivity extends BaseActivity {


    public ImageView leftImage;
    public ImageView boostSwitchImage;
    public ImageView smallSwitchImage;
    /**
     * boostOn and smallOn mirror the stored settings; the click handlers flip them and then write
     * them back, so they hold the value last saved.
     */
    public boolean boostOn;
    public boolean smallOn;

    /**
     * Both render methods map true to check_on and false to check_off; they change only the icon,
     * never the stored value.
     */
    public final void renderSmallIcon(boolean on){
        if (on) {
            smallSwitchImage.setImageResource(R.drawable.check_on);
        } else {
            smallSwitchImage.setImageResource(R.drawable.check_off);
        }
    }

    public final void renderBoostIcon(boolean on){
        if (on) {
            boostSwitchImage.setImageResource(R.drawable.check_on);
        } else {
            boostSwitchImage.setImageResource(R.drawable.check_off);
        }
    }

    public final void initView(){

        leftImage = findViewById(R.id.img_left);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        boostSwitchImage = findViewById(R.id.boost_switch_iv);
        boostSwitchImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Flipped first so the saved value, the icon and the posted code below all use the
                // new state.
                boostOn = !boostOn;
                AppPreferences.initInstance(AppState.getAppContext()).
                        setLetterBoostInviteDialogOpen(UserSession.getInstance().getUserId(),
                                boostOn);
                renderBoostIcon(boostOn);
                // Switching on and switching off post different codes, and the small switch below
                // uses its own pair.
                PostALGDataUtil.postLmFunction(boostOn ? 152808 : 152809);
            }
        });


        smallSwitchImage = findViewById(R.id.boost_switch_small_iv);
        smallSwitchImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                smallOn = !smallOn;
                AppPreferences.initInstance(AppState.getAppContext()).
                        setLetterBoostInviteDialogFloatingOpen(UserSession.getInstance().getUserId(),
                                smallOn);
                renderSmallIcon(smallOn);
                PostALGDataUtil.postLmFunction(smallOn ? 152810 : 152811);
            }
        });

        // Loaded from the preferences so the screen opens with the last state saved for this user
        // id.
        boostOn = AppPreferences.
                initInstance(AppState.getAppContext()).isLetterBoostInviteDialogOpen(UserSession.
                getInstance().getUserId());
        smallOn = AppPreferences.
                initInstance(AppState.getAppContext()).isLetterBoostInviteDialogFloatingOpen(UserSession.
                getInstance().getUserId());

        renderBoostIcon(boostOn);
        renderSmallIcon(smallOn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_boost_switch);
        initView();
    }

    /**
     * Does nothing when context is null; otherwise it builds the intent through getBaseIntent and
     * starts this activity.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = getBaseIntent(context, BoostSwitchActivity.class);

        context.startActivity(intent);
    }
}
