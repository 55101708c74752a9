/*
 * Wraps a list of GameBean objects that starts empty rather than null.
 */
package app.social.match;

import com.app.game.match.dao.GameBean;

import java.util.ArrayList;

public class GameBeanList {
    public ArrayList<GameBean> games = new ArrayList<>();
}
