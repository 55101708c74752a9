package com.quarenor.net;

/**
 * Downloads files (translations, rules) into the app's storage.
 */
public interface DownloadFileService {
}
