/*
 * Holds a path and an enabled flag in public fields, which can be read directly or through the two
 * getters.
 */
package app.model;

public class FileEntry {

  public FileEntry(String path, String extra, boolean enabled) {
    this.path = path;
    this.enabled = enabled;
  }

  public String path;
  public boolean enabled;

  public String getPath() {
    return this.path;
  }

  public boolean getEnabled() {
    return this.enabled;
  }

}
