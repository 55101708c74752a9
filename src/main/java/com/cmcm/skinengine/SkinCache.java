/*
 * Maps scene names to parsed skin entities; a lookup for a scene with no entry returns null, which
 * callers treat as no skin.
 */
package com.cmcm.skinengine;

import com.cm.util.ArrayMap;
import com.cmcm.skinengine.entity.SkinEntity;

import java.util.Map;

public class SkinCache {
    public Map<String, SkinEntity> map = new ArrayMap<>();

    public SkinCache() {
    }

    public SkinEntity getSkinEntity(String sceneName) {
        return map.get(sceneName);
    }
}
