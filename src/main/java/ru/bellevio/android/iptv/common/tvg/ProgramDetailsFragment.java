/*
 * Shows one schedule program's details in a bottom sheet and can start catch-up playback of it.
 * newInstance stores a playback request, flattened into Intent extras, together with a
 * ProgramDetails parcel. onViewCreated rebuilds the request, fills the views, and shows a play
 * button only when the program has already started and falls inside the catch-up window; if any
 * input is missing it dismisses itself. playProgram attaches the catch-up options to the request
 * and builds a URL that depends on whether a Chromecast session is connected. It then hands the
 * target to the OnPlayListener that onAttach found.
 */
package ru.bellevio.android.iptv.common.tvg;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.media.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.catchup.CatchupHelper;
import app.catchup.CatchupOptions;
import app.epg.EpgSourceClickListener;
import app.epg.TvgLayoutListener;
import icons.CategoryColors;
import app.icons.IconLoaders;
import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;

import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import ru.bellevio.android.iptv.common.CurrentProgramManager;
import ru.bellevio.android.iptv.common.chromecast.ChromecastService;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.util.TintUtils;
import schedule.Program;

public class ProgramDetailsFragment extends BottomSheetDialogFragment {

    /**
     * Receives the finished PlaybackTarget; the parent fragment or, failing that, the host context
     * must implement it, or the cast in onAttach throws ClassCastException.
     */
    public interface OnPlayListener {
        void play(final PlaybackTarget target);
    }

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnPlayListener callback;

    private TextView title, time, subtitle, description;
    private ImageView icon;
    private Button scheduleButton;
    private ProgressBar progress;
    private LinearLayoutCompat categories;

    /**
     * Installed by expandSheet, which sets the peek height to 0, so a collapsed sheet cannot be
     * seen and the dialog is closed; dismissAllowingStateLoss avoids the exception a normal
     * dismiss throws once state is saved.
     */
    private final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        dismissAllowingStateLoss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) { }
            };

    private final TvgLayoutListener layoutListener = new TvgLayoutListener(this);

    /**
     * Null and empty text both hide the view, so a program with no subtitle leaves no blank line.
     */
    private static void setTextOrHide(TextView textView, @Nullable String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The parent fragment is checked first; ScheduleFragment shows this sheet through its
        // child fragment manager, so it becomes the listener rather than the activity.
        Fragment parent = getParentFragment();
        if (parent != null) {
            callback = (OnPlayListener)parent;
        } else {
            callback = (OnPlayListener) context;
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        // The inflater is cloned with a wrapper carrying the fragment context's theme, so
        // attributes in the layout resolve against that theme.
        inflater = inflater.cloneInContext(
                new ContextThemeWrapper(context, context.getTheme()));

        return inflater.inflate(com.secuoia.player.R.layout.fragment_program_details, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        title = view.findViewById(R.id.title);
        time = view.findViewById(R.id.time);
        progress = view.findViewById(com.secuoia.player.R.id.progress);
        TintUtils.tintProgressBar(progress);

        // The max is passed to getProgress below, so the bar has a thousand steps across the
        // program's duration.
        progress.setMax(1000);
        icon = view.findViewById(R.id.icon);
        subtitle = view.findViewById(com.secuoia.player.R.id.subtitle);
        description = view.findViewById(com.secuoia.player.R.id.description);
        categories = view.findViewById(com.secuoia.player.R.id.categories);
        scheduleButton = view.findViewById(com.secuoia.player.R.id.schedule_play);

        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // Each check below is nested; if the arguments, current playlist, program, channel options
        // or rebuilt request is missing, control falls through to the dismiss at the end.
        Bundle args = getArguments();
        if (args != null) {
            Playlist playlist = CurrentProgramManager.getInstance().getPlaylist();
            if (playlist != null) {
                ProgramDetails details = args.getParcelable("program");

                if (details != null) {
                    Bundle channelOptionsIntent = args.getBundle("channel_options");
                    if (channelOptionsIntent != null) {

                        Context context = getContext();
                        // The bundle holds the extras that newInstance took from request.putInto,
                        // so putting them back into an Intent lets PlaybackRequest.fromIntent read
                        // them.
                        Intent channelOptions = new Intent().putExtras(channelOptionsIntent);
                        PlaybackRequest request = PlaybackRequest.fromIntent(channelOptions, context);

                        if (request != null) {
                            setTextOrHide(title, details.getTitle());

                            long startTime = details.getStartTime();
                            java.text.DateFormat timeFormat =
                                    android.text.format.DateFormat.getTimeFormat(getActivity());
                            // Uses the device's time format, giving for example "20:00 - 21:30" in
                            // 24-hour mode.
                            time.setText(timeFormat.format(new Date(startTime)) + " - "
                                    + timeFormat.format(new Date(details.getEndTime())));

                            long currentTime = System.currentTimeMillis();
                            // The bar is shown only when start <= now < end; for a program from
                            // 20:00 to 21:00 it is hidden at exactly 21:00.
                            if (startTime <= currentTime && details.getEndTime() > currentTime) {
                                progress.setProgress(details.getProgress(currentTime, progress.getMax()));
                                progress.setVisibility(View.VISIBLE);
                            } else {
                                progress.setVisibility(View.GONE);
                            }

                            String iconUrl = details.getIcon();

                            if (iconUrl != null) {
                                IconLoaders.runWithImageLoader((picasso) -> loadIcon(this, iconUrl, picasso));
                                icon.setVisibility(View.VISIBLE);
                            } else {
                                // Cancelling any pending Picasso request for the view stops an
                                // earlier icon load from filling the view after it has been
                                // hidden.
                                IconLoaders.runWithImageLoader((picasso) -> picasso.cancelRequest(icon));
                                icon.setVisibility(View.GONE);
                            }

                            setTextOrHide(subtitle, details.getSubtitle());
                            setTextOrHide(description, details.getDescription());

                            // This local list shadows the field of the same name; this.categories
                            // is the chip container.
                            List<String> categories = details.getCategories();

                            if (categories.isEmpty()) {
                                this.categories.setVisibility(View.GONE);
                            } else {
                                LayoutInflater inflater = getLayoutInflater();

                                // Chips are inflated only until there is one per category;
                                // existing children are reused, and inflating with the container
                                // as root attaches each new chip to it.
                                while (this.categories.getChildCount() < categories.size()) {
                                    inflater.inflate(com.secuoia.player.R.layout.item_schedule_category, this.categories);
                                }

                                for (int i = 0; i < categories.size(); i++) {
                                    TextView child = (TextView) this.categories.getChildAt(i);
                                    String category = categories.get(i);
                                    setTextOrHide(child, category);

                                    // Each chip's background in the item layout must be a
                                    // GradientDrawable for this cast to succeed. It is mutated so
                                    // the colour does not spread to the other chips sharing it.
                                    GradientDrawable background = (GradientDrawable) child.getBackground().mutate();
                                    background.setColor(CategoryColors.INSTANCE.colorFor(category));
                                }

                                // Leftover chips are hidden; with 4 children and 2 categories,
                                // children 2 and 3 are set to null text and so to GONE.
                                for (int i = categories.size(); i < this.categories.getChildCount(); i++) {
                                    TextView child = (TextView) this.categories.getChildAt(i);
                                    setTextOrHide(child, null);
                                }

                                this.categories.setVisibility(View.VISIBLE);
                            }

                            CatchupOptions catchupOptions = CatchupHelper.buildCatchupOptions(
                                    playlist,
                                    request,
                                    details.getStartTime(),
                                    currentTime,
                                    new Program(details.getStartTime(), details.getEndTime(), details.getTitle(), details.getId(), details.getDescription()));

                            // The button appears only for a program that has started, and then
                            // only if catch-up days is 0 or less or the start lies within that
                            // many days; with 3 days, the start must be at or after now minus
                            // 259200000 ms.
                            if (catchupOptions != null
                                    && catchupOptions.getProgram().getStartTime() < currentTime
                                    && (catchupOptions.getCatchupDays() <= 0
                                    || catchupOptions.getProgram().getStartTime() >= currentTime - catchupOptions.getCatchupDays() * 86400000L)) {
                                scheduleButton.setOnClickListener(
                                        new EpgSourceClickListener(this, request, catchupOptions));
                                scheduleButton.setVisibility(View.VISIBLE);
                                // Focus moves to the button whenever it is shown.
                                scheduleButton.requestFocus();
                            } else {
                                scheduleButton.setVisibility(View.GONE);
                            }
                            // Returning here skips the dismiss that handles missing input.
                            return;
                        }
                    }
                }
            }
        }

        dismissAllowingStateLoss();
    }

    /**
     * Loads the URL into this fragment's icon view with no completion callback.
     */
    public static void loadIcon(ProgramDetailsFragment fragment, String iconUrl, Picasso picasso) {
        picasso.load(iconUrl).into(fragment.icon, null);
    }

    /**
     * Does nothing once the fragment has no context; a non-null context means it is attached, when
     * callback is set. The sheet is dismissed before the host is asked to play.
     */
    public static void playProgram(ProgramDetailsFragment fragment, PlaybackRequest request, CatchupOptions catchupOptions) {
        Context context = fragment.getContext();

        if (context != null) {
            fragment.dismissAllowingStateLoss();

            request = request.withCatchupOptions(catchupOptions);

            // The Chromecast connection state is passed to buildCatchupUrl, so the URL can differ
            // between local and cast playback.
            boolean isChromeCastConnected = ChromecastService.getInstance(context).isConnected();
            PlaybackTarget target = new PlaybackTarget(Uri.parse(request.buildCatchupUrl(isChromeCastConnected)), request);
            fragment.callback.play(target);
        }
    }

    /**
     * Expects the dialog to be a BottomSheetDialog containing design_bottom_sheet. The sheet opens
     * fully with a zero peek height, and the callback then closes it when it collapses;
     * setBottomSheetCallback replaces any callback set earlier.
     */
    public static void expandSheet(ProgramDetailsFragment fragment) {
        FrameLayout bottomSheet = ((BottomSheetDialog) fragment.getDialog())
                .findViewById(com.secuoia.player.R.id.design_bottom_sheet);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setPeekHeight(0);
        behavior.setBottomSheetCallback(fragment.bottomSheetCallback);
    }

    /**
     * The keys "channel_options" and "program" must match those read in onViewCreated; the request
     * is stored as the extras of an Intent it wrote itself into.
     */
    public static ProgramDetailsFragment newInstance(PlaybackRequest request,
                                                     ProgramDetails details) {
        ProgramDetailsFragment fragment = new ProgramDetailsFragment();
        Bundle args = new Bundle();

        Intent intent = new Intent();
        request.putInto(intent);
        args.putBundle("channel_options", intent.getExtras());
        args.putParcelable("program", details);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onDestroyView() {
        Dialog dialog = getDialog();
        // For a retained instance, clearing the dismiss message stops the dialog's teardown from
        // sending a dismiss that would close the fragment when its view is rebuilt.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }

        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        // Dropping the listener here keeps playProgram from reaching a host that has gone.
        callback = null;

        super.onDetach();
    }
}
