/*
 * Base for emotion dialogs: the constructor applies a fixed style, then calls initView before any
 * subclass fields are assigned.
 */
package live.emotion;

import android.content.Context;

import androidx.annotation.NonNull;

import com.app.livesdk.R;

import app.dialog.ManagedDialog;

public abstract class BaseEmotionDialog extends ManagedDialog {

    public BaseEmotionDialog(@NonNull Context context) {
        super(context, R.style.dialog_game_choose);
        initView();
    }

    public abstract void initView();

    public void onPrepare(Context context) {

    }

}
