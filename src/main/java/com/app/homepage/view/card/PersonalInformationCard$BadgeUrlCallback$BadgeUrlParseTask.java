/*
 * Parses a badge request result on the thread it is posted to. It only acts when the result code
 * is 1 and a result exists; it then reads the result's text as a JSON array, appends each entry as
 * a string to the card's badgeUrls list, and redraws the badges on the holder captured by the
 * callback.
 */
package com.app.homepage.view.card;

import org.json.JSONArray;

public class PersonalInformationCard$BadgeUrlCallback$BadgeUrlParseTask
implements Runnable
{
    public final Object result;
    public final int resultCode;
    public final PersonalInformationCard$BadgeUrlCallback callback;

    public PersonalInformationCard$BadgeUrlCallback$BadgeUrlParseTask(PersonalInformationCard$BadgeUrlCallback callback,
                                                               Object result,
                                                               int resultCode)
    {
        super();
        this.callback=callback;
        this.result = result;
        this.resultCode = resultCode;
    }

    @Override
    public void run()
    {
        if (this.result != null) this.result.toString();
        // Any other code, or a null result, is dropped without touching the list or the views.
        if ( 1 == this.resultCode && this.result != null)
        {
            try
            {
                // If parsing fails, the redraw is skipped and the exception is only printed.
                // optString turns each entry into a string, so non-string entries are appended as
                // text.
                JSONArray array = new JSONArray(this.result.toString());
                int i = 0;

                while(i < array.length())
                {
                    PersonalInformationCard.getBadgeUrls(callback.card).add(array.optString(i));
                    ++i;
                }

                PersonalInformationCard.refreshBadges(callback.card, callback.holder);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

}
