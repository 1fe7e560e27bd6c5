/*
 * Generic form of the item-click callback, passing a typed item and its position.
 */
package com.qualetix.activity.base;

public interface OnListItemClickListener<T> {
    void onItemClick(T item, int mPos);
}
