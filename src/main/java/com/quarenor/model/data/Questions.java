/*
 * Serializable ArrayList of Question objects; it adds no members of its own.
 */
package com.quarenor.model.data;

import java.io.Serializable;
import java.util.ArrayList;

public class Questions extends ArrayList<Question> implements Serializable
{
	private static final long serialVersionUID = 6334082965126998324L;
}
