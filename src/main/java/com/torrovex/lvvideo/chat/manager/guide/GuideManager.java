/*
 * Declares an empty abstract entity type that nests a marker callback interface.
 */
package com.torrovex.lvvideo.chat.manager.guide;

public class GuideManager {
    public static abstract class GuideEntity {
        public interface GuideEntityCallback {}
    }
}
