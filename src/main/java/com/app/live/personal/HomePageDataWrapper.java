/*
 * A lazily created singleton that adds card entries to per-key lists inside the home page map
 * obtained from HomePageDataMgr. Every method locks that map, creates a BaseDataConfig when the
 * key is missing, and then edits the ArrayList returned by getData. Calls made through this class
 * therefore never interleave. Some methods skip a duplicate by checking the last card or a given
 * index. The account and 1073 card methods insert after a leading run of certain card types rather
 * than appending. liveRoomData is read in the constructor, but no method here uses it.
 */
package com.app.live.personal;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.presenter.bo.BaseDataConfig;
import com.app.homepage.presenter.bo.CardDataBO;
import com.app.user.account.AccountInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class HomePageDataWrapper {
	/**
	 * Set by getInstance on first use.
	 */
	public static HomePageDataWrapper sInstance;
	/**
	 * Holds what getHomePageData returned at construction; every method adds to it and uses it as
	 * the lock.
	 */
	public final HashMap<String, BaseDataConfig> homePageData;
	public final HashMap<String, BaseDataConfig> liveRoomData;

	public HomePageDataWrapper(){
	    this.homePageData = HomePageDataMgr.getInstance().getHomePageData();
		this.liveRoomData = HomePageDataMgr.getInstance().getLiveRoomData();
	}
	
	/**
	 * The second null check inside the class lock stops a thread that waited on the lock from
	 * building another instance.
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
	 * Appends a 1016 card unless the last card is already 1016. Repeated calls therefore add it
	 * once, and an empty list always gets it.
	 */
	public void addPersonalEmptyItem(String key) {
		synchronized (homePageData) {
			BaseDataConfig homePageDataConfig = homePageData.get(key);
			if (homePageDataConfig == null) {
				homePageDataConfig = new BaseDataConfig(key);
				homePageData.put(key, homePageDataConfig);
			}

			// getData must return an ArrayList here, including for a config just created, because
			// the cast fails otherwise.
			ArrayList<CardDataBO> dataArr = (ArrayList<CardDataBO>) homePageDataConfig.getData();
			int size = dataArr.size();
			if ( size > 0) {
				CardDataBO cardDataBO = dataArr.get(size - 1);
				if (cardDataBO.mType == 1016) {
					return;
				}
			}

			CardDataBO cardDataBO = new CardDataBO();
			cardDataBO.mType = 1016;
			dataArr.add(cardDataBO);
		}
	}

	/**
	 * No duplicate check: each call appends another 1071 card carrying the object.
	 */
	public void addPersonalFeedItem(String key, Object object) {
		synchronized (homePageData) {
			BaseDataConfig homePageDataConfig = homePageData.get(key);
			if (homePageDataConfig == null) {
				homePageDataConfig = new BaseDataConfig(key);
				homePageData.put(key, homePageDataConfig);
			}

			ArrayList<CardDataBO> dataArr = (ArrayList<CardDataBO>) homePageDataConfig.getData();

			CardDataBO cardDataBO = new CardDataBO();
			cardDataBO.mType = 1071;
			cardDataBO.object = object;
			dataArr.add(cardDataBO);
		}
	}

	/**
	 * Adds the 1070 card once, judging existence by HomePageDataMgr.getCardPosition rather than by
	 * scanning this list. It is inserted after the leading run of 1071/1072 cards, so [1071, 1072,
	 * 1016] becomes [1071, 1072, 1070, 1016]. An empty list gets it appended.
	 */
	public void addPersonalAccountItem(String key, AccountInfo accountInfo) {
		synchronized (homePageData) {
			BaseDataConfig homePageDataConfig = homePageData.get(key);
			if (homePageDataConfig == null) {
				homePageDataConfig = new BaseDataConfig(key);
				homePageData.put(key, homePageDataConfig);
			}

			ArrayList<CardDataBO> dataArr = (ArrayList<CardDataBO>) homePageDataConfig.getData();

			// 1070 类型卡片只添加一次，插在开头的 1071/1072 类型卡片之后
			if (HomePageDataMgr.getInstance().getCardPosition(key, 1070) == -1) {
				if (dataArr.size() > 0) {
					int index = 0;
					for (CardDataBO cardDataBO : dataArr) {
						if (cardDataBO.mType == 1071 ||
								cardDataBO.mType == 1072) {
							index++;
						} else {
							break;
						}
					}

					CardDataBO cardDataBO = new CardDataBO();
					cardDataBO.mType = 1070;
					cardDataBO.object = accountInfo;
					dataArr.add(index, cardDataBO);
				} else {
					CardDataBO cardDataBO = new CardDataBO();
					cardDataBO.mType = 1070;
					cardDataBO.object = accountInfo;
					dataArr.add(cardDataBO);
				}
			}
		}
	}

	/**
	 * If a 1073 card exists, only its object is replaced, using the index getCardPosition returns
	 * for this list. Otherwise it is inserted after the leading 1070/1071/1072 run, so [1071,
	 * 1070, 1057] gets it at index 2. When every card is in that run, the index equals the size
	 * and the card lands at the end.
	 */
	public void addPersonalCardItem(String key, Object object) {
		synchronized (homePageData) {
			BaseDataConfig homePageDataConfig = homePageData.get(key);
			if (homePageDataConfig == null) {
				homePageDataConfig = new BaseDataConfig(key);
				homePageData.put(key, homePageDataConfig);
			}

			ArrayList<CardDataBO> dataArr = (ArrayList<CardDataBO>) homePageDataConfig.getData();
			// 已有 1073 类型卡片时只更新数据，否则插在开头的 1070/1071/1072 类型卡片之后
			int position = HomePageDataMgr.getInstance().getCardPosition(key, 1073);
			if (position == -1) {
				if (dataArr.size() > 0) {
					int index = 0;
					for (CardDataBO cardDataBO : dataArr) {
						if (cardDataBO.mType == 1071
								|| cardDataBO.mType == 1070
								|| cardDataBO.mType == 1072) {
							index++;
						} else {
							break;
						}
					}

					CardDataBO cardDataBO = new CardDataBO();
					cardDataBO.mType = 1073;
					cardDataBO.object = object;
					dataArr.add(index, cardDataBO);
				} else {
					CardDataBO cardDataBO = new CardDataBO();
					cardDataBO.mType = 1073;
					cardDataBO.object = object;
					dataArr.add(cardDataBO);
				}
			} else {
				CardDataBO cardDataBO = dataArr.get(position);
				cardDataBO.object = object;
			}
		}
	}

	/**
	 * Skips only when the card at index is already 1010. Otherwise the new card is appended at the
	 * end, not placed at index. An index at or beyond the size skips the check, and a negative
	 * index makes get throw.
	 */
	public void addPersonalInsTokenExpireItem(String key, int index) {
		synchronized (homePageData) {
			BaseDataConfig homePageDataConfig = homePageData.get(key);
			if (homePageDataConfig == null) {
				homePageDataConfig = new BaseDataConfig(key);
				homePageData.put(key, homePageDataConfig);
			}

			ArrayList<CardDataBO> dataArr = (ArrayList<CardDataBO>) homePageDataConfig.getData();
			if ( index < dataArr.size()) {
				CardDataBO cardDataBO = dataArr.get(index);
				if (cardDataBO.mType == 1010) {
					return;
				}
			}

			CardDataBO cardDataBO = new CardDataBO();
			cardDataBO.mType = 1010;
			dataArr.add(cardDataBO);
		}
	}

	/**
	 * Same rule as the token-expire method, but for card type 1011.
	 */
	public void addPersonalInsNotBindItem(String key, int index) {
		synchronized (homePageData) {
			BaseDataConfig homePageDataConfig = homePageData.get(key);
			if (homePageDataConfig == null) {
				homePageDataConfig = new BaseDataConfig(key);
				homePageData.put(key, homePageDataConfig);
			}

			ArrayList<CardDataBO> dataArr = (ArrayList<CardDataBO>) homePageDataConfig.getData();
			if ( index < dataArr.size()) {
				CardDataBO cardDataBO = dataArr.get(index);
				if (cardDataBO.mType == 1011) {
					return;
				}
			}

			CardDataBO cardDataBO = new CardDataBO();
			cardDataBO.mType = 1011;
			dataArr.add(cardDataBO);
		}
	}

	/**
	 * A general form of the two methods above for any card type. It also tolerates a null card at
	 * the index.
	 */
	public void addPersonalTypedItem(String key, int cardType, int index) {
		synchronized (homePageData) {
			BaseDataConfig homePageDataConfig = homePageData.get(key);
			if (homePageDataConfig == null) {
				homePageDataConfig = new BaseDataConfig(key);
				homePageData.put(key, homePageDataConfig);
			}

			ArrayList<CardDataBO> dataArr = (ArrayList<CardDataBO>) homePageDataConfig.getData();
			if ( index < dataArr.size()) {
				CardDataBO cardDataBO = dataArr.get(index);
				if (cardDataBO != null && cardDataBO.mType == cardType) {
					return;
				}
			}

			CardDataBO cardDataBO = new CardDataBO();
			cardDataBO.mType = cardType;
			dataArr.add(cardDataBO);
		}
	}


	/**
	 * Appends with no duplicate check; only isLastVideoItem is set, and mType is left untouched.
	 */
	public void addLastVideoItem(String key) {
		synchronized (homePageData) {
			BaseDataConfig homePageDataConfig = homePageData.get(key);
			if (homePageDataConfig == null) {
				homePageDataConfig = new BaseDataConfig(key);
				homePageData.put(key, homePageDataConfig);
			}

			ArrayList<CardDataBO> dataArr = (ArrayList<CardDataBO>) homePageDataConfig.getData();
			CardDataBO cardDataBO = new CardDataBO();
			cardDataBO.isLastVideoItem = true;
			dataArr.add(cardDataBO);
		}
	}

	/**
	 * Appends a 1057 card whose object is the title string, with no duplicate check.
	 */
	public void addPlaygroundTitleItem(String key, String title) {
		synchronized (homePageData) {
			BaseDataConfig homePageDataConfig = homePageData.get(key);
			if (homePageDataConfig == null) {
				homePageDataConfig = new BaseDataConfig(key);
				homePageData.put(key, homePageDataConfig);
			}

			ArrayList<CardDataBO> dataArr = (ArrayList<CardDataBO>) homePageDataConfig.getData();
			CardDataBO cardDataBO = new CardDataBO();
			cardDataBO.mType = 1057;
			cardDataBO.object = title;
			dataArr.add(cardDataBO);
		}
	}
}
