/*
 * Supplies an IAdManagerCreatorCallback through a method named getVideoController.
 */
package ads2;

import app.ads2.IAdManagerCreatorCallback;

public interface VideoControllerProvider {
	IAdManagerCreatorCallback getVideoController();
	
}
