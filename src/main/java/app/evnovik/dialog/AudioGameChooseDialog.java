/*
 * A bottom dialog that lists audio games in a horizontal row. onCreate sets the layout, initView
 * binds the views and sizes the window, and initData then asks the server for games using the
 * stored game id. The reply is handled on the main thread: a successful response fills the
 * adapter, and anything else shows the empty text.
 */
package app.evnovik.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ManagedDialog;
import app.evnovik.request2.EvnoVikUtil;
import app.evnovik.result.GameNotice;
import app.global.AudioGameRequest;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;

import com.app.game.evnovik.adapter.AudioGameChooseAdapter;
import com.app.livesdk.R;

import java.util.ArrayList;

public class AudioGameChooseDialog extends ManagedDialog {
    private String gameId;
    private Context context;
    private RecyclerView gameListView;
    private TextView emptyView;
    private ProgressBar progressBar;

    private AudioGameChooseAdapter adapter;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Uses the game-choose style; gameId is sent with the audio game request, and context builds
     * the layout manager and adapter.
     */
    public AudioGameChooseDialog(@NonNull Context context, String gameId) {
        super(context, R.style.dialog_game_choose);
        this.gameId = gameId;
        this.context = context;
    }

    /**
     * This form stores neither gameId nor context, so both fields stay null.
     */
    public AudioGameChooseDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    private void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after setContentView, because the views are looked up in that layout.
     */
    private void initView() {
        gameListView = findViewById(R.id.game_list_rv);
        emptyView = findViewById(R.id.empty_list_tv);
        progressBar = findViewById(R.id.progress_bar);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        gameListView.setLayoutManager(linearLayoutManager);
        adapter = new AudioGameChooseAdapter(context);
        gameListView.setAdapter(adapter);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Pins the window to the bottom at full width and 170 dp tall, with the bonus dialog's
        // enter and exit animation.
        Window w = getWindow();
        w.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = w.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DensityUtil.dipToPx(170.0F);
        w.setAttributes(params);
        w.setWindowAnimations(R.style.bonus_dialog_anim);
    }

    private void initData() {
        showProgress();
        EvnoVikUtil.requestAudioGame(gameId, true, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                // Results are posted to the main looper so the views are only touched on the UI
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the dialog was dismissed before the reply came, the result is
                        // dropped.
                        if (!isShowing()) {
                            return;
                        }
                        hideProgress();
                        boolean result = false;
                        // Only code 1 carrying an AudioGameResponse counts as success; an empty
                        // games list still takes this path, so the empty text is not shown for it.
                        if (code == 1) {
                            if (data instanceof AudioGameRequest.AudioGameResponse) {
                                AudioGameRequest.AudioGameResponse response = (AudioGameRequest.AudioGameResponse) data;
                                showGames(response.games);
                                result = true;
                            }
                        }
                        if (!result) {
                            showEmpty();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views, and initData needs the
        // adapter that initView creates.
        setContentView(R.layout.dialog_audio_game_support);
        initView();
        initData();
    }

    private void showGames(ArrayList<GameNotice> games) {
        // show games
        if (adapter != null) {
            // The listener is read here, so one set after the games have loaded does not reach the
            // adapter until showGames runs again.
            adapter.setListener(listener);
            adapter.setData(games);
            adapter.notifyDataSetChanged();
        }
    }

    private OnGameChosenListener listener;
    public void setListener(OnGameChosenListener listener) {
        this.listener = listener;
    }

    public interface OnGameChosenListener {
        void onGameChosen(GameNotice game);
        void onGameDeselected(GameNotice game);
    }

}
