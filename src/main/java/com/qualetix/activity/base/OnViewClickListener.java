/*
 * Callback that receives a single clicked object, with no position given.
 */
package com.qualetix.activity.base;

public interface OnViewClickListener {
    void onViewItemClick(Object object);
}
