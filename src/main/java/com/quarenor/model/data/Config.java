/*
 * A serializable holder for app configuration values: an import interval, a registration version
 * and a latest build number, payment-terms and FAQ URLs, a translations file name, a map of about
 * pages and an info message. Each getter returns the value its setter stored, with no checks or
 * conversion.
 */
package com.quarenor.model.data;

import java.io.Serializable;
import java.util.Map;

/**
 * 
 * Datamodel that holds configuration data
 * 
 *
 */
public class Config implements Serializable
{

    private static final long serialVersionUID = -1860631769467239136L;

    /**
     * importinterval and registrationversion are explicitly initialised to 0 and latestbuild is 0
     * by Java default, so a new instance reads 0 for any numeric value that was never set.
     */
    private long importinterval = 0;

    private int registrationversion = 0;

    /**
     * aboutpages, the string fields and infomessage are null until set. getAboutpages returns the
     * stored map itself, not a copy.
     */
    private Map<String, String> aboutpages;

    private int latestbuild;

    private String translationsfile;

    private String paymentTermsURL;

    private String faqURL;

    private InfoMessage infomessage;

    public InfoMessage getInfomessage()
    {
        return infomessage;
    }

    public void setInfomessage(InfoMessage infomessage)
    {
        this.infomessage = infomessage;
    }

    public int getRegistrationversion()
    {
        return registrationversion;
    }

    public void setRegistrationversion(int registrationversion)
    {
        this.registrationversion = registrationversion;
    }

    public Map<String, String> getAboutpages()
    {
        return aboutpages;
    }

    public void setAboutpages(Map<String, String> aboutpages)
    {
        this.aboutpages = aboutpages;
    }

    public int getLatestbuild()
    {
        return latestbuild;
    }

    public void setLatestbuild(int latestbuild)
    {
        this.latestbuild = latestbuild;
    }

    public String getTranslationsfile()
    {
        return translationsfile;
    }

    public void setTranslationsfile(String translationsfile)
    {
        this.translationsfile = translationsfile;
    }

    public long getImportinterval()
    {
        return importinterval;
    }

    public void setImportinterval(long importinterval)
    {
        this.importinterval = importinterval;
    }

    public String getPaymentTermsURL()
    {
        return paymentTermsURL;
    }

    public void setPaymentTermsURL(String paymentTermsURL)
    {
        this.paymentTermsURL = paymentTermsURL;
    }

    public String getFaqURL()
    {
        return faqURL;
    }

    public void setFaqURL(String faqURL)
    {
        this.faqURL = faqURL;
    }
}
