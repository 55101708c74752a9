package com.torrovex.db;

import android.content.Context;

import com.torrovex.db.auto_genx.MuteUserDao;

/**
 * The mute records (MUTE_USER) in "forbidDB". If opening fails, muteUserDao stays null.
 */
public class MuteUserDb extends DBBase {
    public MuteUserDao muteUserDao;

    public MuteUserDb(Context context) {
        super(context);
        try {
            initDatabase("forbidDB");
            muteUserDao = daoSession.getMuteUserDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
