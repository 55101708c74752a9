package internal.app.user.login.development;

import com.app.common.common.AsyncActionCallback;
import com.app.user.login.development.LoginGetTokenWrapper;

/**
 * Answer of the token-binding request: parsed by the wrapper, a token goes to the listener,
 * anything else is reported as a failure.
 */
public class BindingTokenCallback implements AsyncActionCallback {
    public final LoginGetTokenWrapper wrapper;
    public final LoginGetTokenWrapper.OnBindingTokenListener listener;

    public BindingTokenCallback(LoginGetTokenWrapper wrapper, LoginGetTokenWrapper.OnBindingTokenListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public void onResult(int result, Object userData) {
        LoginGetTokenWrapper.MsgResultInfo info = wrapper.parseTokenResult(userData, result);
        if (listener == null) {
            return;
        }
        if (info.result == 1) {
            listener.onTokenReceived(info.token, info.userId, info.openId);
        } else {
            listener.onRequestFail(String.valueOf(userData));
        }
    }
}
