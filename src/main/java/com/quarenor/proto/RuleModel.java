package com.quarenor.proto;

import java.io.Serializable;

/**
 * A rule the host's API sends to start a flow (a prompt, a paywall) for the user.
 */
public class RuleModel implements Serializable {
}
