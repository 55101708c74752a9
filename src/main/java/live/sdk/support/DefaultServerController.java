package live.sdk.support;

import com.app.kdatareport.base.DatareportServerControllerBase;

/**
 * The data-report server controller the SDK installs by default (DefaultDatareportommonImpl.init):
 * the base controller's behaviour unchanged.
 */
public class DefaultServerController extends DatareportServerControllerBase {
}
