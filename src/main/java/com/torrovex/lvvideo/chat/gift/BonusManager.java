/*
 * Lazily created singleton that fronts bonus actions. It reads the bonus gold balance from
 * GiftsListManagerV2 and turns query and send calls into request parameter objects handed to the
 * shared HttpManager, with the caller's callback carried inside each parameter.
 */
package com.torrovex.lvvideo.chat.gift;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.torrovex.lvvideo.chat.gift_v2.GiftsListManagerV2;
import com.torrovex.lvvideo.chat.request.param.QueryBonusUserList;
import com.torrovex.lvvideo.chat.request.param.SendBonusMessage;

public class BonusManager
{
    public static BonusManager mInstance;
    public static String TAG = "BonusManager";
    public static String invalidId = "-1";

    public static BonusManager getInstance()
    {
        // The null check and the creation both run under the lock on TAG, so two first callers
        // racing here end up with the same instance.
        synchronized (TAG)
        {
            if (mInstance == null)
                mInstance = new BonusManager();
        }
        return mInstance;
    }

    public Integer getBonusGold()
    {
        return GiftsListManagerV2.getInstance().getBonusGold();
    }

    public void queryBonusUsers(String queryPass, int type, AsyncActionCallback callback)
    {
        QueryBonusUserList httpParam = new QueryBonusUserList(queryPass, type, callback);
        HttpManager.getInstance().send(httpParam);
    }

    public void sendBonus(String giftJson, String image, AsyncActionCallback callback)
    {
        SendBonusMessage httpParam = new SendBonusMessage(giftJson, image, callback);
        HttpManager.getInstance().send(httpParam);
    }
}
