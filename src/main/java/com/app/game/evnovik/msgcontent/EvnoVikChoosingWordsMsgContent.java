/*
 * Parses the JSON payload of the word-choosing step: examiner details, countdown, language and,
 * only on the examiner's own device, the words to choose from. The examiner's uid is compared with
 * the logged-in user from UserSession, and for every other user mWordsList stays empty. Each word
 * entry becomes a WordsListInfo.WordItem holding its id, text and type, in array order.
 */
package com.app.game.evnovik.msgcontent;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.evnovik.result.WordsListInfo;
import app.user.session.UserSession;

import im.api.ServiceName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content of the "calvatra:gartic_3" message. The word choices are kept only for the examiner.
 */
@SuppressLint("ParcelCreator")
@ServiceName("calvatra:gartic_3")
public class EvnoVikChoosingWordsMsgContent extends EvnoVikBaseMsgContent {

    public String mAskedUid;
    public String mNickName;
    public String mFace;
    public long mCountDownTime;
    public String mLanguageName;
    /**
     * Never null; it stays empty when the payload has no word list or the current user is not the
     * examiner.
     */
    public ArrayList<WordsListInfo.WordItem> mWordsList = new ArrayList<>();

    @Override
    public String toString() {
        return "EvnoVikChoosingWordsMsgContent{" +
                "mAskedUid='" + mAskedUid + '\'' +
                ", mNickName='" + mNickName + '\'' +
                ", mFace='" + mFace + '\'' +
                ", mCountDownTime=" + mCountDownTime +
                ", mLanguageName='" + mLanguageName + '\'' +
                ", mWordsList=" + mWordsList +
                ", mGameStep=" + mGameStep +
                ", mGameId='" + mGameId + '\'' +
                ", mTimeStamp=" + mTimeStamp +
                ", mSyncType=" + mSyncType +
                '}';
    }

    public EvnoVikChoosingWordsMsgContent(){

    }

    public EvnoVikChoosingWordsMsgContent(String content){
        try {
            JSONObject object = new JSONObject(content);
            mGameStep = object.optInt("step");
            mGameId = object.optString("game_id");
            mTimeStamp = object.optLong("time");
            mSyncType = object.optInt("sync_format");
            mAskedUid = object.optString("examiner");
            mNickName = object.optString("nickname");
            mFace = object.optString("face");
            mCountDownTime = object.optLong("countdown");
            mLanguageName = object.optString("language");
            // TextUtils.equals accepts null on either side, so a null user id cannot throw here.
            if(TextUtils.equals(mAskedUid, UserSession.getInstance().getUserId())){
                JSONArray wordsJsonArr = object.optJSONArray("title_list");
                // A missing or non-array "title_list" gives null here, and the list is skipped.
                if(null != wordsJsonArr){
                    ArrayList<WordsListInfo.WordItem> wordItemArrayList = new ArrayList<>();
                    for(int i = 0; i < wordsJsonArr.length(); i++){
                        JSONObject wordObj = wordsJsonArr.optJSONObject(i);
                        // Entries that are not JSON objects are dropped, so for [{...}, "x",
                        // {...}] two items are added.
                        if(wordObj == null){
                            continue;
                        }
                        WordsListInfo.WordItem wordItem = new WordsListInfo.WordItem();
                        wordItem.wordId = wordObj.optString("word_id");
                        wordItem.word = wordObj.optString("word");
                        wordItem.wordType = wordObj.optString("word_type");
                        wordItemArrayList.add(wordItem);
                    }
                    // Appends to the existing list, so the new items follow whatever it already
                    // held.
                    mWordsList.addAll(wordItemArrayList);
                }
            }
        }catch (JSONException e){
            // Bad JSON can throw only from the constructor, so in that case nothing at all is
            // parsed.
            String message = "JSONException = " + e.getMessage();
        }
    }
}
