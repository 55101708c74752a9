/*
 * Wraps a splash ad's code-name pair as a jump source with source SPLASH and a jump type that is
 * always INNER.
 */
package app.jump.source;

import com.app.live.utils.GotoStaticUtil;
import app.model.codename.CodeNamePair;

public class SplashGotoSource implements GotoSource {
    public CodeNamePair splashAd;

    public SplashGotoSource(CodeNamePair ad) {
        super();
        splashAd = ad;
    }

    @Override
    public int getPage() {
        int pageId = -1;
        // Codes above 100 are returned unchanged as page ids. Codes 0 to 6 go through the table,
        // so code 3 gives page 4 and code 6 gives 40. Every other code, whether negative or from 7
        // to 100, gives -1.
        int code = splashAd.getCode();
        if (code > 100) {
            return code;
        }
        switch (code) {
            case 0: {
                pageId = 7;
                break;
            }
            case 1: {
                pageId = 5;
                break;
            }
            case 2: {
                pageId = 2;
                break;
            }
            case 3: {
                pageId = 4;
                break;
            }
            case 4: {
                pageId = 8;
                break;
            }
            case 5: {
                pageId = 10;
                break;
            }
            case 6: {
                pageId = 40;
                break;
            }
            default:
                break;
        }
        return pageId;
    }

    @Override
    public GotoStaticUtil.SOURCE getSource() {
        return GotoStaticUtil.SOURCE.SPLASH;
    }

    @Override
    public GotoStaticUtil.TYPE getType() {
        return GotoStaticUtil.TYPE.INNER;
    }
}
