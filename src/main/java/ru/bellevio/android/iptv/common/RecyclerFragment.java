/*
 * Base fragment that inflates fragment_recycler, keeps its ImprovedRecyclerView and lets a
 * subclass configure it through setupRecyclerView before the view is returned.
 */
package ru.bellevio.android.iptv.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.widget.recycler.ImprovedRecyclerView;

public abstract class RecyclerFragment extends Fragment {
    /**
     * Recycler view.
     */
    @Nullable
    private ImprovedRecyclerView recyclerView = null;

    protected abstract void setupRecyclerView(RecyclerView view);

    /**
     * Returns null until onCreateView has run.
     */
    public final ImprovedRecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_recycler, container, false);
        ImprovedRecyclerView recycler = this.recyclerView = viewGroup.findViewById(R.id.recycler);
        // This runs inside onCreateView, before the fragment's view is set, so setupRecyclerView
        // cannot use getView.
        this.setupRecyclerView(recycler);

        return viewGroup;
    }
}
