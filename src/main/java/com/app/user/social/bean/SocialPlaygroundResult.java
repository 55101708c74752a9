/*
 * Holds a list of GameBean entries, which starts empty rather than null.
 */
package com.app.user.social.bean;

import com.app.game.match.dao.GameBean;

import java.util.ArrayList;

// 游戏列表数据实体类
    public class SocialPlaygroundResult {

        public ArrayList<GameBean> mDataList = new ArrayList<>();

}
