/*
 * Bottom dialog that shows a paged grid of audio emotions with a row of page indicators below it.
 * The base constructor calls initView, which inflates the layout, finds the views and sizes the
 * window to full width and 224 dp high. showEmotions runs later with the loaded items. It hides
 * the progress bar and then either shows the empty text or builds the grid adapter, the paging
 * layout, the snap helper and the indicator. The grid adapter receives the listener given to the
 * constructor.
 */
package live.emotion;

import android.content.Context;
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

import app.net.callback.DensityUtil;
import app.live.request.ApiResult;
import app.live.request.OnResultListener;

import com.app.live.activity.PagerGridLayoutManager;
import com.app.live.activity.PagerGridSnapHelper;
import com.app.live.activity.adapter.AudioEmotionAdapter;
import com.app.live.activity.adapter.EmotionPageIndexAdapter;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;

import java.util.List;

public class AudioEmotionDialog extends BaseEmotionDialog {

    public RecyclerView emotionList;
    public RecyclerView indicatorList;
    public TextView emptyView;
    public ProgressBar progressBar;

    public AudioEmotionAdapter adapter;
    public EmotionPageIndexAdapter indexAdapter;

    public OnResultListener callback;

    public AudioEmotionDialog(@NonNull Context context, OnResultListener callback) {
        super(context);
        // initView has already run inside the super constructor at this point, so initView must
        // not read callback. Only showEmotions, called later, sees it.
        this.callback = callback;
    }


    @SuppressWarnings("RedundantCast")
    @Override
    public void initView() {
        setContentView(R.layout.dialog_audio_emotion);
        // Hook that runs after the layout is inflated and before views are looked up; the base
        // implementation does nothing.
        onPrepare(getContext());

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        emotionList = (RecyclerView) findViewById(R.id.rv_emotions);
        indicatorList = (RecyclerView) findViewById(R.id.rv_indicator);
        emptyView = (TextView) findViewById(R.id.tv_no_emotion);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // set layout params
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 224 dp is converted to pixels for the current screen density.
        lp.height = DensityUtil.dpToPx(224.0F);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bonus_dialog_anim);
    }

    public void showEmotions(List<ApiResult> items) {
        progressBar.setVisibility(View.GONE);

        // For an empty list, only the empty text is shown; the progress bar is hidden in both
        // cases.
        if (CommonsSDK.isCollectionEmpty(items)) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        emptyView.setVisibility(View.GONE);

        // init emotion list
        adapter = new AudioEmotionAdapter(callback);
        indexAdapter = new EmotionPageIndexAdapter();

        emotionList.setAdapter(adapter);
        PagerGridLayoutManager layoutManager =
                new PagerGridLayoutManager(2, 5, 1);
        emotionList.setLayoutManager(layoutManager);

        layoutManager.setOnPageChangeListener(new PagerGridLayoutManager.PageChangeListener() {
            @Override
            public void onPageSelected(int pageIndex) {
                // The listener reads the indexAdapter field each time it fires, so it drives the
                // adapter assigned further down, the one attached to indicatorList.
                indexAdapter.selectPage(pageIndex);
            }

            @Override
            public void onPageReleased(int i) {

            }
        });

        adapter.setEmotions(items);
        adapter.notifyDataSetChanged();

        // add snap helper, so the list scrolls page by page
        PagerGridSnapHelper snapHelper = new PagerGridSnapHelper();
        // Removes any fling listener left from an earlier showEmotions call, so the new snap
        // helper is the only one attached.
        emotionList.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(emotionList);

        // init page indexer
        indexAdapter = new EmotionPageIndexAdapter();
        // Indicator pages are derived from the item count, so they must be rebuilt whenever the
        // items change.
        indexAdapter.buildPages(10, items.size());
        indicatorList.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        indicatorList.setAdapter(indexAdapter);
        indexAdapter.notifyDataSetChanged();
    }
}
