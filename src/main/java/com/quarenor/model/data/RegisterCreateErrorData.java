/*
 * A map from string keys to inner maps of strings to Boolean flags.
 */
package com.quarenor.model.data;

import java.util.HashMap;
import java.util.Map;

public class RegisterCreateErrorData extends HashMap<String, Map<String, Boolean>>
{
	private static final long serialVersionUID = -5268425551205747933L;

}
