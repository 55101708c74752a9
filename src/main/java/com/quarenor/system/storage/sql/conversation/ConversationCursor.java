package com.quarenor.system.storage.sql.conversation;

import android.database.Cursor;

import com.quarenor.system.storage.sql.base.AbstractCursor;

/**
  * Cursor wrapper for the {@code conversation} table.
  */
public class ConversationCursor extends AbstractCursor  {
    /**
     * Typed getters read from the current row of the wrapped cursor by column name.
     */
    public ConversationCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     */
    @Override
    public long getId() {
        // _id must be present. A null fails fast with NullPointerException instead of reading as
        // 0.
        Long res = getLongOrNull(ConversationColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code threadid} value.
     * Can be {@code null}.
     */
    public String getThreadid() {
        // String getters never throw on null. Only the primitive getters, for _id, messageid,
        // notificationtype and the flags, do.
        return getStringOrNull(ConversationColumns.THREADID);
    }

    /**
     * Get the {@code messageid} value.
     */
    public long getMessageid() {
        // Returned as a primitive long, so a null cell cannot be passed back and throws.
        Long res = getLongOrNull(ConversationColumns.MESSAGEID);
        if (res == null)
            throw new NullPointerException("The value of 'messageid' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code message} value.
     * Can be {@code null}.
     */
    public String getMessage() {
        return getStringOrNull(ConversationColumns.MESSAGE);
    }

    /**
     * Get the {@code type} value.
     * Can be {@code null}.
     */
    public String getType() {
        return getStringOrNull(ConversationColumns.TYPE);
    }

    /**
     * Get the {@code isdelayed} value.
     */
    public boolean getIsdelayed() {
        // A null flag throws rather than reading as false.
        Boolean res = getBooleanOrNull(ConversationColumns.ISDELAYED);
        if (res == null)
            throw new NullPointerException("The value of 'isdelayed' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code imageurl} value.
     * Can be {@code null}.
     */
    public String getImageurl() {
        return getStringOrNull(ConversationColumns.IMAGEURL);
    }

    /**
     * Get the {@code videourl} value.
     * Can be {@code null}.
     */
    public String getVideourl() {
        return getStringOrNull(ConversationColumns.VIDEOURL);
    }

    /**
     * Get the {@code bottlereply} value.
     * Can be {@code null}.
     */
    public String getBottlereply() {
        return getStringOrNull(ConversationColumns.BOTTLEREPLY);
    }

    /**
     * Get the {@code opt_message} value.
     * Can be {@code null}.
     */
    public String getOptMessage() {
        return getStringOrNull(ConversationColumns.OPT_MESSAGE);
    }

    /**
     * Get the {@code opt_title} value.
     * Can be {@code null}.
     */
    public String getOptTitle() {
        return getStringOrNull(ConversationColumns.OPT_TITLE);
    }

    /**
     * Get the {@code opt_question} value.
     * Can be {@code null}.
     */
    public String getOptQuestion() {
        return getStringOrNull(ConversationColumns.OPT_QUESTION);
    }

    /**
     * Get the {@code opt_my_answer} value.
     * Can be {@code null}.
     */
    public String getOptMyAnswer() {
        return getStringOrNull(ConversationColumns.OPT_MY_ANSWER);
    }

    /**
     * Get the {@code opt_otheranswer} value.
     * Can be {@code null}.
     */
    public String getOptOtheranswer() {
        return getStringOrNull(ConversationColumns.OPT_OTHERANSWER);
    }

    /**
     * Get the {@code opt_clip} value.
     * Can be {@code null}.
     */
    public String getOptClip() {
        return getStringOrNull(ConversationColumns.OPT_CLIP);
    }

    /**
     * Get the {@code date} value.
     * Can be {@code null}.
     */
    public String getDate() {
        return getStringOrNull(ConversationColumns.DATE);
    }

    /**
     * Get the {@code from_id} value.
     * Can be {@code null}.
     */
    public String getFromId() {
        return getStringOrNull(ConversationColumns.FROM_ID);
    }

    /**
     * Get the {@code to_id} value.
     * Can be {@code null}.
     */
    public String getToId() {
        return getStringOrNull(ConversationColumns.TO_ID);
    }

    /**
     * Get the {@code notificationtype} value.
     */
    public int getNotificationtype() {
        // Returns a primitive int. A null cell throws instead of reading as 0.
        Integer res = getIntegerOrNull(ConversationColumns.NOTIFICATIONTYPE);
        if (res == null)
            throw new NullPointerException("The value of 'notificationtype' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code isphotodeleted} value.
     */
    public boolean getIsphotodeleted() {
        // isphotodeleted, ispremium, isautoreply, isthanksreply and ispersistant follow the same
        // null rule as isdelayed.
        Boolean res = getBooleanOrNull(ConversationColumns.ISPHOTODELETED);
        if (res == null)
            throw new NullPointerException("The value of 'isphotodeleted' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code ispremium} value.
     */
    public boolean getIspremium() {
        Boolean res = getBooleanOrNull(ConversationColumns.ISPREMIUM);
        if (res == null)
            throw new NullPointerException("The value of 'ispremium' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code isautoreply} value.
     */
    public boolean getIsautoreply() {
        Boolean res = getBooleanOrNull(ConversationColumns.ISAUTOREPLY);
        if (res == null)
            throw new NullPointerException("The value of 'isautoreply' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code isthanksreply} value.
     */
    public boolean getIsthanksreply() {
        Boolean res = getBooleanOrNull(ConversationColumns.ISTHANKSREPLY);
        if (res == null)
            throw new NullPointerException("The value of 'isthanksreply' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code ispersistant} value.
     */
    public boolean getIspersistant() {
        Boolean res = getBooleanOrNull(ConversationColumns.ISPERSISTANT);
        if (res == null)
            throw new NullPointerException("The value of 'ispersistant' in the database was null, which is not allowed according to the model definition");
        return res;
    }
}
