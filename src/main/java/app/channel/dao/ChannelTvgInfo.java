/*
 * Holds the name and tvg_* columns that Room reads for a channel and exposes them through the
 * TvgChannel interface; all four values are final and set once in the constructor.
 */
package app.channel.dao;

import androidx.room.ColumnInfo;

import schedule.TvgChannel;

public final class ChannelTvgInfo implements TvgChannel {

  @ColumnInfo(name = "name")
  private final String name;

  @ColumnInfo(name = "tvg_id")
  private final String tvgId;

  @ColumnInfo(name = "tvg_name")
  private final String tvgName;

  @ColumnInfo(name = "tvg_shift")
  private final int tvgShift;

  public ChannelTvgInfo(String name, String tvgId, String tvgName, int tvgShift) {
    this.name = name;
    this.tvgId = tvgId;
    this.tvgName = tvgName;
    this.tvgShift = tvgShift;
  }

  /**
   * The TvgChannel getters map title to tvg_name, description to tvg_id and channel number to
   * tvg_shift.
   */
  @Override
  public String getTitle() {
    return tvgName;
  }

  @Override
  public String getDescription() {
    return tvgId;
  }

  @Override
  public int getChannelNumber() {
    return tvgShift;
  }

  /**
   * The only getter that returns the name column.
   */
  @Override
  public String getName() {
    return name;
  }
}
