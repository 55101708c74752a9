/*
 * Empty class with no fields or methods.
 */
package com.torrovex.lvvideo.chat.leaderboard;

public class WelvilioRankInfo {
}
