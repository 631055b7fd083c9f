package app.epg2;

import java.util.ArrayList;

public final class EpgUpdateNotifier {
  private static final ArrayList<UpdateListener> listeners = new ArrayList<>();

  /**
   * Informs listeners that the epg is updated.
   */
  static synchronized void notifyListeners() {
    // Listeners run under the class lock. A listener must not add or remove listeners from
    // onUpdate, since the list would change during iteration.
    for (UpdateListener listener : listeners) {
      listener.onUpdate();
    }
  }

  /**
   * Adds a listener for epg updates, unless it is already added.
   *
   * @param listener Listener.
   */
  public static synchronized void addListener(UpdateListener listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public static synchronized void removeListener(UpdateListener listener) {
    listeners.remove(listener);
  }

  public interface UpdateListener {
    void onUpdate();
  }
}
