package com.qualetix.activity.contextualmenus.task;

/**
 * The documents picked for a task's update. The task screens declare a field of this type and
 * keep their documents in the upload list itself.
 */
public class DocumentTaskUpload {
}
