package com.quarenor.rules.serializer;

import javax.inject.Inject;

/**
 * The JSON form of the rule definitions file.
 */
public class RulesJsonSerializer {

    @Inject
    public RulesJsonSerializer() {
    }
}
