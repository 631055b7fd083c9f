package ads.client;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder view of a native ad's AdChoices (attribution) info: its text and its image binders.
 */
public interface AdChoicesInfo extends IInterface {
    String getText() throws RemoteException;

    List getImages() throws RemoteException;
}
