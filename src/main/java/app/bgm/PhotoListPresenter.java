/*
 * Fetches sticker pages of 50 through StickerListRequest and gathers them in one list that is
 * handed to the page view's adapter; it also fetches single images, rescaled to a width of 400,
 * for a bitmap view. loadPage either restarts at page 1 or advances one page. requestPage tags
 * each request with its page number, and the result callback posts it to a Handler, which drops
 * replies for any other page. The loading flag, the page counter and the item list are shared by
 * these steps, and results that arrive while no view is set are discarded.
 */
package app.bgm;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.app.common.http.HttpManager;
import com.app.live.utils.ImageUtils;
import com.ralviria.recordlib.service.model.base.WrapBitmap;

import app.elvara.ui.ElvaraListAdapter;
import app.config.AppDiagnostics;
import app.config.ThrowableHolder;
import app.live.request.StickerListRequest;
import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads sticker pages into a shared list for a ElvaraListAdapter, and loads single images scaled
 * for a BitmapView.
 */
public class PhotoListPresenter {

    private BitmapView bitmapView; // 图片展示View
    private StickerListRequest loader;  //  请求
    private List<StickerListRequest.Sticker> items; // items
    /**
     * Starts at 0; resetAndLoad sets it to 1 and nextPage increments it before requesting, so it
     * always names the page most recently asked for.
     */
    private int page; // 当前是第几页数据
    private PageView view;
    /**
     * Taken from the view in setView; after each successful page it receives the whole items list,
     * not just the new stickers.
     */
    private ElvaraListAdapter pageData; // adapter
    private boolean loading; // 是否加载中
    /**
     * Built with the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that constructs the presenter.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A reply for a page other than the current one is stale and ignored.
            if (msg.arg1 != PhotoListPresenter.this.page) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    // The flag is cleared before the early returns below so a later request is
                    // not blocked.
                    loading = false;
                    if (view != null) {
                        view.onLoadFinished();
                    }
                    Object obj = msg.obj;
                    if (obj == null) {
                        return;
                    }
                    // Shadows the page field: from here on, page is the reply, and the counter is
                    // reached as PhotoListPresenter.this.page.
                    StickerListRequest.StickerPage page = (StickerListRequest.StickerPage) obj;
                    if (view == null || view.isFinished()) {
                        return;
                    }
                    if (items == null) {
                        items = new ArrayList<StickerListRequest.Sticker>();
                    }
                    // A first-page reply replaces the list instead of appending to it, so a reset
                    // does not leave old stickers behind.
                    if (PhotoListPresenter.this.page == 1) {
                        items.clear();
                    }
                    if (view != null) {
                        // Content or empty state follows whether the list holds stickers, not
                        // hasNext.
                        if (!items.isEmpty() || (page.stickers != null && !page.stickers.isEmpty())) {
                            view.showContent();
                        } else {
                            view.showEmpty();
                        }
                    }
                    if (page.stickers != null) {
                        // Later pages append; the adapter gets the same list instance each time
                        // and is told that the whole data set changed.
                        items.addAll(page.stickers);
                        if (pageData != null) {
                            pageData.setItems(items);
                            pageData.notifyDataSetChanged();
                        }
                    }
                    break;
                }

                // Failure ends the loading state and steps the page counter back; items keep
                // their current contents.
                case 2: {
                    loading = false;
                    // The counter never drops below 1. For example, a failed page 3 leaves it at
                    // 2, so the next nextPage asks for page 3 again, while a failed page 1 is
                    // simply retried as page 1.
                    if (PhotoListPresenter.this.page > 1) {
                        PhotoListPresenter.this.page--;
                    }
                    if (view != null) {
                        view.onLoadFinished();
                    }
                    break;
                }
            }
        }
    };

    /**
     * set display bitmap view
     *
     */
    public void setBitmapView(BitmapView bitmapView) {
        this.bitmapView = bitmapView;
    }

    public void setView(PageView view) {
        this.view = view;
        // The view must not be null here, because its adapter is read and cached at once.
        this.pageData = view.getPageData();
    }

    /**
     * Cancels only while a request is in flight, using the id of the last loader built; it does
     * not clear loading itself.
     */
    public void cancelLoad() {
        if (loading) {
            HttpManager.getInstance().cancel(loader.getId());
        }
    }

    /**
     * Does nothing for an empty url or a missing page view; url and index are attached to the
     * resulting WrapBitmap.
     */
    public void loadImage(final String url, final int index) {
        if (TextUtils.isEmpty(url)) return;
        if (view == null) return;
        view.showProgress();
        if (bitmapView == null) return;
        bitmapView.showLoading();
        AppDiagnostics.loadImageWithCallback(url, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (bitmapView != null) {
                    if (loadedImage != null) {
                        int w = 400;
                        // Scales to a fixed width of 400 and keeps the aspect ratio; a 1200x900
                        // image gives h = 900 * 400 / 1200 = 300.
                        int h = (int) (loadedImage.getHeight() * (w * 1.0f) / loadedImage.getWidth());
                        loadedImage = Bitmap.createScaledBitmap(loadedImage, w, h, true);
                        WrapBitmap wrap = new WrapBitmap(loadedImage);
                        wrap.setUrl(url);
                        wrap.setIndex(index);
                        bitmapView.showBitmap(wrap);
                    }
                    // Loading is hidden whether or not a bitmap arrived.
                    bitmapView.hideLoading();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                if (bitmapView != null) {
                    bitmapView.hideLoading();
                }
            }
        });
    }
    private void nextPage() {
        // Ignored while a request is in flight, so the counter advances only once for each load
        // that has finished.
        if (loading) return;
        page ++;
        requestPage();
    }

    private void resetAndLoad() {
        // Cancels any request in flight and clears loading so that requestPage's guard does not
        // block the page-1 request; a late reply for an old page is then dropped by the handler's
        // page check, unless that old page was also page 1.
        cancelLoad();
        loading = false;
        page = 1;
        requestPage();
    }

    private void requestPage() {
        if (loading) return;
        loading = true;
        // Captured so that the reply carries the page it asked for, even if page changes before
        // the reply arrives.
        final int requested = page;
        // Asks for 50 stickers per page; any result code other than 1 counts as failure.
        loader = new StickerListRequest(page, 50, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object obj) {
                if (resultCode == 1) {
                    StickerListRequest.StickerPage page = (StickerListRequest.StickerPage) obj;
                    Message msg = Message.obtain();
                    msg.obj = page;
                    msg.what = 1;
                    msg.arg1 = requested;
                    handler.sendMessage(msg);
                } else {
                    // Message.obtain sets what to 2 and arg1 to the requested page.
                    handler.sendMessage(Message.obtain(handler, 2, requested, 0));
                }
            }
        });
        HttpManager.getInstance().send(loader);
    }

    public void loadPage(boolean reset) {
        if (reset) {
            resetAndLoad();
        } else {
            nextPage();
        }
    }

    public List<StickerListRequest.Sticker> getItems() {
        return items;
    }

    /**
     * Drops the list entirely; the next successful page creates a new one.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
            items = null;
        }
    }

    /**
     * Called from the handler's thread; once isFinished returns true, replies still end the
     * loading state but their stickers are discarded.
     */
    public interface PageView {
        void showProgress();
        void showEmpty();
        void onLoadFinished();
        void showContent();
        boolean isFinished();
        ElvaraListAdapter getPageData();
    }

    public interface BitmapView {
        /**
         * 准备显示图片
         */
        boolean showLoading();
        /**
         * 有新图片了
         */
        void showBitmap(WrapBitmap bitmap);
        /**
         * 停止显示加载条
         */
        boolean hideLoading();
    }

}
