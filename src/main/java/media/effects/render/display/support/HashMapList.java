package media.effects.render.display.support;

import java.util.ArrayList;
import java.util.HashMap;

/** The renderer's per-program name-to-handle maps: one empty map for each of its programs. */
public class HashMapList extends ArrayList<HashMap<String, Integer>> {
    public HashMapList(Object owner, int count) {
        super(count);
        for (int i = 0; i < count; i++) {
            add(new HashMap<String, Integer>());
        }
    }
}
