package com.quarenor.net.api.structure;

import java.util.HashMap;

/**
 * The relationship statuses as the host's API sends them, by key: each entry holds its options.
 */
public class RelationshipStatusVO extends HashMap<String, HashMap<String, String>> {
}
