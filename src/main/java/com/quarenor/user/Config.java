package com.quarenor.user;

import java.io.Serializable;

/**
 * The app configuration the host's API gives the user.
 */
public class Config implements Serializable {
}
