package com.ralviria.recordlib.service.util;

/**
 * The screen a record engine draws for: it tells the engine its orientation (1 landscape,
 * 2 portrait, as the broadcast screens keep it).
 */
public interface OrientationActivity {
    int getOrientation();
}
