/*
 * Declares the login contract and its LOGIN_TYPE value class, which holds an integer type code and
 * whether that type needs verification. Instances can be built from a code, from a numeric string,
 * or from a Parcel. writeToParcel writes the fields in the same order the Parcel constructor reads
 * them.
 */
package com.cmcm.user.login.presenter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import helper.impl.user.login.presenter.LoginTypeCreator;

/**
 * 登录的接口协议
 * 该接口定义了登录的行为接口。
 *
 */
public interface ILoginRunner {
    // 登录的类型定义
    public final static class LOGIN_TYPE implements Parcelable {
        public int value = 0;
        public boolean needsVerify = false;

        public LOGIN_TYPE(int type) {
            value = type;
            // Only codes 101, 102, 103, 105, 110 and 111 need verification; for example, 104 gives
            // false.
            needsVerify = type == 101 ||
                    type == 102 ||
                    type == 103 ||
                    type == 105 ||
                    type == 110 ||
                    type == 111;
        }

        /**
         * 根据一个字符串（从字符串获取到的类型值）构建一个对象.
         */
        public static LOGIN_TYPE fromString(String strType) {
            LOGIN_TYPE type = null;

            // An empty or null string gives null, not an object; a non-numeric string makes
            // parseInt throw NumberFormatException.
            if (!TextUtils.isEmpty(strType)) {
                type = new LOGIN_TYPE(Integer.parseInt(strType));
            }
            return type;
        }

        public LOGIN_TYPE(Parcel in) {
            value = in.readInt();
            // The flag is stored as one byte, 1 or 0, matching writeToParcel.
            needsVerify = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(value);
            dest.writeByte((byte) (needsVerify ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<LOGIN_TYPE> CREATOR
                = new LoginTypeCreator();

        public LOGIN_TYPE clone() {
            // The copy is rebuilt from the code, so needsVerify is worked out again rather than
            // copied.
            LOGIN_TYPE cloneObj = new LOGIN_TYPE(this.value);
            return cloneObj;
        }
    }
}
