/*
 * A serializable map from integer keys to answer strings, adding nothing beyond HashMap.
 */
package com.quarenor.model.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * <p>
 * Answer Data Object
 * </p>
 */
public class Answers extends HashMap<Integer, String> implements Serializable
{

    private static final long serialVersionUID = -4387036039786470037L;
}
