/*
 * Subclasses Timber's debug logging tree, handing a tag to its parent constructor.
 */
package com.quarenor.system.logging;

import timber.log.Timber;

public class DebugTree extends Timber.DebugTree {
  public DebugTree(final String tag) {
    super(tag);
  }

}
