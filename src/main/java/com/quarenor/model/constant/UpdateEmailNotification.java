/*
 * Three email-update frequencies, each overriding getStringRes to return the string resource id of
 * its label. Because the method is abstract, every new constant must supply one.
 */
package com.quarenor.model.constant;

import com.quarenor.R;

public enum UpdateEmailNotification
{
    DAILY
    {
        @Override
        public int getStringRes()
        {
            return R.string.update_mail_daily;
        }
    },
    WEEKLY
    {
        @Override
        public int getStringRes()
        {
            return R.string.update_mail_weekly;
        }
    },
    NO
    {
        @Override
        public int getStringRes()
        {
            return R.string.update_mail_never;
        }
    };

    public abstract int getStringRes();
}
