package live.chat.leaderboard.box.support;

import android.graphics.Bitmap;
import android.webkit.WebView;

import app.net22.SimpleWebViewClient;

import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.leaderboard.LeaderBoardBoxHistoryDialog;

/**
 * The box history page's listener: once a page starts, the web view takes the dialog's bottom
 * background (as the video room's history dialog does).
 */
public class HistoryWebListener extends SimpleWebViewClient {
    public final LeaderBoardBoxHistoryDialog dialog;

    public HistoryWebListener(LeaderBoardBoxHistoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        LeaderBoardBoxHistoryDialog.getWebView(dialog).setBackgroundResource(R.drawable.bg_dialog_webview_bottom);
    }
}
