/*
 * Converts advanced-filter entries between FilterEntry objects and rows of the advanced-filter
 * content provider. Option lists are stored as JSON strings through the shared Gson parser. Empty
 * lists are written as null, and null or empty strings are read back as empty lists.
 * saveAdvancedFilters replaces the whole table, while saveAdvancedFilterEntry appends one row
 * without deleting anything.
 */
package com.quarenor.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.data.FilterEntry;
import com.quarenor.model.data.FilterPair;
import com.quarenor.system.api.parser.GsonParser;
import com.quarenor.system.storage.sql.advancedfilter.AdvancedfilterColumns;
import com.quarenor.system.storage.sql.advancedfilter.AdvancedfilterContentValues;
import com.quarenor.system.storage.sql.advancedfilter.AdvancedfilterCursor;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AdvancedFilterUtil
{

	public static FilterEntry getEntryFromCursor(Cursor c)
	{
		// Reads the row at the cursor's current position; the caller is responsible for
		// positioning the cursor.
		AdvancedfilterCursor advCursor = new AdvancedfilterCursor(c);
		FilterEntry o = new FilterEntry();
		o.setName(advCursor.getName());
		o.setId(advCursor.getFilterid());
		o.setLabel(advCursor.getLabel());
		o.setMaxSelectedOptions(advCursor.getMaxSelectedOptions());
		o.setType(advCursor.getType());

		if (!StringUtil.isEmpty(advCursor.getPossibleOptions()))
		{
			// The anonymous TypeToken subclass captures the generic list type, so Gson builds
			// FilterPair elements instead of untyped maps.
			Type t = new TypeToken<ArrayList<FilterPair>>()
			{
			}.getType();
			o.setPossibleOptions((ArrayList<FilterPair>) GsonParser.getInstance().parse(
			        advCursor.getPossibleOptions(), t));
		}
		else
		{
			o.setPossibleOptions(new ArrayList<FilterPair>());
		}

		if (!StringUtil.isEmpty(advCursor.getSelectedOptions()))
		{
			Type t = new TypeToken<ArrayList<String>>()
			{
			}.getType();
			o.setSelectedOptions((ArrayList<String>) GsonParser.getInstance().parse(advCursor.getSelectedOptions(), t));
		}
		else
		{
			o.setSelectedOptions(new ArrayList<String>());
		}

		return o;
	}

	public static void saveAdvancedFilters(Context context, ArrayList<FilterEntry> advancedFilterEntries)
	{
		// Deletes every row first with a null selection, so entries missing from the new list
		// disappear. An empty list leaves the table empty.
		context.getContentResolver().delete(AdvancedfilterColumns.CONTENT_URI, null, null);
		ArrayList<ContentValues> dataValues = new ArrayList<ContentValues>();
		for (FilterEntry fe : advancedFilterEntries)
		{
			addFilterToClient(dataValues, fe);
		}

		// Inserts all collected rows in one call, in the order of the given list.
		context.getContentResolver().bulkInsert(AdvancedfilterColumns.CONTENT_URI,
		        dataValues.toArray(new ContentValues[dataValues.size()]));
	}

	public static void saveAdvancedFilterEntry(Context context, FilterEntry fe)
	{
		ArrayList<ContentValues> dataValues = new ArrayList<ContentValues>();
		addFilterToClient(dataValues, fe);

		context.getContentResolver().bulkInsert(AdvancedfilterColumns.CONTENT_URI,
		        dataValues.toArray(new ContentValues[dataValues.size()]));
	}

	private static void addFilterToClient(ArrayList<ContentValues> data, FilterEntry fe)
	{
		String name = fe.getName() != null ? fe.getName() : null;
		String type = fe.getType() != null ? fe.getType() : null;

		String possible = null;
		// A null or empty option list is stored as null rather than as a JSON array, and
		// getEntryFromCursor turns that null back into an empty list.
		if (fe.getPossibleOptions() != null && fe.getPossibleOptions().size() > 0)
		{
			possible = GsonParser.getInstance().format(fe.getPossibleOptions());
		}

		String selected = null;
		if (fe.getSelectedOptions() != null && fe.getSelectedOptions().size() > 0)
		{
			selected = GsonParser.getInstance().format(fe.getSelectedOptions());
		}

		AdvancedfilterContentValues advcv = new AdvancedfilterContentValues();
		advcv.putFilterid(fe.getId());
		advcv.putType(type);
		advcv.putLabel(fe.getLabel());
		advcv.putName(name);
		advcv.putMaxSelectedOptions(fe.getMaxSelectedOptions());
		advcv.putSelectedOptions(selected);
		advcv.putPossibleOptions(possible);
		data.add(advcv.values());
	}
}
