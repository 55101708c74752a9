/*
 * Adds no members of its own; it only renames ResultListener.
 */
package com.cmcm.kotlin.message

interface DataCallback<T> : ResultListener<T>
