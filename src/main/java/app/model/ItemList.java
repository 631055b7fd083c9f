/*
 * Holds a non-null list passed in at construction and keeps that reference as it is.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.List;

public final class ItemList {
    private final List items;

    public ItemList(@NonNull List list) {
        this.items = list;
    }
}
