/*
 * LiveGameManager keeps two maps of game entries. defaultEntries holds the games offered on this
 * build, configured once in the constructor. activeEntries is an insertion-ordered map of games
 * that the server has restored or that have been activated. restoreGames fills activeEntries with
 * the same entry objects that defaultEntries holds, so later changes to those entries show up
 * through both maps. getSelectedGame and isEatSelected report the first active game whose status
 * is 1.
 */
package app.live.gift;

import com.app.game.LiveGame;
import com.app.livesdk.R;
import com.app.util.CloudConfigDefine;
import com.app.util.FlavorUtils;
import com.app.util.configManager.LVConfigManager;

import app.config.pref.ConfigPrefs;
import app.context.AppState;
import app.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LiveGameManager {

    //所有的配置
    public HashMap<LiveGame, LiveGameEntry> defaultEntries = new HashMap<>();

    //点亮的配置
    public HashMap<LiveGame, LiveGameEntry> activeEntries = new LinkedHashMap<>();


    public LiveGameManager() {

        // The pk and roulette entries are created before the eat decision. Their visibility is set
        // afterwards from preferences.
        LiveGame gamepk = LiveGame.GAMEPK;
        String pkName = AppState.getApplication().getString(R.string.rendabex_host_dialog_title);

        LiveGameEntry pkEntry = LiveGameEntry.create(gamepk, "live_game_pk_new.png", pkName);
        LiveGame rouletteGame = LiveGame.ROULETTE;
        String rouletteName = AppState.getApplication().getString(R.string.chat_live_roulette);
        LiveGameEntry rouletteEntry = LiveGameEntry.create(rouletteGame, "chat_live_roulette.png", rouletteName);

        defaultEntries.put(rouletteGame,rouletteEntry);


        boolean needAddEat = false;

        LiveGame eat = LiveGame.EAT;
        String eatName = AppState.getApplication().getString(R.string.eatgame_name);
        LiveGameEntry eatEntry = LiveGameEntry.create(eat, "live_game_eat.png", eatName);

        // In the ToB configuration, eat is offered only when FlavorUtils allows beauty. In every
        // other configuration it is always added.
        if(LVConfigManager.configEnable.isToB){
            boolean canEat = FlavorUtils.canShowBeauty(AppState.getApplication());
            if(canEat){
                needAddEat = true;
            }
        }else{
            needAddEat = true;
        }

        //吃播配置
        if(needAddEat){
            defaultEntries.put(eat,eatEntry);
        }

        //PK配置
        defaultEntries.put(gamepk, pkEntry);

        // An entry is marked visible only while its red-point hint has not yet been shown. The eat
        // entry's flag is set even when eat was not added to defaultEntries.
        if(AppPreferences.initInstance(AppState.getApplication()).isEatGameRedPointShown()){
            eatEntry.visible = false;
        }else{
            eatEntry.visible = true;
        }

        if(AppPreferences.initInstance(AppState.getApplication()).isRendaBexRedPointShown()){
            pkEntry.visible = false;
        }else{
            pkEntry.visible = true;
        }

        // Roulette is visible only when the cloud config enables roulette and its tip has not been
        // turned off.
        if(!ConfigPrefs.getInstance().isNotShowRouletteTip() && CloudConfigDefine.isRouletteShow()){
            rouletteEntry.visible = true;
        }else {
            rouletteEntry.visible = false;
        }

    }

    /**
     * Only active entries are returned. A game that exists only in defaultEntries gives null.
     */
    public LiveGameEntry getEntry(LiveGame game) {
        if (game == null) {
            return null;
        }

        return activeEntries.get(game);
    }

    public List<LiveGameEntry> getActiveEntries() {
        List<LiveGameEntry> list = new ArrayList<>();
        Iterator<Map.Entry<LiveGame, LiveGameEntry>> iter = activeEntries.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<LiveGame, LiveGameEntry> entry = iter.next();
            list.add(entry.getValue());
            String s = "entry.getValue()"+entry.getValue().toString();
        }
        return list;
    }

    /**
     * Because activeEntries is a LinkedHashMap, the first entry with status 1 in insertion order
     * wins. Null is returned when no entry has status 1.
     */
    public LiveGame getSelectedGame() {
        LiveGame selectedGame = null;

        Iterator<LiveGame> iterator = activeEntries.keySet().iterator();
        while (iterator.hasNext()) {

            LiveGame game = iterator.next();
            LiveGameEntry entry = activeEntries.get(game);
            if (entry.status == 1) {
                selectedGame = game;
                break;
            }
        }

        return selectedGame;
    }


    public boolean isEatSelected() {
        return LiveGame.EAT == getSelectedGame();
    }

    /**
     * For an unknown game, a bare entry is created from the enum name with status 0. Deactivating
     * a game that is not present therefore still adds it to activeEntries.
     */
    public void deactivateGame(LiveGame game) {

        if (game == null) {
            return;
        }

        LiveGameEntry entry = null;
        if (activeEntries.containsKey(game)) {
            entry = activeEntries.get(game);

        } else {
            entry = LiveGameEntry.createNamed(game.name());
        }
        entry.status = 0;
        activeEntries.put(game, entry);
    }

    /**
     * Mirrors deactivateGame but sets status 1. Nothing here resets the status of other active
     * games.
     */
    public void activateGame(LiveGame game) {

        if (game == null) {
            return;
        }

        LiveGameEntry entry;

        if (activeEntries.containsKey(game)) {
            entry = activeEntries.get(game);
        } else {
            entry = LiveGameEntry.createNamed(game.name());
        }

        entry.status = 1;

        activeEntries.put(game, entry);
    }

    /**
     * Has no effect for games that are not active. The default entry is not updated.
     */
    public void setProgress(LiveGame game, float progress) {

        if (game == null) {
            return;
        }

        LiveGameEntry entry = activeEntries.get(game);
        if (entry != null) {
            entry.progress = progress;
        }

    }

    /**
     * Both maps are updated. After restoreGames they usually hold the same object, so the change
     * shows in either map.
     */
    public void setVisible(LiveGame game, boolean visible) {

        if (game == null) {
            return;
        }

        LiveGameEntry entry = activeEntries.get(game);
        if (entry != null) {
            entry.visible = visible;
        }
        entry = defaultEntries.get(game);
        if(entry != null){
            entry.visible = visible;
        }
    }

    /**
     * activeEntries is cleared first, so a null or empty list leaves no game active. Entries that
     * are null or disabled are skipped. The returned string puts a comma before each recognized
     * game's type, so two games with types a and b give ",a,b".
     */
    public String restoreGames(List<LiveGameEntry> cloneList) {

        activeEntries.clear();
        String restoredGames = "";
        if (cloneList == null) {
            return restoredGames;
        }

        for (int i = 0; i < cloneList.size(); i++) {
            LiveGameEntry cloneEntry = cloneList.get(i);
            if (cloneEntry == null || !cloneEntry.enabled) {
                continue;
            }
            // A game is added to restoredGames as soon as its name resolves. It becomes active
            // only if defaultEntries has it, so names like eat on builds without eat are listed
            // but not activated.
            LiveGame game = LiveGame.getGameForName(cloneEntry.gameName);
            if(null != game ){
                restoredGames += ","+ game.getType();
            }
            LiveGameEntry entry = defaultEntries.get(game);
            if (entry != null) {
                entry.copyStatusFrom(cloneEntry);
                activeEntries.put(game, entry);
            }
        }
        return restoredGames;
    }
}
