/*
 * Lists the verification services the UI knows. Each constant ties an id string to a name string
 * resource, an icon resource, and the texts for its active and inactive states. getService turns
 * an id into a constant, and filterPossibilities keeps only the map entries whose keys name a
 * known service. The item views and VerifiedView read the resources through the getters.
 */
package com.quarenor.ui.verification;

import com.quarenor.R;
import com.quarenor.system.logging.Timber;

import java.util.HashMap;
import java.util.Map;

public enum VerificationService
{
    twoo("twoo", R.string.verified_service_twoo,
            2130837866,
            R.string.verified_vsi_active, R.string.verified_vsi_notactive),

    facebook("facebook",
            R.string.verified_service_facebook,
            2130837725,
            R.string.verified_vsi_connected, R.string.verified_vsi_notconnected),

    googleplus("googleplus",
            R.string.verified_service_googleplus,
            2130837739,
            R.string.verified_vsi_connected, R.string.verified_vsi_notconnected);

    private final String mId;
    private final int mActive;
    private final int mNotactive;
    private int mDescription;
    private int mResource;

    private VerificationService(String id, int description, int pResource, int pActive, int pNotactive)
    {
        this.mId = id;
        this.mDescription = description;
        this.mResource = pResource;
        this.mActive = pActive;
        this.mNotactive = pNotactive;
    }

    /**
     * Matches the id case-sensitively. An unknown or null name is passed to Timber.e inside an
     * exception, and the first constant is returned, so this never returns null.
     */
    public static VerificationService getService(String name)
    {
        for (VerificationService service : values())
        {
            if (service.mId.equals(name))
            {
                return service;
            }
        }
        Timber.e(new NullPointerException("Bad VerificationService name : " + name));
        return twoo;
    }

    /**
     * Returns a new HashMap of the entries whose key equals a service id ignoring case, with keys
     * and values unchanged. For example, {"Facebook": true, "other": false} yields {"Facebook":
     * true}. getService does not ignore case, so such a key later resolves to the first constant.
     */
    public static Map<String, Boolean> filterPossibilities(Map<String, Boolean> originalList)
    {
        Map<String, Boolean> invalidatedList = new HashMap<String, Boolean>();

        for (Map.Entry<String, Boolean> entry : originalList.entrySet())
        {
            for (VerificationService service : VerificationService.values())
            {
                if (entry.getKey().equalsIgnoreCase(service.mId))
                {
                    invalidatedList.put(entry.getKey(), entry.getValue());
                    break;
                }
            }

        }
        return invalidatedList;
    }

    public int getResource()
    {
        return mResource;
    }

    public int getDescription()
    {
        return mDescription;
    }

    public String getId()
    {
        return mId;
    }

    public int getNotactive()
    {
        return mNotactive;
    }

    public int getActive()
    {
        return mActive;
    }
}
