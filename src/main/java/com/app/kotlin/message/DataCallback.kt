/*
 * Marker subtype of ResultListener that adds no members.
 */
package com.app.kotlin.message

interface DataCallback<T> : ResultListener<T> {

}
