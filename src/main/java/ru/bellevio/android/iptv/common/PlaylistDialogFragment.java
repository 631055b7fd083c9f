/*
 * Base dialog for entering or editing a playlist's URL, name and catchup settings. onCreateDialog
 * inflates the form, fills it from an optional "playlist" argument and attaches listener objects.
 * The static helpers take the fragment as $this so those separate listener classes can call them;
 * DialogShowListener kind 0 runs setupOkButton once the dialog is shown. onConfirm reads the form
 * into a Playlist, keeping the argument's id, and hands it to the subclass's savePlaylist.
 */
package ru.bellevio.android.iptv.common;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.secuoia.player.R;

import app.catchup2.StreamType;
import app.util.StringUtils;

import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.util.UrlHelper;

public abstract class PlaylistDialogFragment extends DialogFragment {

    private Button moreButton;
    /**
     * Set only in setupOkButton after the dialog is shown. toggleMoreLayout reads it, so toggling
     * must not happen before then.
     */
    private Button okButton;
    private TextView nameView;
    private TextView urlView;
    private View moreLayout;
    private Spinner catchupTypeSpinner;
    private TextView catchupTemplateView;
    private TextInputLayout catchupTemplateLayout;
    private TextView catchupDaysView;
    private View catchupDaysLayout;
    /**
     * The playlist from the arguments, or null when creating one; onConfirm copies its id.
     */
    private Playlist playlist;

    protected abstract String getTitle();
    protected abstract void savePlaylist(@NonNull Playlist playlist);

    /**
     * URLs that are invalid, content: URIs or assets are shown read-only and saved without
     * normalizing.
     */
    protected boolean isEditableUrl(@NonNull String url) {
        return !Playlist.isInvalidUrl(url)
            && !URLUtil.isContentUrl(url)
            && !Playlist.isAsset(url);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_new_url, null);

        urlView = view.findViewById(R.id.url);
        nameView = view.findViewById(R.id.name);

        urlView.setNextFocusDownId(nameView.getId());

        View urlDescription = view.findViewById(R.id.urlDescription);
        moreLayout = view.findViewById(R.id.moreLayout);

        catchupTypeSpinner = view.findViewById(R.id.catchupType);
        catchupTemplateView = view.findViewById(R.id.catchupTemplate);
        catchupTemplateLayout = view.findViewById(R.id.catchupTemplateLayout);

        String templateFormat = requireContext().getString(
            R.string.playlist_catchup_template_suffix);

        String templateHint = requireContext().getString(
            R.string.dialog_playlist_catchup_template_hint);

        // The hint resource is a format string that receives the template suffix.
        catchupTemplateLayout.setHint(String.format(templateHint, templateFormat));

        catchupDaysView = view.findViewById(R.id.catchupDays);
        catchupDaysLayout = view.findViewById(R.id.catchupDaysLayout);

        moreButton = view.findViewById(R.id.moreButton);
        moreButton.setOnClickListener(new FragmentClickListener(this, 1));

        // Positions match onConfirm: 0 is autodetect, 1 is append with a template and 2 is no
        // catchup settings. Cases 0 and 1 break to show the days field, while 2 hides both fields.
        catchupTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        catchupTemplateLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        catchupTemplateLayout.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        catchupDaysLayout.setVisibility(View.GONE);
                        catchupTemplateLayout.setVisibility(View.GONE);
                        return;
                    default:
                        return;
                }

                catchupDaysLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        FragmentActivity activity = requireActivity();

        // The application component decides whether the extra settings section is offered at all.
        boolean isMoreEnabled = IptvApplication.fromActivity(activity).getComponent2().isMoreEnabled();
        view.findViewById(R.id.moreMainLayout).setVisibility(isMoreEnabled
            ? View.VISIBLE : View.GONE);

        Bundle arguments = getArguments();
        if (arguments != null) {
            playlist = arguments.getParcelable("playlist");
            if (playlist != null) {
                String url = playlist.getUrl();

                urlView.setText(url);

                // A read-only URL is both disabled and unfocusable, and its description is hidden.
                boolean isEditableUrl = isEditableUrl(url);

                urlView.setEnabled(isEditableUrl);
                urlView.setFocusable(isEditableUrl);
                urlDescription.setVisibility(isEditableUrl ? View.VISIBLE : View.GONE);

                CatchupSettings catchup = playlist.getCatchupSettings();
                if (catchup != null) {
                    // Any stream type other than APPEND shows as position 0, autodetect.
                    catchupTypeSpinner.setSelection(catchup.getType() == StreamType.APPEND ? 1 : 0);
                    // Zero or negative days show an empty field, which onConfirm reads back as 0.
                    catchupDaysView.setText(catchup.getDays() > 0 ? String.valueOf(catchup.getDays())
                        : "");
                    catchupTemplateView.setText(catchup.getTemplate());
                } else {
                    // Having no catchup settings selects position 2, which onConfirm turns back
                    // into setting none.
                    catchupTypeSpinner.setSelection(2);
                    catchupDaysView.setText("");
                    catchupTemplateView.setText("");
                }

                nameView.setText(playlist.getName());
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
            .setTitle(getTitle())
            .setView(view)
            .setPositiveButton(R.string.button_ok, new DialogDismissListener(this))
            .setNegativeButton(R.string.button_cancel, EmptyDialogClickListener.INSTANCE);

        // Runs on the inflated form before the dialog is created, so subclasses can adjust it.
        onMoreLayoutCreated(view);

        Dialog dialog = builder.create();
        // The dialog itself is the target so setupOkButton can fetch the positive button, which
        // exists only once the dialog is shown.
        dialog.setOnShowListener(new DialogShowListener(this, dialog, 0));

        return dialog;
    }

    protected void onMoreLayoutCreated(View contentView) {
        // Do nothing
    }

    public static void setupOkButton(PlaylistDialogFragment $this, AlertDialog dialog) {
        $this.okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        int okButtonId = $this.okButton.getId();

        // After this, the down key from the more button and from the days field leads to OK.
        $this.moreButton.setNextFocusDownId(okButtonId);
        $this.catchupDaysView.setNextFocusDownId(okButtonId);
    }

    public static void toggleMoreLayout(PlaylistDialogFragment $this) {
        // When the section becomes visible, the more button's down-focus moves into the catchup
        // type spinner. When it is hidden, down-focus goes to OK.
        boolean isVisible = $this.moreLayout.getVisibility() == View.VISIBLE;
        $this.moreLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);

        // The icon shows expand-more when the section is now hidden and expand-less when it is
        // shown.
        $this.moreButton.setCompoundDrawablesWithIntrinsicBounds(isVisible
                ? R.drawable.ic_baseline_expand_more_18 : R.drawable.ic_baseline_expand_less_18,
            0, 0, 0);

        // Set the next focus element
        $this.moreButton.setNextFocusDownId(isVisible
            ? $this.okButton.getId() : $this.catchupTypeSpinner.getId());
    }

    public static void onConfirm(PlaylistDialogFragment $this) {
        // Does nothing once the fragment has no context.
        if ($this.getContext() == null) {
            return;
        }

        Playlist.Builder builder = Playlist.builder();

        String url = $this.urlView.getText().toString();
        // An empty URL returns without saving.
        if (StringUtils.isEmpty(url)) {
            return;
        }

        // Only editable URLs are normalized; read-only ones are kept exactly as shown.
        builder.setUrl($this.isEditableUrl(url)
            ? UrlHelper.normalizeUrl(url) : url);

        String name = $this.nameView.getText().toString();
        // An empty name is stored as null rather than "".
        builder.setName(StringUtils.isEmpty(name) ? null : name);

        int multiDaysValue;
        try {
            // Input that is empty or not an integer becomes 0. For example, "" or "abc" gives 0,
            // "7" gives 7 and "-3" stays -3.
            multiDaysValue = Integer.parseInt($this.catchupDaysView.getText().toString());
        } catch (Exception ignored) {
            multiDaysValue = 0;
        }

        // Keeps the edited playlist's id, and uses 0 when creating one.
        builder.setId($this.playlist != null
            ? $this.playlist.getId()
            : 0);

        // Position 2 adds no catchup settings. Autodetect stores a null template, and only append
        // keeps the typed template.
        switch ($this.catchupTypeSpinner.getSelectedItemPosition()) {
            case 0:
                builder.setCatchupSettings(new CatchupSettings(StreamType.AUTODETECT, null, multiDaysValue));
                break;
            case 1:
                builder.setCatchupSettings(new CatchupSettings(StreamType.APPEND,
                    $this.catchupTemplateView.getText().toString(), multiDaysValue));
                break;
        }

        Playlist playlist = builder.build();
        // The subclass decides how the built playlist is stored; EditPlaylistDialog, for one,
        // copies its fields onto the argument playlist.
        $this.savePlaylist(playlist);
    }
}
