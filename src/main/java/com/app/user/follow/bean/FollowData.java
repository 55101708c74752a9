/*
 * Result container for one follow-page request: a type key, a paging flag, a card list, a result
 * code and an untyped payload. Equality and hash code use only type, so two results with the same
 * type compare equal.
 */
package com.app.user.follow.bean;

import android.text.TextUtils;

import com.app.homepage.presenter.bo.CardDataBO;

import java.util.ArrayList;
import java.util.List;

public class FollowData {
    public String type;
    public boolean hasNext;
    public List<CardDataBO> list;
    public int resultCode;
    public Object resultObject; // 根据类型保存不同的结果

    public FollowData() {
        list = new ArrayList<CardDataBO>();
    }

    @Override
    public boolean equals(Object obj) {
        if( obj==null || !(obj instanceof FollowData))
            return false;
        return type.equals(((FollowData) obj).type);
    }

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(type) ? 0 : type.hashCode();
    }
}
