/*
 * Fields shared by the game result types: game id, time stamp, step and sync format.
 */
package app.evnovik.result;

/**
 * 你画我猜所有结果的公共父类
 */
public class BaseGameResult {
    public String gameId;
    public long timeStamp;
    public int gameStep;
    public int syncType;
}
