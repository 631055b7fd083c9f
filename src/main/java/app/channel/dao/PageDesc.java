/*
 * Describes one browse page together with its parental-control flag and channel count, and can
 * turn itself into a CategoryDetails for code that shows categories. Equality covers all three
 * fields. DIFF_CALLBACK uses it so that a Leanback list treats entries with the same Page as the
 * same item and redraws them only when the flag or the count changes.
 */
package app.channel.dao;

import androidx.annotation.NonNull;
import androidx.leanback.widget.DiffCallback;

import java.util.Arrays;

import resources.ResourceIds;

public final class PageDesc {
  private final Page page;
  private final boolean parentalControl;
  private final int channelsCount;

  public PageDesc(@NonNull Page page, boolean parentalControl, int channelsCount) {
    this.page = page;
    this.parentalControl = parentalControl;
    this.channelsCount = channelsCount;
  }

  public int getChannelsCount() {
    return channelsCount;
  }

  @NonNull
  public Page getPage() {
    return page;
  }

  public boolean isParentalControl() {
    return parentalControl;
  }

  /**
   * The Category gets a title but no id: a named page uses its own name, and otherwise the title
   * comes from ResourceIds for the page kind.
   */
  public CategoryDetails toCategoryDetails() {
    Category category = new Category();
    category.setTitle(page.isNamed() ? page.getName() : ResourceIds.getPageTitle(page.getKind()));
    category.setParentalControl(parentalControl);
    return new CategoryDetails(category, channelsCount);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || PageDesc.class != o.getClass()) return false;
    PageDesc pageDesc = (PageDesc) o;
    return parentalControl == pageDesc.parentalControl
        && channelsCount == pageDesc.channelsCount
        && page.equals(pageDesc.page);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal objects always have equal
    // hashes.
    return Arrays.hashCode(new Object[] {page, parentalControl, channelsCount});
  }

  public static final DiffCallback<PageDesc> DIFF_CALLBACK = new DiffCallback<>() {
    @Override
    public boolean areItemsTheSame(@NonNull PageDesc oldItem, @NonNull PageDesc newItem) {
      return oldItem.getPage().equals(newItem.getPage());
    }

    @Override
    public boolean areContentsTheSame(@NonNull PageDesc oldItem, @NonNull PageDesc newItem) {
      return oldItem.equals(newItem);
    }
  };

  @Override
  public String toString() {
    return "PageDesc{" + "_page=" + page + ", _parentalControl=" + parentalControl
        + ", _channelsCount=" + channelsCount + '}';
  }
}
