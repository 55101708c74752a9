/*
 * Declares one method that takes a string key and a boolean flag.
 */
package app.live.gender.map;

public interface GenderMapSetter
{
  void setMapIsRefreshGender(String key, boolean isRefresh);
}
