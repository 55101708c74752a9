/*
 * Builds the ordered list of typed cards for each id in the home page config map obtained from
 * HomePageDataMgr. Every add method looks up the BaseDataConfig for the id and creates and
 * registers one if it is absent. It then appends or inserts a CardDataBO tagged with a numeric
 * type into config.getData(). All edits run while holding the primaryConfigs lock. Several methods
 * first check for an existing card of the same type, so repeating the call does not add
 * duplicates. Insert positions depend on type: leading 1071/1072 cards stay first, followed by
 * 1070 and then 1073.
 */
package com.cmcm.calvatra.personal;

import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.BaseDataConfig;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.user.account.AccountInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class HomePageDataWrapper {
    public static HomePageDataWrapper sInstance;
    public final HashMap<String, BaseDataConfig> primaryConfigs;
    public final HashMap<String, BaseDataConfig> secondaryConfigs;

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each building an instance.
     */
    public static HomePageDataWrapper getInstance() {
        if (sInstance == null) {
            synchronized (HomePageDataWrapper.class) {
                if (sInstance == null) {
                    sInstance = new HomePageDataWrapper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Both maps are fetched once here; later calls never re-fetch them from the manager.
     */
    public HomePageDataWrapper() {
        primaryConfigs = HomePageDataMgr.getInstance().getHomePageConfigs();
        secondaryConfigs = HomePageDataMgr.getInstance().getLiveRoomConfigs();
    }

    public void addTextCard(String id, String content) {
        BaseDataConfig config;
        synchronized (primaryConfigs) {
            // Get-or-create: an id seen for the first time gets a fresh config registered under
            // it.
            config = primaryConfigs.get(id);
            if (config == null) {
                config = new BaseDataConfig(id);
                primaryConfigs.put(id, config);
            }
            // getData must return an ArrayList, or this cast throws ClassCastException.
            ArrayList<CardDataBO> lstData = (ArrayList<CardDataBO>) config.getData();
            CardDataBO bo0 = new CardDataBO();
            bo0.mType = 1057;
            bo0.object = content;
            lstData.add(bo0);
        }
    }

    public void addPlaceholderCard(String id) {
        BaseDataConfig config;
        synchronized (primaryConfigs) {
            config = primaryConfigs.get(id);
            if (config == null) {
                config = new BaseDataConfig(id);
                primaryConfigs.put(id, config);
            }
            ArrayList<CardDataBO> lstData = (ArrayList<CardDataBO>) config.getData();
            CardDataBO bo1 = new CardDataBO();
            // Only the selected flag is set; the type stays at CardDataBO's default.
            bo1.selected = true;
            lstData.add(bo1);
        }
    }

    public void addEndMarker(String id) {
        BaseDataConfig config;
        synchronized (primaryConfigs) {
            config = primaryConfigs.get(id);
            if (config == null) {
                config = new BaseDataConfig(id);
                primaryConfigs.put(id, config);
            }
            ArrayList<CardDataBO> lstData = (ArrayList<CardDataBO>) config.getData();
            // Only the last card is checked. [1057,1016] is left unchanged, while [1016,1057]
            // becomes [1016,1057,1016].
            if (lstData.size() > 0) {
                CardDataBO tmp = lstData.get(lstData.size() - 1);
                if (tmp.mType == 1016) {
                    return;
                }
            }
            CardDataBO bo2 = new CardDataBO();
            bo2.mType = 1016;
            lstData.add(bo2);
        }
    }

    public void addUserInfoCard(String id, AccountInfo accountInfo) {
        synchronized (primaryConfigs) {
            BaseDataConfig config = primaryConfigs.get(id);
            if (config == null) {
                config = new BaseDataConfig(id);
                primaryConfigs.put(id, config);
            }
            ArrayList<CardDataBO> lstData = (ArrayList<CardDataBO>) config.getData();
            // The existence check asks HomePageDataMgr for a 1070 card under this id; any result
            // other than -1 means nothing is added.
            int idx = HomePageDataMgr.getInstance().findCardIndex(id, 1070);
            if (idx != -1) {
                return;
            }
            if (lstData.size() > 0) {
                // insert after the leading 1071/1072 cards
                int index = 0;
                // Counts the leading run of 1071/1072 cards. [1071,1072,1057] gives index 2 and
                // becomes [1071,1072,1070,1057]; if every card is a header, index equals size and
                // the card goes last.
                for (CardDataBO data : lstData) {
                    if (data.mType == 1072 || data.mType == 1071) {
                        index++;
                    } else {
                        break;
                    }
                }
                CardDataBO bo = new CardDataBO();
                bo.mType = 1070;
                bo.object = accountInfo;
                lstData.add(index, bo);
            } else {
                CardDataBO bo = new CardDataBO();
                bo.mType = 1070;
                bo.object = accountInfo;
                lstData.add(bo);
            }
        }
    }


    /**
     * Appends with no duplicate check, so each call adds another 1071. A header added after the
     * 1070 or 1073 cards lands at the end, not the top.
     */
    public void addHeaderCard(String id, Object params) {
        synchronized (primaryConfigs) {
            BaseDataConfig config = primaryConfigs.get(id);
            if (config == null) {
                config = new BaseDataConfig(id);
                primaryConfigs.put(id, config);
            }
            ArrayList<CardDataBO> lstData = (ArrayList<CardDataBO>) config.getData();
            CardDataBO bo = new CardDataBO();
            bo.mType = 1071;
            bo.object = params;
            lstData.add(bo);
        }
    }

    public void upsertTopCard(String id, Object params) {
        ArrayList<CardDataBO> lstData;
        synchronized (primaryConfigs) {
            BaseDataConfig config = primaryConfigs.get(id);
            if (config == null) {
                config = new BaseDataConfig(id);
                primaryConfigs.put(id, config);
            }
            lstData = (ArrayList<CardDataBO>) config.getData();
            // When found, the card at idx in lstData is updated in place, so the manager's index
            // must refer to this same list.
            int idx = HomePageDataMgr.getInstance().findCardIndex(id, 1073);
            if (idx == -1) {
                if (lstData.size() > 0) {
                    // insert after the leading 1070/1071/1072 cards
                    int index = 0;
                    // [1071,1070,1057] gives index 2 and becomes [1071,1070,1073,1057].
                    for (CardDataBO data : lstData) {
                        if (data.mType == 1071 || data.mType == 1070 || data.mType == 1072) {
                            index++;
                        } else {
                            break;
                        }
                    }
                    CardDataBO bo = new CardDataBO();
                    bo.mType = 1073;
                    bo.object = params;
                    lstData.add(index, bo);
                    return;
                } else {
                    CardDataBO bo = new CardDataBO();
                    bo.mType = 1073;
                    bo.object = params;
                    lstData.add(bo);
                    return;
                }
            } else {
                CardDataBO target = lstData.get(idx);
                target.object = params;
            }
        }
    }

    public void addTypedCardAt(String id, int typeId, int idx) {
        synchronized (primaryConfigs) {
            BaseDataConfig config = primaryConfigs.get(id);
            if (config == null) {
                config = new BaseDataConfig(id);
                primaryConfigs.put(id, config);
            }
            ArrayList<CardDataBO> lstData = (ArrayList<CardDataBO>) config.getData();
            // idx is used only for the duplicate check: an out-of-range idx skips the check, and
            // the new card is always appended at the end.
            if (idx < lstData.size()) {
                CardDataBO target = lstData.get(idx);
                if (target != null && target.mType == typeId) {
                    return;
                }
            }
            CardDataBO bo = new CardDataBO();
            bo.mType = typeId;
            lstData.add(bo);
        }
    }

    public void addSpacerCardAt(String id, int idx) {
        synchronized (primaryConfigs) {
            BaseDataConfig config = primaryConfigs.get(id);
            if (config == null) {
                config = new BaseDataConfig(id);
                primaryConfigs.put(id, config);
            }
            ArrayList<CardDataBO> lstData = (ArrayList<CardDataBO>) config.getData();
            // Like addTypedCardAt but fixed to type 1011; it returns early only when the card at
            // idx already has that type.
            if (idx < lstData.size()) {
                CardDataBO target = lstData.get(idx);
                if (target.mType == 1011) {
                    return;
                }
            }
            CardDataBO bo = new CardDataBO();
            bo.mType = 1011;
            lstData.add(bo);
        }
    }

    public void addDividerCardAt(String id, int idx) {
        synchronized (primaryConfigs) {
            BaseDataConfig config = primaryConfigs.get(id);
            if (config == null) {
                config = new BaseDataConfig(id);
                primaryConfigs.put(id, config);
            }
            ArrayList<CardDataBO> lstData = (ArrayList<CardDataBO>) config.getData();
            // Same rule for type 1010: no card is added when position idx already holds one.
            if (idx < lstData.size()) {
                CardDataBO target = lstData.get(idx);
                if (target.mType == 1010) {
                    return;
                }
            }
            CardDataBO bo = new CardDataBO();
            bo.mType = 1010;
            lstData.add(bo);
        }
    }
}
