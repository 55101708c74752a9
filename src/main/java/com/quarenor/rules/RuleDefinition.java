package com.quarenor.rules;

import java.io.Serializable;

/**
 * How a rule's flow is shown.
 */
public class RuleDefinition implements Serializable {
}
