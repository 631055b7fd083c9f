package app.channel.dao;

import java.util.ArrayList;

/**
 * One batch of parsed channels, the group titles they name and their channel-group pairs.
 */
public final class PlaylistBundle {

  public ArrayList<Channel> items = new ArrayList<>();
  public ArrayList<String> groups = new ArrayList<>();
  public ArrayList<TitledEntry> extras = new ArrayList<>();

  /**
   * Pairs a channel with a separate title string.
   */
  public static final class TitledEntry {

    public final Channel item;
    public final String title;

    public TitledEntry(Channel item, String title) {
      this.item = item;
      this.title = title;
    }
  }
}
