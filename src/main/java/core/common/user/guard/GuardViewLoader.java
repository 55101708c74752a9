package core.common.user.guard;

import android.view.View;
import android.view.ViewGroup;

import com.app.livesdk.R;
import com.app.user.guardin.GuardStarView;
import com.app.user.guardin.message.GuardFansInfo;
import com.app.user.guardin.message.GuardInfos;
import com.app.user.guardin.message.GuardRequest;

import app.http.request.ResultCallback;
import app.net.callback.DensityUtil;

/**
 * Loads a host's star guard (the head of its guard rank list) into the guard area of a card: its
 * avatar in the area's GuardStarView, the empty frame while the host has none.
 */
public class GuardViewLoader {
    private final String uid;
    private final View guardLayout;

    public GuardViewLoader(String uid, View guardLayout) {
        this.uid = uid;
        this.guardLayout = guardLayout;
    }

    public void load() {
        GuardRequest.INSTANCE.rankList(uid, 1, 1, new ResultCallback<GuardInfos>() {
            @Override
            public void onResult(int code, GuardInfos infos) {
                final GuardFansInfo star = code == 1 && infos != null && infos.getHasStarGuard() ? infos.getStarGuard() : null;
                guardLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        bind(star);
                    }
                });
            }
        });
    }

    private void bind(GuardFansInfo star) {
        GuardStarView starView = findStarView(guardLayout);
        if (starView == null) {
            return;
        }
        if (star == null) {
            starView.showEmptyGuard();
        } else {
            starView.updateAvatar(DensityUtil.dpToPx(30f), star.getAvatar(), R.drawable.default_icon, star.getStealth());
        }
    }

    private static GuardStarView findStarView(View view) {
        if (view instanceof GuardStarView) {
            return (GuardStarView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GuardStarView found = findStarView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
