/*
 * Deprecated hooks for the pause, resume and destroy lifecycle events.
 */
package ads2;

@Deprecated
public interface LifecycleCallbacks {
	void onPause();

	void onResume();

	void onDestroy();
}
