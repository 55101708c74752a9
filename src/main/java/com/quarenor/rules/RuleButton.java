package com.quarenor.rules;

import java.io.Serializable;

/**
 * A button of a rule's flow.
 */
public class RuleButton implements Serializable {
}
