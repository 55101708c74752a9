/*
 * Receives the parsed show list, delivered on the main thread by ShowListLoader.
 */
package app.guild.channel;

public interface ShowListListener {
    void onShowListLoaded(ShowList list);
}
