package app.channel.dao;

import java.util.ArrayList;

/**
 * Three raw lists whose element types are set only by the code that fills them.
 */
public final class PlaylistBundle {

  public ArrayList items = new ArrayList<>();
  public ArrayList groups = new ArrayList<>();
  public ArrayList extras = new ArrayList<>();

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
