/*
 * Anything that can supply a URL string on request.
 */
package app.url;

public interface UrlHolder {
    String getUrl();
}
