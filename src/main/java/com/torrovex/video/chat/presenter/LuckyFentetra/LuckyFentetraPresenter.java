/*
 * Shows a lucky fentetra panel in the live room as one of two fragments in a single container: a
 * native fentetra fragment or an H5 page. attach() finds the container only for watch and
 * audio-watch rooms, so in every other room type the show and remove calls return early.
 * showFentetra() adds the native fragment, and its link callback swaps it for the H5 page. An H5
 * error swaps back to the native fentetra for the same plate. The container's visibility is the
 * showing state: it is set VISIBLE on each add and GONE on each remove.
 */
package com.torrovex.video.chat.presenter.LuckyFentetra;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.live.chat.ui.ChatRoomView;
import app.live.chat.ui.PageLifecycleHelper;
import app.user.session.UserSession;

import com.app.game.luckyturnplate.fragment.LuckyFentetraFragment;
import com.app.game.luckyturnplate.fragment.LuckyFentetraH5Fragment;
import com.app.livesdk.R;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.torrovex.video.chat.presenter.common.LiveType;

/**
 * The native fentetra and its H5 page share one container and one fragment tag; each add path
 * removes the other fragment first.
 */
public class LuckyFentetraPresenter implements ILuckyFentetraPresenter {

    /**
     * Set in attach(); showFentetra and addH5Fragment call into it before any null check, so
     * attach must run first.
     */
    public ChatRoomView liveContext;
    /**
     * Stays null unless attach() ran for a watch-type room, and the null checks below then make
     * every panel operation a no-op.
     */
    public ViewGroup container;
    /**
     * Non-null only while the native fentetra is added; it is cleared on removal so a later remove
     * does nothing.
     */
    public LuckyFentetraFragment fentetraFragment;
    public LuckyFentetraH5Fragment h5Fragment;
    public View rootView;

    /**
     * Returns true whenever the panel is visible, but only a manual call releases it. A manual
     * call during a spin still returns true and leaves the panel up, because
     * removeFentetraFragment skips a spinning fentetra.
     */
    @Override
    public boolean hideIfShowing(boolean isManual) {
        if (isShowing()) {
            if (isManual) {
                release();
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean isShowing() {
        // Visibility decides, not whether a fragment is present: a VISIBLE container with both
        // fragment fields null still counts as showing.
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    public final void removeFentetraFragment() {
        // A spinning fentetra is never removed, so the container stays visible and release()
        // during a spin leaves it on screen.
        if (container == null || fentetraFragment == null || fentetraFragment.isSpinning()) {
            return;
        }

        // Once the activity is gone the transaction is skipped and the fragment reference is kept,
        // not cleared.
        if (!liveContext.isActivityAlive()) {
            return;
        }
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        liveContext.getFragmentManager().beginTransaction().remove(fentetraFragment)
                .commitAllowingStateLoss();
        // Hiding the container is what makes isShowing() report false afterward.
        container.setVisibility(View.GONE);
        fentetraFragment = null;
    }

    public final void removeH5Fragment() {
        // Unlike the native fentetra, the H5 page has no spin guard and is removed whenever it
        // exists.
        if (container == null || h5Fragment == null || !liveContext.isActivityAlive()) {
            return;
        }

        liveContext.getFragmentManager().beginTransaction().remove(h5Fragment)
                .commitAllowingStateLoss();
        container.setVisibility(View.GONE);
        h5Fragment = null;
    }

    @Override
    public boolean attach(@NonNull View rootView, ChatRoomView liveContext) {
        this.rootView = rootView;
        this.liveContext = liveContext;
        // Any other live type leaves container null.
        if (this.liveContext.getLiveType() == LiveType.WATCH_LIVE || this.liveContext.getLiveType() == LiveType.AUDIO_WATCH_LIVE) {
            this.container = rootView.findViewById(R.id.watchlive_lucky_fentetra_container);
        }
        return false;
    }

    /**
     * Called from the native fragment's link callback after that fragment is removed. The plate id
     * is passed through so an H5 error can reopen the same plate.
     */
    public final void addH5Fragment(final String plateId, String h5Link, String tid) {

        if (!liveContext.isActivityAlive()) {
            return;
        }

        if (container == null) {
            return;
        }

        container.setVisibility(View.VISIBLE);
        h5Fragment = LuckyFentetraH5Fragment.newInstance(h5Link, tid, liveContext.getLiveHostId(), plateId, new LuckyFentetraH5Fragment.H5Callback() {
            @Override
            public void onError() {
                //异常关闭h5界面再启动转盘界面
                removeH5Fragment();
                // On an H5 error, falls back to the native fentetra for the same plate.
                showFentetra(plateId);
            }

            @Override
            public void onFinish() {
                //h5 界面结束抽奖流程
                removeH5Fragment();
            }
        });
        // Uses the same container and "lucky_fentetra" tag as the native fentetra, so each path
        // removes the other fragment before adding its own.
        liveContext.getFragmentManager().beginTransaction().
                add(R.id.watchlive_lucky_fentetra_container, h5Fragment, "lucky_fentetra").
                commitAllowingStateLoss();

    }

    @Override
    public void showFentetra(final String plateId) {
        if (UserSession.getInstance().isMemberValid()) {
            LoginGuideDialog.showLoginGuide(liveContext.getActivity(), "");
            return;
        }
        if (!liveContext.isActivityAlive()) {
            return;
        }

        liveContext.hasNoLayer(true);

        // Drops any H5 page first so it is not left under the new fentetra.
        removeH5Fragment();

        if (container == null) {
            return;
        }

        // A spin in progress blocks reopening: a second call with another plate id during a spin
        // returns here, and the spinning fragment stays.
        if (fentetraFragment != null && fentetraFragment.isSpinning()) {
            return;
        }

        // Replaces any idle fentetra so that only one native fragment sits in the container.
        removeFentetraFragment();
        container.setVisibility(View.VISIBLE);

        fentetraFragment = LuckyFentetraFragment.newInstance(liveContext.getLiveHostId(),
                liveContext.getVid(), plateId);
        fentetraFragment.setListener(new LuckyFentetraFragment.FragmentCallback() {
            @Override
            public void onCode(int code) {
                // Passes the fragment's code straight to the room's recharge flow.
                liveContext.toRecharge(code);
            }

            @Override
            public void onOpenLink(String link, String tid) {
                // The native panel is removed first, then the H5 page is added into the same
                // container.
                removeFentetraFragment();
                addH5Fragment(plateId, link, tid);
            }

            @Override
            public void onClose() {
                removeFentetraFragment();
            }
        });
        liveContext.getFragmentManager().beginTransaction().
                add(R.id.watchlive_lucky_fentetra_container, fentetraFragment, "lucky_fentetra").
                commitAllowingStateLoss();
    }

    @Override
    public void release() {
        // Runs native first, then H5; a spinning native fentetra survives this, so the panel can
        // stay visible.
        removeFentetraFragment();
        removeH5Fragment();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Delegates to PageLifecycleHelper's default destroy with this presenter.
        PageLifecycleHelper.$default$destroy(this);
    }

}
