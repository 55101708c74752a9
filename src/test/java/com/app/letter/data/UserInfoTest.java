package com.app.letter.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.os.Parcel;

import com.app.user.account.AccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;

import app.data.MsgStoreListener;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Test
    public void serviceAccountBecomesConversationUserThatSurvivesParcel() {
        AccountInfo account = new AccountInfo();
        account.uid = "u7";
        account.nickname = "Ann";
        account.face = "http://face";
        account.level = 12;
        account.isVerified = 1;
        account.gender = "0";
        account.age = "x";
        account.isServiceUser = 1;
        account.isRelation = 3;

        UserInfo info = UserInfo.fromAccount(account);
        assertEquals(50008, info.followStatus);
        assertEquals("Ann", info.userNickName);
        assertEquals(12, info.level);
        assertEquals(0, info.age);

        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        UserInfo back = UserInfo.CREATOR.createFromParcel(parcel);
        assertEquals("u7", back.userId);
        assertEquals("http://face", back.icon);
        assertEquals(1, back.verifyType);
        assertEquals(true, back.isSer);
    }

    @Test
    public void userInfoResultReachesTheListenersUserCallback() {
        final Object[] got = new Object[3];
        MsgStoreListener listener = new MsgStoreListener() {
            @Override
            public void onUserU(int result, UserInfo item, String conv) {
                got[0] = result;
                got[1] = item;
                got[2] = conv;
            }
        };
        DataController$6 receiver = new DataController$6();
        receiver.database = 4;
        receiver.param = "g1";
        receiver.callback = new WeakReference<>(listener);
        UserInfo user = new UserInfo();
        Bundle data = new Bundle();
        data.putParcelable("result_data", user);
        receiver.send(1, data);
        assertEquals(4, got[0]);
        assertSame(user, got[1]);
        assertEquals("g1", got[2]);
    }
}
