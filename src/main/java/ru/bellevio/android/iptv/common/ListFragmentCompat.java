/*
 * Hosts a ListView plus optional progress, list and empty views, and switches between a progress
 * indicator and the list. ensureList looks the views up lazily and needs the content view to
 * exist. getListView, setListShown and onViewCreated all reach it, and setListAdapter uses it
 * through setListShown. onDestroyView drops the view references, so the next view is looked up
 * again while the adapter is kept. Without an adapter the progress container is shown first, and
 * the first adapter set while the list is hidden reveals the list.
 */
package ru.bellevio.android.iptv.common;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.secuoia.player.R;

public class ListFragmentCompat extends Fragment {

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so that thread
     * must have a looper.
     */
    private final Handler handler = new Handler();

    /**
     * Posted from ensureList and removed in onDestroyView before listView is cleared, because
     * running it afterwards would dereference null.
     */
    private final Runnable focusRunnable = new Runnable() {
        @Override public void run() {
            listView.focusableViewAvailable(listView);
        }
    };

    /**
     * Survives view recreation, and ensureList reapplies it to each new ListView.
     */
    @Nullable
    private ListAdapter adapter;

    @Nullable
    private ListView listView;

    @Nullable
    private View emptyView;

    @Nullable
    private View progressContainer;

    @Nullable
    private View listContainer;

    /**
     * True while the list container, not the progress container, is the visible one.
     */
    private boolean listShown;

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_custom, container, false);
    }

    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the views and sets the initial progress or list state as soon as the content view
        // exists.
        ensureList();
    }

    @Override
    public void onDestroyView() {
        // The focus runnable is removed first because it reads listView, which is nulled next.
        handler.removeCallbacks(focusRunnable);
        listView = null;
        listShown = false;
        listContainer = null;
        progressContainer = null;
        emptyView = null;
        super.onDestroyView();
    }

    /**
     * Receives clicks forwarded by itemClickListener; does nothing unless overridden.
     */
    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    public final void setListAdapter(ListAdapter adapter) {
        // Only the first adapter set while the list is hidden reveals the list; replacing an
        // adapter leaves visibility alone.
        boolean hadAdapter = this.adapter != null;
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
            // Animates only if the view already has a window token. Before that, the switch is
            // immediate.
            if (!listShown && !hadAdapter) {
                // The list was hidden, and previously didn't have an
                // adapter.  It is now time to show it.
                setListShown(true, getView().getWindowToken() != null);
            }
        }
    }

    public final void setListShown(boolean shown) {
        setListShown(shown, true);
    }

    public final void setListShownNoAnimation(boolean shown) {
        setListShown(shown, false);
    }

    public final ListView getListView() {
        // Throws IllegalStateException through ensureList if the content view does not exist yet.
        ensureList();
        return listView;
    }

    /**
     * The cast to ListView holds because this listener is set only on listView in ensureList.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            ListFragmentCompat.this.onListItemClick(((ListView)parent), v, position, id);
        }
    };

    private void setListShown(boolean shown, boolean animate) {
        ensureList();
        // A root that is itself a ListView leaves progressContainer null, so showing or hiding is
        // rejected for it.
        if (progressContainer == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }

        // Returns early when the state is unchanged, so repeated calls do not restart fades.
        if (listShown == shown) {
            return;
        }
        listShown = shown;

        if (shown) {
            // The fades start before the visibility change. The non-animated branches clear any
            // fade still running, so the new state shows at once.
            if (animate) {
                progressContainer.startAnimation(
                    AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
                listContainer.startAnimation(
                    AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            } else {
                progressContainer.clearAnimation();
                listContainer.clearAnimation();
            }
            progressContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                progressContainer.startAnimation(
                    AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
                listContainer.startAnimation(
                    AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            } else {
                progressContainer.clearAnimation();
                listContainer.clearAnimation();
            }
            progressContainer.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        }
    }

    private void ensureList() {
        if (listView != null) {
            return;
        }
        // getView is null until onCreateView has returned, hence the exception.
        View root = getView();
        if (root == null) {
            throw new IllegalStateException("Content view not yet created");
        }
        if (root instanceof ListView) {
            listView = (ListView)root;
        } else {
            // emptyView and both containers may be absent; only android.R.id.list is required.
            emptyView = root.findViewById(android.R.id.empty);
            progressContainer = root.findViewById(R.id.progress_container);
            listContainer = root.findViewById(R.id.list_container);
            View rawListView = root.findViewById(android.R.id.list);
            // instanceof is false for null as well, so a layout with no android.R.id.list also
            // throws here.
            if (!(rawListView instanceof ListView)) {
                throw new RuntimeException(
                    "Content has view with id attribute 'android.R.id.list' "
                        + "that is not a ListView class");
            }

            listView = (ListView) rawListView;
            if (listView == null) {
                throw new RuntimeException("Your content must have a ListView whose id " +
                    "attribute is 'android.R.id.list'");
            }
            if (emptyView != null) {
                listView.setEmptyView(emptyView);
            }
        }
        // Set to true so that setListShown(false, false) below is not skipped by its equality
        // check and does switch to progress.
        listShown = true;
        listView.setOnItemClickListener(itemClickListener);
        if (adapter != null) {
            // The field is cleared first so that setListAdapter sees no previous adapter. Since
            // listShown is true at this point, the list simply stays shown.
            ListAdapter adapter = this.adapter;
            this.adapter = null;
            setListAdapter(adapter);
        } else {
            // We are starting without an adapter, so assume we won't
            // have our data right away and start with the progress indicator.
            if (progressContainer != null) {
                setListShown(false, false);
            }
        }
        // Posted rather than run directly, so focus is offered after the current work on this
        // thread finishes.
        handler.post(focusRunnable);
    }
}
