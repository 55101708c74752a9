package com.torrovex.db;

import android.content.Context;

import com.torrovex.db.auto_genx.ForbidSpeakDao;

/**
 * The room chat records (FORBID_SPEAK) in "forbidDB". If opening fails, forbidSpeakDao stays null.
 */
public class MessageDb extends DBBase {
    public ForbidSpeakDao forbidSpeakDao;

    public MessageDb(Context context) {
        super(context);
        try {
            initDatabase("forbidDB");
            forbidSpeakDao = daoSession.forbidSpeakDao;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
