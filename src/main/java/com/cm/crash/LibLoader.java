/*
 * Eager singleton holding a library path and primary and fallback LibLoadUtils, each with a loaded
 * flag.
 */
package com.cm.crash;

/**
 * Load lib implementation.
 * 
 */
public class LibLoader {
	
	String libraryPath;
    LibLoadUtils primaryUtils = null;
    boolean primaryLoaded = false;
    LibLoadUtils fallbackUtils = null;
    boolean fallbackLoaded = false;
	
    private static LibLoader instance = new LibLoader();

}
