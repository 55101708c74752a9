package sdk.live.common.log;

/**
 * The live SDK's media log: the same as media.log.Logger.
 */
public class Logger extends media.log.Logger {
}
