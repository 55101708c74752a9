/*
 * Defines the contract for a login method: error and status codes shared by login, registration
 * and profile editing, and three operations for login, activity-result forwarding and logout. The
 * nested LOGIN_TYPE holds a numeric login type together with a flag marking third-party types, and
 * can travel through an Android Parcel.
 */
package com.app.user.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.user.account.AccountInfo;

import internal.app.user.login.presenter.LoginTypeCreator;

public interface ILoginRunner
{
    /**
     * These five codes sit just below 65536, apart from the server's 11xxx and 12xxx ranges.
     */
    int LOGIN_SERVER_ERROR = 65535;
    int LOGIN_CSRF_ERROR = 65534;
    int LOGIN_METHOD_ERROR = 65533;
    int LOGIN_PARAM_ERROR = 65532;
    int LOGIN_SSO_ERROR = 65531;
    int LOGIN_REQUEST_INVALID = 11000;// 请求无效
    int LOGIN_VERIFY_CODE_INVALID = 11009;// 验证码无效
    int LOGIN_CODE_INVALID = 11102;
    int LOGIN_CODE_ERROR = 12102;
    int LOGIN_PHONE_EXISTED = 12007;
    int LOGIN_ENSURE_PASSWORD_ERROR = 12016;
    int LOGIN_USERNAME_OR_PASSWORD_ERROR = 12024;
    int REGISTER_TOO_BUSINESS = 12045;
    int LOGIN_TOO_BUSINESS = 12101;
    int LOGIN_TIMEOUT = 12104;
    /**
     * LOGIN_EXCEPTION, SERVER_ERROR and STATUS_EXCEPTION all equal -1, so a -1 alone cannot tell
     * them apart.
     */
    int LOGIN_EXCEPTION = -1;
    int SERVER_ERROR = -1;
    int LOGIN_REFUSE_REQUEST = 11002;// 拒绝
    int LOGIN_UNSUPPORT_RESPONSE = 11004;// 不支持的响应
    int LOGIN_UNSUPPORT_TYPE = 11008;
    int LOGIN_INVALID_CLIENT = 11006;// 无效的客户端
    int LOGIN__NO_TOKEN = 11010;
    int LOGIN_INVALID_TOKEN = 11011;
    int LOGIN_REFRESH_TOKEN_OVERDUE = 11015;// TOEKN过期
    int LOGIN_INVALID_APPID = 11103;// 无效的APPID
    int LOGIN_FB_TOKEN_ERROR = 11104;// fb token 服务端校验失败
    int LOGIN_EMAIL_ERROR = 12000;
    int LOGIN_PHONE_FORMAT_ERR = 12001; // 手机格式错误
    int LOGIN_USERNAME_ERROR = 12002; // 账户名错误
    int LOGIN_PSD_FORMAT_ERROR = 12003; // 密码格式错误
    int LOGIN_PASSWORD_ERROR = 12004; // 密码错误
    int LOGIN_USERNAME_USED = 12005; // 账户名被占用
    int LOGIN_EMAIL_REGISTERED = 12006; // 邮箱已被注册
    int LOGIN_EMAIL_ACTIVE = 12010; // 邮箱未激活
    int LOGIN_EMAIL_ALREADY_ACTIVE = 12011; // 邮箱已经被激活了
    int LOGIN_ACTIVE_LINK_TIMEOUT = 12012; // 激活链接超时
    int LOGIN_ACTIVE_EMAIL_SEND_FAIL = 12013; // 激活邮件发送失败
    int LOGIN_ACTIVE_CODE_INVALID = 12015; // 激活码失效
    int LOGIN_HAS_SENT_EMAIL = 12009; // 已经发送过激活邮件
    int LOGIN_INVALID_USER = 12008; // 用户名、token无效
    int LOGIN_PHONE_NOT_ACTIVE = 12021; // 手机未被激活
    int LOGIN_EMAIL_ACTIVE_CODE_ERROR = 12022; // 邮箱激活码错误
    int LOGIN_EMAIL_ACTIVE_CODE_OVERDUE = 12023; // 邮箱激活码过期
    int LOGIN_EMAIL_ACTIVE_SUCCESS = 12027; // 邮箱激活成功
    int LOGIN_SID_ERROR = 4035;
    int LOGIN_EMAIL_NEED_ACTIVATE = 4051;//此邮箱已注册,等待邮箱激活
    int LOGIN_EMAIL_NOT_ACTIVE_ALREADY_SENT_AGAIN = 12020; // 邮箱未激活,邮箱激活码已重新发送
    int LOGIN_PHONE_BOUND = 12028; // 本机绑定的手机用户已经存在
    int LOGIN_USERNAME_NOT_EXIST = 12018; // 用户名不存在

    // 编辑资料相关
    int USER_ALREADY_EXISTS = -10001;
    /**
     * Profile-editing codes are negative, which keeps them apart from the positive server login
     * codes.
     */
    int SAVE_USER_INFO_FAIL = -10002;
    int TIME_OUT_OR_MOBILE_SYSTEM_TIME_ERROR = -4;
    int SAVE_ICON_FAILED = -10005;
    public static final int LOGIN_RET_SUCCESS = 1;
    public static final int STATUS_EXCEPTION = -1;
    /**
     * The nickname codes are status values such as 200, 400, 602 and 603; NICKNAME_ALREADY_EXISTS
     * is a separate negative code.
     */
    public static final int STATUS_NICKNAME_NOT_EXIST = 200;
    //昵称为空
    public static final int STATUS_NICKNAME_NULL = 400;
    //昵称已经存在
    public static final int STATUS_NICKNAME_EXISTED = 603;
    //昵称存在敏感字
    public static final int STATUS_NICKNAME_SENSITIVE = 602;
    //昵称已经存在
    public static final int NICKNAME_ALREADY_EXISTS = -10004;
    /**
     * A main code of 500 plus sub codes 1 to 6, one each for SMS, Facebook, Google, Twitter,
     * Instagram and Line.
     */
    int BUG_TRACE_MAIN_CODE = 500;
    int BUG_TRACE_SUB_CODE_SEND_SMS = 1;
    int BUG_TRACE_SUB_CODE_FACEBOOK = 2;
    int BUG_TRACE_SUB_CODE_GOOGLE = 3;
    int BUG_TRACE_SUB_CODE_TWITTER = 4;
    int BUG_TRACE_SUB_CODE_INS = 5;
    int BUG_TRACE_SUB_CODE_LINE = 6;

    /**
     * Results are delivered through the callback rather than returned.
     */
    void doLogin(Activity activity, AccountInfo currentAccountInfo, AsyncActionCallback callback, boolean udpToken);

    /**
     * Takes the same arguments as Activity.onActivityResult, so the implementation can receive
     * results from the screens it starts.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void doLogOut(Context context);

    public static final class LOGIN_TYPE implements Parcelable
    {
        public static final int GUEST_MODE = 100;// 游客模式
        public static final int FACEBOOK = 101;// FB
        public static final int GOOGLE_PLUS = 102;
        public static final int TWITTER = 103;
        /**
         * Values do not follow declaration order: INSTAGRAM is 105 and PHONE is 104.
         */
        public static final int INSTAGRAM = 105;
        public static final int PHONE = 104; // 手机登录
        public static final int PHONE_REGISTER = 106;// 手机注册
        public static final int PHONE_VERIFICATION_LOGIN = 107;// 手机验证码登录

        public static final int EMAIL = 108;// 邮箱登录
        public static final int EMAIL_REGISTER = 109;// 邮箱注册
        public static final int LINE = 110;//line login

        public static final int MATCH_SDK = 111;// 登录的聊天匹配sdk

        /**
         * 112 lies outside the 100..111 range that isValidLoginType accepts.
         */
        public static final int MATCH_SDK_TEST = 112;//测试账号登陆

        //是不是标准的登录方式
        public static boolean isValidLoginType(int value)
        {
            // Inclusive range 100..111: PHONE (104) is valid, while MATCH_SDK_TEST (112) and any
            // value below 100 are not.
            return value >= GUEST_MODE && value <= MATCH_SDK;
        }


        public int value;
        /**
         * Derived from value in the int constructor, but restored as written in the Parcel
         * constructor.
         */
        public boolean thirdPartyLogin = false;

        public LOGIN_TYPE(int type)
        {
            value = type;
            // 第三方登录方式
            switch (value)
            {
                // Exactly six types are marked third-party; guest, phone, email and their register
                // or verification variants, as well as MATCH_SDK_TEST, are not.
                case FACEBOOK:
                case GOOGLE_PLUS:
                case TWITTER:
                case INSTAGRAM:
                case LINE:
                case MATCH_SDK:
                    thirdPartyLogin = true;
                    break;
                default:
                    thirdPartyLogin = false;
                    break;
            }
        }

        @Override
        public LOGIN_TYPE clone()
        {
            return new LOGIN_TYPE(value);
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Write order, int then byte, must match the reads in the Parcel constructor; changing
            // either side alone corrupts unparceled objects.
            dest.writeInt(value);
            dest.writeByte(thirdPartyLogin ? (byte) 1 : (byte) 0);
        }

        public LOGIN_TYPE(Parcel in)
        {
            this.value = in.readInt();
            this.thirdPartyLogin = in.readByte() != 0;
        }

        /**
         * The Creator is supplied by LoginTypeCreator, so unparceling goes through that class.
         */
        public static final Creator<LOGIN_TYPE> CREATOR = new LoginTypeCreator();

        public static LOGIN_TYPE parseType(String valueStr)
        {
            if (!TextUtils.isEmpty(valueStr))
            {
                // A non-numeric string throws NumberFormatException; null or empty input returns
                // null instead.
                int value = Integer.parseInt(valueStr);
                return new LOGIN_TYPE(value);
            }
            return null;
        }

    }
}
