/*
 * Callback that receives an untyped clicked item together with its position.
 */
package com.qualetix.activity.base;

public interface OnItemClickListener {
    void onItemClick(Object item, int mPos);
}
