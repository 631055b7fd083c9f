/*
 * Task completion callback that passes the finished task, tagged "joinApplication", to
 * CastClient.handleApplicationConnectionResult along with the client held by its
 * ClientSessionHolder.
 */
package app.cast.session;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class JoinApplicationCallback implements OnCompleteListener {

    public final ClientSessionHolder owner;

    public JoinApplicationCallback(ClientSessionHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(Task task) {
        CastClient.handleApplicationConnectionResult(owner.client, "joinApplication", task);
    }
}
