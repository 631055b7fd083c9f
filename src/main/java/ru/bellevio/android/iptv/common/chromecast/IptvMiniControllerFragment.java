/*
 * Extends the stock cast mini controller with the channel logo and the current program title. The
 * stream arrives through accept from a ChromecastConnector that is registered as a session
 * listener only between onResume and onPause. The program arrives through onChanged from whichever
 * ChannelCurrentProgram the CurrentProgramManager holder currently publishes. Both paths end in
 * refreshView, which uses the latest stream and program.
 */
package ru.bellevio.android.iptv.common.chromecast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.lifecycle.Observer;

import app.icons.IconLoader;
import app.icons.IconLoaders;
import app.playback2.PlaybackTarget;

import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment;

import com.secuoia.player.R;

import guide.ChannelCurrentProgram;

import logging.Logger;

import player.progress.CatchupProgressSource;

import ru.bellevio.android.iptv.common.CurrentProgramManager;

import schedule.Program;

public class IptvMiniControllerFragment extends MiniControllerFragment implements Observer<Program>, Consumer<PlaybackTarget> {

    /**
     * Latest stream from accept. A null stream makes refreshView return early, so the previous
     * icon and title stay on screen.
     */
    private PlaybackTarget currentStream;

    private TextView subtitleView;
    private ImageView iconView;

    /**
     * Program source currently observed. It is swapped by activeSourceObserver and released in
     * onDestroy.
     */
    private ChannelCurrentProgram activeSource;
    private Program currentProgram;
    private ChromecastConnector castListener;

    private IconLoader imageLoader;

    @Override
    public final void accept(@Nullable final PlaybackTarget stream) {
        this.currentStream = stream;
        refreshView();
    }

    @Override
    public final void onActivityCreated(@Nullable final Bundle bundle) {
        super.onActivityCreated(bundle);
        imageLoader = IconLoaders.getDefaultLoader(requireContext());
        // Paired with removeObserver in onDestroy.
        CurrentProgramManager.getInstance().getProgramHolder().addObserver(activeSourceObserver);
    }

    private void refreshView() {
        final PlaybackTarget stream = this.currentStream;
        if (stream == null) {
            return;
        }
        final View rootView = getView();
        if (rootView == null) {
            return;
        }
        // Posting to the root view runs the icon and text updates on the UI thread.
        rootView.post(() -> {
            imageLoader.loadIconByName(stream.getRequest().getName(), stream.getRequest().getLogo(), iconView);
            // The subtitle is shown only for a program with a usable title. INVISIBLE keeps the
            // row's space so the layout does not jump.
            if (this.currentProgram != null && !CatchupProgressSource.isNoTitle(rootView.getContext(), this.currentProgram)) {
                subtitleView.setText(currentProgram.getTitle());
                subtitleView.setVisibility(View.VISIBLE);
            } else {
                subtitleView.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public final void onChanged(@Nullable final Program program) {
        // Updates that arrive after the fragment is detached are dropped.
        if (getContext() != null) {
            currentProgram = program;
            refreshView();
        }
    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup viewGroup,
                                 final Bundle bundle) {
        final View view = super.onCreateView(inflater, viewGroup, bundle);
        // A failed lookup is only logged and returns the stock view, leaving the extra views null.
        try {
            subtitleView = view.findViewById(R.id.subtitle_view);
            iconView = view.findViewById(R.id.icon_view);
        } catch (Exception e) {
            Logger.getInstance().logError("IptvMiniControllerFragment", "Error inflating Chromecast mini controller fragment", e);
        }
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CurrentProgramManager.getInstance().getProgramHolder().removeObserver(activeSourceObserver);
        if (activeSource != null) {
            activeSource.removeProgramObserver(this);
        }
    }

    @Override
    public final void onPause() {
        // Undoes the registration made in onResume. A new connector is created on every resume.
        ChromecastService.getInstance(requireContext()).removeSessionListener(this.castListener);
        this.castListener = null;
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The connector gets this fragment as its consumer, so stream changes arrive in accept.
        this.castListener = new ChromecastConnector(requireContext(), this);
        ChromecastService.getInstance(requireContext()).addSessionListener(this.castListener);
    }

    /**
     * Moves this fragment's program observation from the old source to the new one. A repeated
     * report of the same source is ignored, so the observer is never added twice.
     */
    private final Observer<ChannelCurrentProgram> activeSourceObserver = (observer) -> {
        if (observer != this.activeSource) {
            if (this.activeSource != null) {
                this.activeSource.removeProgramObserver(this);
            }
            this.activeSource = observer;
            if (this.activeSource != null) {
                this.activeSource.addProgramObserver(this);
            }
        }
    };
}
