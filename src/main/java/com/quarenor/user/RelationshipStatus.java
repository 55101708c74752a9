package com.quarenor.user;

import java.util.HashMap;

/**
 * The relationship statuses the user can pick, by key: each entry holds its options.
 */
public class RelationshipStatus extends HashMap<String, HashMap<String, String>> {
}
