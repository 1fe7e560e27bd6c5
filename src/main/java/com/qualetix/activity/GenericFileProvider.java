/*
 * Subclasses FileProvider without adding behavior, giving a distinct provider class.
 */
package com.qualetix.activity;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {}
