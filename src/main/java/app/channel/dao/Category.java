/*
 * Room entity for the categories table, holding a category's id, title and parental-control flag,
 * with the title indexed for lookups by name; the DAO's queries read and update these columns.
 */
package app.channel.dao;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "categories", indices = @Index(name = "categories_title_index", value = "title"))
public final class Category {

    /**
     * Stored in the _id column, which channel_categories.category_id and the DAO's joins refer to.
     */
    @ColumnInfo(name = "_id")
    @PrimaryKey()
    private Long id;

    /**
     * Starts as an empty string so the non-null column has a value before setTitle is called.
     */
    @NonNull
    private String title = "";

    /**
     * The DAO's category queries drop rows where this is true whenever parental-control hiding is
     * requested.
     */
    @ColumnInfo(name = "parental_control")
    private boolean parentalControl;

    @NonNull
    @Override
    public String toString() {
        return "Category{id=" + this.id + ", title='" + this.title + '\'' + ", parentalControl=" + this.parentalControl + '}';
    }

    public Long getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isParentalControl() {
        return this.parentalControl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setParentalControl(boolean parentalControl) {
        this.parentalControl = parentalControl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
