/*
 * Collects column values for conversation rows and writes them with update against
 * ConversationColumns.CONTENT_URI. Each put method stores one key in the inherited mContentValues
 * and returns this, so calls chain. Text columns each have a put and a put...Null pair. messageid,
 * notificationtype and the six is-prefixed flags take primitives and have no null setter. update
 * sends values() with the sel() and args() of a ConversationSelection.
 */
package com.quarenor.system.storage.sql.conversation;

import android.content.ContentResolver;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractContentValues;

/**
  * Content values wrapper for the {@code conversation} table.
  */
public class ConversationContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        // Fixes the target of update to the conversation table.
        return ConversationColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, ConversationSelection where) {
        // A null where sends null for both the selection and its arguments, so no row filter goes
        // to the provider. The result is the count that ContentResolver.update returns.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    public ConversationContentValues putThreadid(String value) {
        // threadid is text; putThreadidNull below records the column with a null value instead.
        mContentValues.put(ConversationColumns.THREADID, value);
        return this;
    }

    public ConversationContentValues putThreadidNull() {
        mContentValues.putNull(ConversationColumns.THREADID);
        return this;
    }

    public ConversationContentValues putMessageid(long value) {
        // Takes a primitive long with no null variant. ConversationCursor.getMessageid throws
        // NullPointerException on a stored null, so rows read through that cursor need a value
        // here.
        mContentValues.put(ConversationColumns.MESSAGEID, value);
        return this;
    }

    public ConversationContentValues putMessage(String value) {
        // The message body is text and may be set to null through putMessageNull.
        mContentValues.put(ConversationColumns.MESSAGE, value);
        return this;
    }

    public ConversationContentValues putMessageNull() {
        mContentValues.putNull(ConversationColumns.MESSAGE);
        return this;
    }

    public ConversationContentValues putType(String value) {
        mContentValues.put(ConversationColumns.TYPE, value);
        return this;
    }

    public ConversationContentValues putTypeNull() {
        mContentValues.putNull(ConversationColumns.TYPE);
        return this;
    }

    public ConversationContentValues putIsdelayed(boolean value) {
        // Takes a primitive boolean. Like the other flags, it has no null setter, and
        // ConversationCursor.getIsdelayed throws NullPointerException when the stored value is
        // null.
        mContentValues.put(ConversationColumns.ISDELAYED, value);
        return this;
    }

    public ConversationContentValues putImageurl(String value) {
        mContentValues.put(ConversationColumns.IMAGEURL, value);
        return this;
    }

    public ConversationContentValues putImageurlNull() {
        mContentValues.putNull(ConversationColumns.IMAGEURL);
        return this;
    }

    public ConversationContentValues putVideourl(String value) {
        mContentValues.put(ConversationColumns.VIDEOURL, value);
        return this;
    }

    public ConversationContentValues putVideourlNull() {
        mContentValues.putNull(ConversationColumns.VIDEOURL);
        return this;
    }

    public ConversationContentValues putBottlereply(String value) {
        // bottlereply is stored as text, like the image and video URL columns above it.
        mContentValues.put(ConversationColumns.BOTTLEREPLY, value);
        return this;
    }

    public ConversationContentValues putBottlereplyNull() {
        mContentValues.putNull(ConversationColumns.BOTTLEREPLY);
        return this;
    }

    public ConversationContentValues putOptMessage(String value) {
        // The opt_ columns from here to putOptClipNull each have a String put and a Null put with
        // the same shape.
        mContentValues.put(ConversationColumns.OPT_MESSAGE, value);
        return this;
    }

    public ConversationContentValues putOptMessageNull() {
        mContentValues.putNull(ConversationColumns.OPT_MESSAGE);
        return this;
    }

    public ConversationContentValues putOptTitle(String value) {
        mContentValues.put(ConversationColumns.OPT_TITLE, value);
        return this;
    }

    public ConversationContentValues putOptTitleNull() {
        mContentValues.putNull(ConversationColumns.OPT_TITLE);
        return this;
    }

    public ConversationContentValues putOptQuestion(String value) {
        mContentValues.put(ConversationColumns.OPT_QUESTION, value);
        return this;
    }

    public ConversationContentValues putOptQuestionNull() {
        mContentValues.putNull(ConversationColumns.OPT_QUESTION);
        return this;
    }

    public ConversationContentValues putOptMyAnswer(String value) {
        mContentValues.put(ConversationColumns.OPT_MY_ANSWER, value);
        return this;
    }

    public ConversationContentValues putOptMyAnswerNull() {
        mContentValues.putNull(ConversationColumns.OPT_MY_ANSWER);
        return this;
    }

    public ConversationContentValues putOptOtheranswer(String value) {
        mContentValues.put(ConversationColumns.OPT_OTHERANSWER, value);
        return this;
    }

    public ConversationContentValues putOptOtheranswerNull() {
        mContentValues.putNull(ConversationColumns.OPT_OTHERANSWER);
        return this;
    }

    public ConversationContentValues putOptClip(String value) {
        mContentValues.put(ConversationColumns.OPT_CLIP, value);
        return this;
    }

    public ConversationContentValues putOptClipNull() {
        mContentValues.putNull(ConversationColumns.OPT_CLIP);
        return this;
    }

    public ConversationContentValues putDate(String value) {
        // Stores the date as the given String, so its format is whatever the caller passes and
        // getDate returns that text.
        mContentValues.put(ConversationColumns.DATE, value);
        return this;
    }

    public ConversationContentValues putDateNull() {
        mContentValues.putNull(ConversationColumns.DATE);
        return this;
    }

    public ConversationContentValues putFromId(String value) {
        // from_id is text, as is to_id below, and both can be set to null.
        mContentValues.put(ConversationColumns.FROM_ID, value);
        return this;
    }

    public ConversationContentValues putFromIdNull() {
        mContentValues.putNull(ConversationColumns.FROM_ID);
        return this;
    }

    public ConversationContentValues putToId(String value) {
        mContentValues.put(ConversationColumns.TO_ID, value);
        return this;
    }

    public ConversationContentValues putToIdNull() {
        mContentValues.putNull(ConversationColumns.TO_ID);
        return this;
    }

    public ConversationContentValues putNotificationtype(int value) {
        // Takes an int with no null variant. ConversationCursor.getNotificationtype throws
        // NullPointerException when it reads back null.
        mContentValues.put(ConversationColumns.NOTIFICATIONTYPE, value);
        return this;
    }

    public ConversationContentValues putIsphotodeleted(boolean value) {
        // This and the four setters after it store primitive booleans, matching cursor getters
        // that reject null.
        mContentValues.put(ConversationColumns.ISPHOTODELETED, value);
        return this;
    }

    public ConversationContentValues putIspremium(boolean value) {
        mContentValues.put(ConversationColumns.ISPREMIUM, value);
        return this;
    }

    public ConversationContentValues putIsautoreply(boolean value) {
        mContentValues.put(ConversationColumns.ISAUTOREPLY, value);
        return this;
    }

    public ConversationContentValues putIsthanksreply(boolean value) {
        mContentValues.put(ConversationColumns.ISTHANKSREPLY, value);
        return this;
    }

    public ConversationContentValues putIspersistant(boolean value) {
        // Last of the six boolean setters; the key is written through
        // ConversationColumns.ISPERSISTANT exactly as declared there.
        mContentValues.put(ConversationColumns.ISPERSISTANT, value);
        return this;
    }
}
