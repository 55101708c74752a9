/*
 * Holds one section of follow-tab data: a type key, a result code, a list of cards, a more-pages
 * flag and an untyped payload. Two instances are equal when their type strings match, so a set or
 * map holds at most one per section.
 */
package com.cmcm.user.follow.bean;

import android.text.TextUtils;

import com.cmcm.homepage.presenter.bo.CardDataBO;

import java.util.ArrayList;
import java.util.List;

/**
 * 原始接口返回结果
 */
public class FollowData {
    public String type;
    public int resultCode;
    public List<CardDataBO> list = new ArrayList<>();
    public boolean hasNext;

    /**
     * Carries the unparsed response; the batch command stores its raw result here and
     * parseBatchResult later reads it back only if it is a String.
     */
    public Object payload;

    @Override
    public boolean equals(Object other){
        if(other == null || !(other instanceof FollowData)){
            return false;
        }

        return type.equals(((FollowData)other).type);
    }

    @Override
    public int hashCode() {
        // An empty or null type hashes to 0, so it does not depend on type being set.
        return TextUtils.isEmpty(type) ? 0 : type.hashCode();
    }
}
