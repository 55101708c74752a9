/*
 * Gates an action on login: when no user session is logged in, it either shows a login dialog or
 * starts the login flow, depending on a config flag.
 */
package app.login;

import android.app.Dialog;
import android.content.Context;

import com.app.authorize.LoginInDialog;
import com.app.util.configManager.LVConfigManager;

import app.context.AppState;
import app.user.session.UserSession;

public class LoginPrompt {
    public static boolean showLoginPromptOrLogin(Context context) {
        if (!UserSession.getInstance().isLoggedIn()) {
            if(LVConfigManager.configEnable.is_show_login_prompt){
                Dialog dialog = createLoginDialog(context);
                dialog.show();
            } else {
                AppState.getActions().startLogin(AppState.getApplication(), 2, 8);
            }
            // True means the user was not logged in and a dialog or login flow was started; false
            // means already logged in.
            return true;
        }
        // If the user is logged in, return false
        return false;
    }

    public static Dialog createLoginDialog(Context context) {
        return new LoginInDialog(context);
    }
}
