/*
 * Parses the choosing-word phase message, which carries the examiner's identity, the countdown and
 * the topic language, and for the examiner alone a list of candidate words. The string constructor
 * compares the examiner uid with the signed-in account's uid. Only on a match does it turn
 * "title_list" into WordItem objects appended to mWordsList. Other viewers get the same header
 * fields with an empty list.
 */
package com.cmcm.game.evnovik.msgcontent;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.game.evnovik.bean.EvnoVikWordsListInfo;
import com.cmcm.user.account.AccountManager;
import com.calvatra.immsgmodel.CMMessageTag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : Drawing Game - Choosing Word MsgContent
 */

@CMMessageTag("calvatra:gartic_3")
@SuppressLint("ParcelCreator")
public class EvnoVikChoosingWordsMsgContent extends EvnoVikBaseMsgContent {

    /**
     * Examiner uid from "examiner"; it decides whether the word list is parsed.
     */
    public String mAskedUid;
    /**
     * Question master nickname.
     */
    public String mNickName;
    /**
     * Question master avatar url.
     */
    public String mFace;
    /**
     * Timing length.
     */
    public long mCountDownTime;
    /**
     * The language name of this topic.
     */
    public String mLanguageName;
    /**
     * Title Word List.
     */
    public ArrayList<EvnoVikWordsListInfo.WordItem> mWordsList = new ArrayList<>();

    public EvnoVikChoosingWordsMsgContent() {
    }

    public EvnoVikChoosingWordsMsgContent(String jsonStr) {
        try {
            JSONObject mJson = new JSONObject(jsonStr);
            mGameStep = mJson.optInt("step");
            mGameId = mJson.optString("game_id");
            mTimeStamp = mJson.optLong("time");
            mSyncType = mJson.optInt("sync_format");
            mAskedUid = mJson.optString("examiner");
            mNickName = mJson.optString("nickname");
            mFace = mJson.optString("face");
            mCountDownTime = mJson.optLong("countdown");
            // This message reads the topic from "language", while the drawing and end-of-round
            // messages read "language_name".
            mLanguageName = mJson.optString("language");

            // TextUtils.equals compares by content and accepts nulls, so a null account uid simply
            // fails to match a non-null examiner.
            if (TextUtils.equals(mAskedUid, AccountManager.getInstance().getUid())) { // only question master has
                JSONArray wordsJson = mJson.optJSONArray("title_list");
                if (wordsJson != null) {
                    ArrayList<EvnoVikWordsListInfo.WordItem> wordsList = new ArrayList<>();
                    // Entries that are not JSON objects make optJSONObject return null and are
                    // skipped. For example, a list of three entries where one is a bare string
                    // yields two WordItems, in array order. Missing word fields become empty
                    // strings.
                    for (int i = 0; i < wordsJson.length(); i++) {
                        JSONObject wordJson = wordsJson.optJSONObject(i);
                        if (wordJson != null) {
                            EvnoVikWordsListInfo.WordItem word = new EvnoVikWordsListInfo.WordItem();
                            word.wordId = wordJson.optString("word_id");
                            word.word = wordJson.optString("word");
                            word.mWordType = wordJson.optString("word_type");
                            wordsList.add(word);
                        }
                    }
                    mWordsList.addAll(wordsList);
                }
            }
        } catch (JSONException e) {
            Log.e("ChoosingWordsMsg", "JSONException = " + e.getMessage());
        }
    }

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
}
