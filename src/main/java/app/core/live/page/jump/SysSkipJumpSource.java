package app.core.live.page.jump;

import com.app.letter.view.chat.LetterChatInfo;
import com.app.live.utils.GotoStaticUtil;

import app.jump.source.GotoSource;

/**
 * The jump a system letter's link asks for: the in-app page its skip info names (type), from a
 * letter. The page's data (vid in extend, url) travels as the navigator's target.
 */
public class SysSkipJumpSource implements GotoSource {
    public LetterChatInfo.SysSkipInfo skipInfo;

    public SysSkipJumpSource(LetterChatInfo.SysSkipInfo skipInfo) {
        this.skipInfo = skipInfo;
    }

    @Override
    public int getPage() {
        return skipInfo.type;
    }

    @Override
    public GotoStaticUtil.SOURCE getSource() {
        return GotoStaticUtil.SOURCE.LETTER;
    }

    @Override
    public GotoStaticUtil.TYPE getType() {
        return GotoStaticUtil.TYPE.INNER;
    }
}
