/*
 * Declares query state for URL replacement configuration: a flag that starts false, a listener
 * list and a content string that starts null. The nested types have no members.
 */
package com.cmcm.cmtools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CMUrlReplaceConfigManager {
    public static class CMUrlReplaceUrlData
    {

    }
    public static class CMUrlReplaceConfigData {

    }
    public interface CMUrlReplaceConfigQueryListener
    {

    }

    public final AtomicBoolean queried = new AtomicBoolean(false);
    public final List<CMUrlReplaceConfigQueryListener> queryListeners = new ArrayList<>();
    public String mContent = null;

}
