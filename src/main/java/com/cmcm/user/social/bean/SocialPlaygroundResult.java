/*
 * Holds a list of GameBean entries, starting empty, for a playground result.
 */
package com.cmcm.user.social.bean;

import com.app.game.match.dao.GameBean;

import java.util.ArrayList;

public class SocialPlaygroundResult {

    public ArrayList<GameBean> games = new ArrayList<>();
}
