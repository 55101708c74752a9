package com.quarenor.proto;

import java.io.Serializable;

/**
 * The logged-in user, as the host's API gives it.
 */
public class UserModel implements Serializable {
}
