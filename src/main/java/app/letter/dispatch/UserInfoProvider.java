/*
 * Declares one lookup that returns a UserInfo for a type and a push data request.
 */
package app.letter.dispatch;

import com.app.letter.data.UserInfo;

import app.group.request.PushDataRequest;

/**
 * 用户信息获取接口。
 */
public interface UserInfoProvider {
    UserInfo getUserInfo(int type, PushDataRequest pushDataRequest);
}
