package sdk.client.callback;

import com.app.livesdk.CalvaTraClient;
import com.app.user.account.AccountInfo;

/**
 * The account-dependent set-up after CalvaTraClient.onLoginSuccess: live config, user settings,
 * sticker preload, then a word-base reload 5 s later.
 */
public class LoginSuccessTask implements Runnable {

    private final CalvaTraClient client;
    private final AccountInfo accountInfo;

    public LoginSuccessTask(CalvaTraClient client, AccountInfo accountInfo) {
        this.client = client;
        this.accountInfo = accountInfo;
    }

    @Override
    public void run() {
        client.initLiveConfig();
        client.queryUserSetting();
        client.stickerPreLoad();
        client.refreshWordChecker(5000);
    }
}
