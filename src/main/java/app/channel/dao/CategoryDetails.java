/*
 * Pairs a Category, which Room fills from the same row through @Embedded, with that row's
 * channels_count. Both are fixed at construction, and the category may be null when all its
 * columns are NULL.
 */
package app.channel.dao;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Embedded;

public final class CategoryDetails {
  @Embedded
  private final Category category;

  @ColumnInfo(name = "channels_count")
  private final int channelsCount;

  public CategoryDetails(Category category, int channelsCount) {
    this.category = category;
    this.channelsCount = channelsCount;
  }

  public Category getCategory() {
    return category;
  }

  public int getChannelsCount() {
    return channelsCount;
  }

  @NonNull
  @Override
  public String toString() {
    return "CategoryDetails{" + "_category=" + category + ", _channelsCount=" + channelsCount
        + '}';
  }
}
