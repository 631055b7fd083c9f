/*
 * Join-table row linking one channel to one category. The pair of ids forms the composite primary
 * key, so the same link cannot be stored twice. Each side has its own index and a cascading
 * foreign key, so deleting either the channel or the category removes the link.
 */
package app.channel.dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

@Entity(
        tableName = "channel_categories",
        primaryKeys = {"channel_id", "category_id"},
        indices = {
        @Index(name="channel_categories_channel_index", value = "channel_id"),
        @Index(name="channel_categories_category_index", value = "category_id")
        },
        foreignKeys = {
        @ForeignKey(entity = Category.class, parentColumns = "_id",
                childColumns = "category_id", onDelete = ForeignKey.CASCADE),
        @ForeignKey(entity = Channel.class, parentColumns = "_id",
                childColumns = "channel_id", onDelete = ForeignKey.CASCADE)
        }
)
public final class ChannelCategory {
    // Both ids are 0 until set, and each must match an existing row for its foreign key to hold.
    @ColumnInfo(name = "channel_id")
    private long channelId;

    @ColumnInfo(name = "category_id")
    private long categoryId;

    public long getId() {
        return categoryId;
    }

    public long getTitle() {
        return channelId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }
}
