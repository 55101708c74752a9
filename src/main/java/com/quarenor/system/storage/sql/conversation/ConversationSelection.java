/*
 * Builds filter conditions for rows of the conversation table and runs them through a
 * ContentResolver. Each filter method adds a condition on one column to state held in
 * AbstractSelection by calling one of its add helpers. It then returns the same instance, so calls
 * can be chained. The query overloads must come last, because they read the accumulated selection
 * text and arguments through sel() and args() at that moment. They then wrap the resolver's Cursor
 * in a ConversationCursor. Text columns get equality, inequality and pattern filters, the two
 * numeric columns get equality and range filters, and flag columns get a single equality filter.
 */
package com.quarenor.system.storage.sql.conversation;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractSelection;

/**
 * Selection for the {@code conversation} table.
 */
public class ConversationSelection extends AbstractSelection<ConversationSelection> {
    /**
     * Overrides the superclass hook that supplies the base address of the conversation table. The
     * query overloads pass uri() rather than this value to the resolver, so what actually gets
     * queried is whatever the superclass derives from it.
     */
    @Override
    protected Uri baseUri() {
        // To point the selection at a different provider path, change
        // ConversationColumns.CONTENT_URI; nothing else here names the address.
        return ConversationColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code ConversationCursor} object, which is positioned before the first entry, or null.
     */
    public ConversationCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // Selection text and arguments are read from the superclass at call time, so only filters
        // added before this call shape the result, and filters added afterwards affect only later
        // queries. For example, new
        // ConversationSelection().threadid("a").messageidGt(5).query(resolver, null, "date") sends
        // uri(), the selection built from those two conditions, their argument values, and "date"
        // as the ordering.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // ContentResolver.query may return null; that case is passed back as null instead of being
        // wrapped, so callers must test the result before moving through rows.
        if (cursor == null) {
            return null;
        }
        // The resolver cursor goes into the ConversationCursor without being moved or closed here,
        // so the caller owns the returned object and must close it when finished.
        return new ConversationCursor(cursor);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, projection, null)}.
     */
    public ConversationCursor query(ContentResolver contentResolver, String[] projection) {
        // Delegates with a null sort order, so rows come back in whatever order the provider
        // applies by default.
        return query(contentResolver, projection, null);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, null, null)}.
     */
    public ConversationCursor query(ContentResolver contentResolver) {
        // Delegates with both projection and sort order null, which means every column in the
        // provider's default order.
        return query(contentResolver, null, null);
    }

    /**
     * The key column is written with its table prefix, conversation._id, while every other column
     * in this class is unqualified; the prefix keeps the condition tied to this table's key if the
     * query ever spans another table with an _id column. Only equality is offered for the key.
     * Primitive longs are boxed by toObjectArray because the add helpers take object values.
     */
    public ConversationSelection id(long... value) {
        addEquals("conversation._id", toObjectArray(value));
        return this;
    }

    /**
     * threadid is a text column, so all six of its filters take strings. Calling with no arguments
     * hands the helper an empty array, and the condition that produces, if any, is decided in
     * AbstractSelection, so guard against empty input before calling.
     */
    public ConversationSelection threadid(String... value) {
        addEquals("threadid", value);
        return this;
    }

    public ConversationSelection threadidNot(String... value) {
        addNotEquals("threadid", value);
        return this;
    }

    /**
     * The Like, Contains, StartsWith and EndsWith variants pass the strings unchanged to their own
     * helpers, so any wildcard or escaping behaviour comes from AbstractSelection, not from this
     * class.
     */
    public ConversationSelection threadidLike(String... value) {
        addLike("threadid", value);
        return this;
    }

    public ConversationSelection threadidContains(String... value) {
        addContains("threadid", value);
        return this;
    }

    public ConversationSelection threadidStartsWith(String... value) {
        addStartsWith("threadid", value);
        return this;
    }

    public ConversationSelection threadidEndsWith(String... value) {
        addEndsWith("threadid", value);
        return this;
    }

    /**
     * messageid holds longs, so unlike the text columns it also gets ordered comparisons. Its
     * varargs equality and inequality variants box their values through toObjectArray.
     */
    public ConversationSelection messageid(long... value) {
        addEquals("messageid", toObjectArray(value));
        return this;
    }

    public ConversationSelection messageidNot(long... value) {
        addNotEquals("messageid", toObjectArray(value));
        return this;
    }

    /**
     * Range filters take exactly one bound each, with no boxing step. To select a window, chain
     * two calls, such as messageidGtEq(100).messageidLt(200), which adds two separate conditions;
     * how they are combined is set by the superclass.
     */
    public ConversationSelection messageidGt(long value) {
        addGreaterThan("messageid", value);
        return this;
    }

    public ConversationSelection messageidGtEq(long value) {
        addGreaterThanOrEquals("messageid", value);
        return this;
    }

    public ConversationSelection messageidLt(long value) {
        addLessThan("messageid", value);
        return this;
    }

    public ConversationSelection messageidLtEq(long value) {
        addLessThanOrEquals("messageid", value);
        return this;
    }

    /**
     * message is matched as text like the other string columns; use the Contains or Like variants
     * rather than equality when only part of the stored text is known.
     */
    public ConversationSelection message(String... value) {
        addEquals("message", value);
        return this;
    }

    public ConversationSelection messageNot(String... value) {
        addNotEquals("message", value);
        return this;
    }

    public ConversationSelection messageLike(String... value) {
        addLike("message", value);
        return this;
    }

    public ConversationSelection messageContains(String... value) {
        addContains("message", value);
        return this;
    }

    public ConversationSelection messageStartsWith(String... value) {
        addStartsWith("message", value);
        return this;
    }

    public ConversationSelection messageEndsWith(String... value) {
        addEndsWith("message", value);
        return this;
    }

    /**
     * type is filtered as text, unlike notificationtype further down, which is an int column with
     * range helpers, so pass type values in their stored string form.
     */
    public ConversationSelection type(String... value) {
        addEquals("type", value);
        return this;
    }

    public ConversationSelection typeNot(String... value) {
        addNotEquals("type", value);
        return this;
    }

    public ConversationSelection typeLike(String... value) {
        addLike("type", value);
        return this;
    }

    public ConversationSelection typeContains(String... value) {
        addContains("type", value);
        return this;
    }

    public ConversationSelection typeStartsWith(String... value) {
        addStartsWith("type", value);
        return this;
    }

    public ConversationSelection typeEndsWith(String... value) {
        addEndsWith("type", value);
        return this;
    }

    /**
     * Flag columns take a single boolean rather than varargs, and only equality is offered.
     * toObjectArray boxes that one value so it goes through the same addEquals path as the
     * array-based filters. To select rows where the flag is unset, pass false.
     */
    public ConversationSelection isdelayed(boolean value) {
        addEquals("isdelayed", toObjectArray(value));
        return this;
    }

    /**
     * imageurl and videourl below each get the full set of text filters; a StartsWith call is the
     * way to select rows whose stored address begins with a known prefix.
     */
    public ConversationSelection imageurl(String... value) {
        addEquals("imageurl", value);
        return this;
    }

    public ConversationSelection imageurlNot(String... value) {
        addNotEquals("imageurl", value);
        return this;
    }

    public ConversationSelection imageurlLike(String... value) {
        addLike("imageurl", value);
        return this;
    }

    public ConversationSelection imageurlContains(String... value) {
        addContains("imageurl", value);
        return this;
    }

    public ConversationSelection imageurlStartsWith(String... value) {
        addStartsWith("imageurl", value);
        return this;
    }

    public ConversationSelection imageurlEndsWith(String... value) {
        addEndsWith("imageurl", value);
        return this;
    }

    public ConversationSelection videourl(String... value) {
        addEquals("videourl", value);
        return this;
    }

    public ConversationSelection videourlNot(String... value) {
        addNotEquals("videourl", value);
        return this;
    }

    public ConversationSelection videourlLike(String... value) {
        addLike("videourl", value);
        return this;
    }

    public ConversationSelection videourlContains(String... value) {
        addContains("videourl", value);
        return this;
    }

    public ConversationSelection videourlStartsWith(String... value) {
        addStartsWith("videourl", value);
        return this;
    }

    public ConversationSelection videourlEndsWith(String... value) {
        addEndsWith("videourl", value);
        return this;
    }

    /**
     * bottlereply is another text column with the same six filter variants as threadid.
     */
    public ConversationSelection bottlereply(String... value) {
        addEquals("bottlereply", value);
        return this;
    }

    public ConversationSelection bottlereplyNot(String... value) {
        addNotEquals("bottlereply", value);
        return this;
    }

    public ConversationSelection bottlereplyLike(String... value) {
        addLike("bottlereply", value);
        return this;
    }

    public ConversationSelection bottlereplyContains(String... value) {
        addContains("bottlereply", value);
        return this;
    }

    public ConversationSelection bottlereplyStartsWith(String... value) {
        addStartsWith("bottlereply", value);
        return this;
    }

    public ConversationSelection bottlereplyEndsWith(String... value) {
        addEndsWith("bottlereply", value);
        return this;
    }

    /**
     * For the opt_ columns the method names drop the underscore and camel-case the remainder, so
     * optMyAnswer filters opt_my_answer while optOtheranswer filters opt_otheranswer. Each string
     * literal must match the table's column name exactly, or the condition will name a column the
     * table lacks.
     */
    public ConversationSelection optMessage(String... value) {
        addEquals("opt_message", value);
        return this;
    }

    public ConversationSelection optMessageNot(String... value) {
        addNotEquals("opt_message", value);
        return this;
    }

    public ConversationSelection optMessageLike(String... value) {
        addLike("opt_message", value);
        return this;
    }

    public ConversationSelection optMessageContains(String... value) {
        addContains("opt_message", value);
        return this;
    }

    public ConversationSelection optMessageStartsWith(String... value) {
        addStartsWith("opt_message", value);
        return this;
    }

    public ConversationSelection optMessageEndsWith(String... value) {
        addEndsWith("opt_message", value);
        return this;
    }

    public ConversationSelection optTitle(String... value) {
        addEquals("opt_title", value);
        return this;
    }

    public ConversationSelection optTitleNot(String... value) {
        addNotEquals("opt_title", value);
        return this;
    }

    public ConversationSelection optTitleLike(String... value) {
        addLike("opt_title", value);
        return this;
    }

    public ConversationSelection optTitleContains(String... value) {
        addContains("opt_title", value);
        return this;
    }

    public ConversationSelection optTitleStartsWith(String... value) {
        addStartsWith("opt_title", value);
        return this;
    }

    public ConversationSelection optTitleEndsWith(String... value) {
        addEndsWith("opt_title", value);
        return this;
    }

    public ConversationSelection optQuestion(String... value) {
        addEquals("opt_question", value);
        return this;
    }

    public ConversationSelection optQuestionNot(String... value) {
        addNotEquals("opt_question", value);
        return this;
    }

    public ConversationSelection optQuestionLike(String... value) {
        addLike("opt_question", value);
        return this;
    }

    public ConversationSelection optQuestionContains(String... value) {
        addContains("opt_question", value);
        return this;
    }

    public ConversationSelection optQuestionStartsWith(String... value) {
        addStartsWith("opt_question", value);
        return this;
    }

    public ConversationSelection optQuestionEndsWith(String... value) {
        addEndsWith("opt_question", value);
        return this;
    }

    public ConversationSelection optMyAnswer(String... value) {
        addEquals("opt_my_answer", value);
        return this;
    }

    public ConversationSelection optMyAnswerNot(String... value) {
        addNotEquals("opt_my_answer", value);
        return this;
    }

    public ConversationSelection optMyAnswerLike(String... value) {
        addLike("opt_my_answer", value);
        return this;
    }

    public ConversationSelection optMyAnswerContains(String... value) {
        addContains("opt_my_answer", value);
        return this;
    }

    public ConversationSelection optMyAnswerStartsWith(String... value) {
        addStartsWith("opt_my_answer", value);
        return this;
    }

    public ConversationSelection optMyAnswerEndsWith(String... value) {
        addEndsWith("opt_my_answer", value);
        return this;
    }

    public ConversationSelection optOtheranswer(String... value) {
        addEquals("opt_otheranswer", value);
        return this;
    }

    public ConversationSelection optOtheranswerNot(String... value) {
        addNotEquals("opt_otheranswer", value);
        return this;
    }

    public ConversationSelection optOtheranswerLike(String... value) {
        addLike("opt_otheranswer", value);
        return this;
    }

    public ConversationSelection optOtheranswerContains(String... value) {
        addContains("opt_otheranswer", value);
        return this;
    }

    public ConversationSelection optOtheranswerStartsWith(String... value) {
        addStartsWith("opt_otheranswer", value);
        return this;
    }

    public ConversationSelection optOtheranswerEndsWith(String... value) {
        addEndsWith("opt_otheranswer", value);
        return this;
    }

    public ConversationSelection optClip(String... value) {
        addEquals("opt_clip", value);
        return this;
    }

    public ConversationSelection optClipNot(String... value) {
        addNotEquals("opt_clip", value);
        return this;
    }

    public ConversationSelection optClipLike(String... value) {
        addLike("opt_clip", value);
        return this;
    }

    public ConversationSelection optClipContains(String... value) {
        addContains("opt_clip", value);
        return this;
    }

    public ConversationSelection optClipStartsWith(String... value) {
        addStartsWith("opt_clip", value);
        return this;
    }

    public ConversationSelection optClipEndsWith(String... value) {
        addEndsWith("opt_clip", value);
        return this;
    }

    /**
     * date is filtered as text, so it gets the pattern helpers instead of the range helpers that
     * messageid and notificationtype have. Narrowing by period therefore means matching a fragment
     * of the stored string, for example with dateStartsWith.
     */
    public ConversationSelection date(String... value) {
        addEquals("date", value);
        return this;
    }

    public ConversationSelection dateNot(String... value) {
        addNotEquals("date", value);
        return this;
    }

    public ConversationSelection dateLike(String... value) {
        addLike("date", value);
        return this;
    }

    public ConversationSelection dateContains(String... value) {
        addContains("date", value);
        return this;
    }

    public ConversationSelection dateStartsWith(String... value) {
        addStartsWith("date", value);
        return this;
    }

    public ConversationSelection dateEndsWith(String... value) {
        addEndsWith("date", value);
        return this;
    }

    /**
     * from_id and to_id below are text columns, so sender and recipient ids are compared as
     * strings.
     */
    public ConversationSelection fromId(String... value) {
        addEquals("from_id", value);
        return this;
    }

    public ConversationSelection fromIdNot(String... value) {
        addNotEquals("from_id", value);
        return this;
    }

    public ConversationSelection fromIdLike(String... value) {
        addLike("from_id", value);
        return this;
    }

    public ConversationSelection fromIdContains(String... value) {
        addContains("from_id", value);
        return this;
    }

    public ConversationSelection fromIdStartsWith(String... value) {
        addStartsWith("from_id", value);
        return this;
    }

    public ConversationSelection fromIdEndsWith(String... value) {
        addEndsWith("from_id", value);
        return this;
    }

    public ConversationSelection toId(String... value) {
        addEquals("to_id", value);
        return this;
    }

    public ConversationSelection toIdNot(String... value) {
        addNotEquals("to_id", value);
        return this;
    }

    public ConversationSelection toIdLike(String... value) {
        addLike("to_id", value);
        return this;
    }

    public ConversationSelection toIdContains(String... value) {
        addContains("to_id", value);
        return this;
    }

    public ConversationSelection toIdStartsWith(String... value) {
        addStartsWith("to_id", value);
        return this;
    }

    public ConversationSelection toIdEndsWith(String... value) {
        addEndsWith("to_id", value);
        return this;
    }

    /**
     * notificationtype holds ints; its equality and inequality variants box through the int
     * overload of toObjectArray, just as the long columns use the long overload.
     */
    public ConversationSelection notificationtype(int... value) {
        addEquals("notificationtype", toObjectArray(value));
        return this;
    }

    public ConversationSelection notificationtypeNot(int... value) {
        addNotEquals("notificationtype", toObjectArray(value));
        return this;
    }

    /**
     * A single int bound is passed straight to the helper without boxing into an array. For
     * example, notificationtypeGt(2) adds one condition with 2 as its bound.
     */
    public ConversationSelection notificationtypeGt(int value) {
        addGreaterThan("notificationtype", value);
        return this;
    }

    public ConversationSelection notificationtypeGtEq(int value) {
        addGreaterThanOrEquals("notificationtype", value);
        return this;
    }

    public ConversationSelection notificationtypeLt(int value) {
        addLessThan("notificationtype", value);
        return this;
    }

    public ConversationSelection notificationtypeLtEq(int value) {
        addLessThanOrEquals("notificationtype", value);
        return this;
    }

    /**
     * isphotodeleted and the following flags accept only a single boolean and offer only equality,
     * with no inequality or range variants.
     */
    public ConversationSelection isphotodeleted(boolean value) {
        addEquals("isphotodeleted", toObjectArray(value));
        return this;
    }

    public ConversationSelection ispremium(boolean value) {
        addEquals("ispremium", toObjectArray(value));
        return this;
    }

    public ConversationSelection isautoreply(boolean value) {
        addEquals("isautoreply", toObjectArray(value));
        return this;
    }

    public ConversationSelection isthanksreply(boolean value) {
        addEquals("isthanksreply", toObjectArray(value));
        return this;
    }

    /**
     * The column literal ispersistant must stay spelled exactly as the table defines it; changing
     * the string alone would make the filter name a column that does not exist.
     */
    public ConversationSelection ispersistant(boolean value) {
        addEquals("ispersistant", toObjectArray(value));
        return this;
    }
}
