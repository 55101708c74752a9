/*
 * Declares an empty task type with no fields or methods.
 */
package com.app.user.task;

public class TaskInfo {
}
