/*
 * Callbacks for updating or deleting a list row, identified by position.
 */
package com.obdevia.trackweight.Utils;

public interface RecycleItemClick {
    void updateItem(int position);
    void deleteItem(int position);
}
