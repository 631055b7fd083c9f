/*
 * A preference row that shows a channel's title, icon, summary, progress bar, timeline and
 * description in a custom layout. The setters store values in fields and write them straight to
 * the views once those views have been bound. Before that, onBindViewHolder applies the stored
 * values and captures the view references. When the preference is not persistent, the progress
 * value and description survive instance-state saving through SavedState.
 */
package ru.bellevio.android.iptv.common.leanback;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import app.util.StringUtils;

import com.secuoia.player.R;

/**
 * Channel header preference with icon, progress, timeline and description.
 */
public class ChannelHeaderPreference extends Preference {

    private ProgressBar progressBar;
    private CharSequence timeline;
    private TextView titleView;
    private TextView summaryView;
    private TextView timelineView;
    private ImageView channelIcon;
    private View summaryLayout;

    private TextView descriptionView;
    private String description;
    /**
     * Progress value; -1 means none, and the progress bar is then hidden at bind.
     */
    private int value = -1;

    /**
     * Parcels the progress value and description after the superclass state. The Parcel
     * constructor must read them in the same order that writeToParcel writes them.
     */
    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        int value;
        String description;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel source) {
            super(source);
            this.value = source.readInt();
            this.description = source.readString();
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.value);
            dest.writeString(this.description);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull PreferenceViewHolder view) {
        super.onBindViewHolder(view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        // With no value (-1) the bar is hidden. A later setValue after binding makes it visible
        // again.
        if(value != -1) {
            progressBar.setProgress(value);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        titleView = (TextView) view.findViewById(android.R.id.title);
        titleView.setText(getTitle());
        summaryView = (TextView) view.findViewById(android.R.id.summary);
        summaryLayout = view.findViewById(R.id.summary_layout);
        updateSummaryViews();
        channelIcon = (ImageView) view.findViewById(R.id.channel_icon);
        channelIcon.setImageDrawable(getIcon());

        timelineView = (TextView) view.findViewById(R.id.timeline);
        timelineView.setText(timeline);

        descriptionView = (TextView) view.findViewById(R.id.description);
        descriptionView.setText(description);
    }

    @Override
    protected final void onRestoreInstanceState(Parcelable state) {
        // Only state of exactly the SavedState class is unpacked; null or any other state goes
        // straight to the superclass.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // Restoring goes through the setters so any bound views are updated too.
        setValue(myState.value);
        setDescription(myState.description);
    }

    @Override
    protected final Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A persistent preference returns only the superclass state, so its value and description
        // are not kept through state restoration.
        if (isPersistent()) {
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.value = value;
        myState.description = description;
        return myState;
    }

    public ChannelHeaderPreference(Context context) {
        super(context);
        initLayout();
    }

    public ChannelHeaderPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public ChannelHeaderPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public ChannelHeaderPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    /**
     * Each constructor points the preference at the channel header layout. That layout must
     * contain the progress, summary_layout, channel_icon, timeline and description ids that are
     * looked up at bind.
     */
    private void initLayout() {
        setLayoutResource(R.layout.leanback_preference_widget_channel_header);
    }

    private void updateSummaryViews() {
        // Before the first bind there are no views; onBindViewHolder applies the summary.
        if (summaryLayout == null) {
            return;
        }
        CharSequence summary = getSummary();
        // The whole summary layout is hidden when StringUtils reports the summary as empty.
        summaryLayout.setVisibility(StringUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        summaryView.setText(summary);
    }

    public final void setDescription(String description) {
        this.description = description;
        // Before the first bind the view is null, so only the field is kept. The timeline, icon
        // and title setters follow the same pattern.
        if (descriptionView != null) {
            descriptionView.setText(description);
        }
    }

    public final void setTimeline(CharSequence timeline) {
        this.timeline = timeline;
        if (timelineView != null) {
            timelineView.setText(timeline);
        }
    }

    @Override
    public final void setIcon(Drawable icon) {
        super.setIcon(icon);
        if (channelIcon != null) {
            channelIcon.setImageDrawable(icon);
        }
    }

    @Override
    public final void setSummary(CharSequence summary) {
        super.setSummary(summary);
       updateSummaryViews();
    }

    @Override
    public final void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public final void setValue(int value) {
        // A repeated value is ignored. Before binding, only the field changes and onBindViewHolder
        // applies it later. After binding, for example, setValue(40) shows the bar at 40, notifies
        // dependents and calls notifyChanged to refresh the row.
        if (value != this.value) {
            this.value = value;
            if (progressBar != null) {
                progressBar.setProgress(value);
                progressBar.setVisibility(View.VISIBLE);
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            }
        }
    }
}
