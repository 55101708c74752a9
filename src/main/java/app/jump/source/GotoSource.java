/*
 * Describes a jump origin by its target page, source kind and jump type.
 */
package app.jump.source;

import com.app.live.utils.GotoStaticUtil;

public interface GotoSource {
    int getPage();

    GotoStaticUtil.SOURCE getSource();

    GotoStaticUtil.TYPE getType();
}
