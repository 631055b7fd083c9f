/*
 * Runnable passed to saveOrder that sets the adapter's skipNextMove to true, so the next onMoved
 * update is not notified to the adapter again.
 */
package app.recycler;

public final class MoveFlagResetter implements Runnable {

    public final ReorderableAdapter.ReorderCallback owner;

    public MoveFlagResetter(ReorderableAdapter.ReorderCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.adapter().skipNextMove = true;
    }
}
