package sdk.client.callback;

import com.app.livesdk.CalvaTraClient;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.lvvideo.chat.wordcheck.WordChecker;

/**
 * Reloads the sensitive-word base (CalvaTraClient.refreshWordChecker); a failure is logged.
 */
public class WordCheckerRefreshTask implements Runnable {

    private final CalvaTraClient client;

    public WordCheckerRefreshTask(CalvaTraClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        try {
            WordChecker.getInstance().reloadWordBase();
        } catch (Exception e) {
            LogHelper.d("LetterChatAct", "WordChecker reloadWordBase,error: ");
            e.printStackTrace();
        }
    }
}
