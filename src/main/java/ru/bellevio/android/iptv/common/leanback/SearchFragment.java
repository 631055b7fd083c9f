/*
 * Leanback search screen whose results are a single row of paged channels filtered by name. A
 * changed or submitted query sets the view model's channel name filter. The fragment observes the
 * paged channels for the categories page, and each emission reaches onSearchResults, which
 * rebuilds the single result row around the same paging adapter. Clicking a channel selects it in
 * the view model and opens its details, first asking for the PIN through detailLauncher when
 * parental control applies. Voice results come back through onActivityResult with request code 16
 * and become the query.
 */
package ru.bellevio.android.iptv.common.leanback;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.paging.PagingDataAdapter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.SpeechRecognitionCallback;
import androidx.navigation.fragment.NavHostFragment;
import androidx.paging.PagingData;

import com.secuoia.player.R;

import app.channel.dao.ChannelDetails;
import app.channel.dao.ChannelsViewModel;
import app.channel.dao.Page;
import app.playback2.StreamResolver;
import app.playlist.ActionDispatcher;

import ru.bellevio.android.iptv.common.DispatchingObserver;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.leanback.parent.ParentalControlContract;
import ru.bellevio.android.iptv.common.leanback.parent.ParentalControlDialogActivity;
import ru.bellevio.android.iptv.common.parent.ParentalControlSettings;

public class SearchFragment extends SearchSupportFragment implements SearchSupportFragment.SearchResultProvider {

    private ChannelsViewModel searchViewModel;
    /** Asks for the PIN of a locked channel; once it is given, the channel's details open. */
    private final ActivityResultLauncher<ParentalControlDialogActivity.ParentalControlRequest> detailLauncher;
    /**
     * Pending callbacks on this handler are dropped in onPause.
     */
    private final Handler handler = new Handler();
    /**
     * One adapter for the fragment's lifetime; every result row reuses it, so new results replace
     * its paged data rather than the adapter.
     */
    private PagingDataAdapter<ChannelDetails> pagingAdapter;
    private ArrayObjectAdapter rowsAdapter;
    /**
     * Last non-empty query; it fills the results header.
     */
    private String query = "";
    /**
     * Set by onSearchResults; hasResults() also requires at least one row.
     */
    private boolean hasResults = false;
    public static final int UNSET = 0;

    public SearchFragment() {
        // Registered during construction so that the launcher exists before the fragment starts.
        detailLauncher = registerForActivityResult(new ParentalControlContract(), new DetailNavigationCallback(this));
    }

    @Override
    public final ObjectAdapter getResultsAdapter() {
        return rowsAdapter;
    }

    public final boolean hasResults() {
        return rowsAdapter.size() > 0 && hasResults;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 16 is the request code that the speech recognizer callback below starts with.
        if (requestCode == 16) {
            if (resultCode == Activity.RESULT_OK) {
                setSearchQuery(data, true);
            } else if (!hasResults()) {
                Log.v("SearchFragment", "Voice search canceled");

                View bar = getView().findViewById(R.id.lb_search_bar_speech_orb);
                bar.requestFocus();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        // Cards use the categories page, which the long-click menu then receives.
        final ChannelCardPresenter presenter = new ChannelCardPresenter(requireContext(), Page.categories());
        this.pagingAdapter = new PagingDataAdapter<>(presenter, ChannelDetails.DIFF_CALLBACK);
        setSearchResultProvider(this);
        setOnItemViewClickedListener(new ActionDispatcher(this, 2));
        hasRecordAudioPermission();
        if (!hasRecordAudioPermission()) {
            setSpeechRecognitionCallback(new SpeechRecognitionCallback() {
                @Override
                public void recognizeSpeech() {
                    try {
                        startActivityForResult(getRecognizerIntent(), 16);
                    } catch (ActivityNotFoundException e) {
                        Log.e("SearchFragment", "Cannot find activity for speech recognizer", e);
                    }
                }
            });
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();

        // Clears the name filter so that this screen's query does not outlast it in the view
        // model.
        searchViewModel.setChannelNameFilter(null);
    }

    @Override
    public final void onPause() {
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public final boolean onQueryTextChange(String newQuery) {
        Log.i("SearchFragment", String.format("Search text changed: %s", new Object[]{newQuery}));
        updateQuery(newQuery);
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        Log.i("SearchFragment", String.format("Search text submitted: %s", new Object[]{query}));
        updateQuery(query);
        return true;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchViewModel = IptvApplication.getViewModel(requireActivity());
        searchViewModel.pagedChannels(Page.categories())
                .observe(getViewLifecycleOwner(), new DispatchingObserver(this, 2));
    }

    private void updateQuery(String query) {
        // Empty queries and the literal nil are ignored, so the previous filter and header query
        // stay in place: typing a name and then clearing the box keeps the earlier results.
        if (!TextUtils.isEmpty(query) && !query.equals("nil")) {
            this.query = query;

            searchViewModel.setChannelNameFilter(query);
        }
    }

    /**
     * Channel cards select the channel, with the card's image, and open its details; a locked
     * channel asks for the PIN first. Any other item must be a String; it is shown as a toast.
     */
    public static void onItemViewClicked(SearchFragment fragment,
                                  Presenter.ViewHolder itemViewHolder,
                                  Object item) {
        if (item instanceof ChannelDetails) {
            ChannelDetails channel = (ChannelDetails) item;
            // The card may sit in the long-click hint wrapper; getMainImage handles both shapes.
            ImageView imageView = ChannelCardPresenter.getMainImage(itemViewHolder);
            FragmentActivity activity = fragment.requireActivity();
            // The channel is selected before either branch, so the details screen finds it whether
            // or not a PIN is asked.
            fragment.searchViewModel.selectChannel(channel,
                    StreamResolver.createChannelData(activity, channel, null, false), imageView.getDrawable());
            // The PIN is asked only when the channel is flagged accessible and parental control is
            // enabled; otherwise the details open at once.
            if (channel.isAccessible() && ParentalControlSettings.viewSettings(activity).isEnabled()) {
                fragment.detailLauncher.launch(new ParentalControlDialogActivity.UnlockChannel(channel.getChannel().getName()));
            } else {
                NavHostFragment.findNavController(fragment).navigate(R.id.actionDetail);
            }
        } else
            Toast.makeText(fragment.getActivity(), (String) item, Toast.LENGTH_SHORT).show();
    }

    public static void onSearchResults(SearchFragment fragment, PagingData<ChannelDetails> results) {
        int title;
        if (results != null) {
            fragment.hasResults = true;
            title = R.string.search_results;

            // The paging data is tied to the fragment's lifecycle, not the view's.
            fragment.pagingAdapter.submitData(fragment.getLifecycle(), results);
        } else {
            fragment.hasResults = false;
            title = R.string.no_search_results;
        }
        HeaderItem header =
                new HeaderItem(fragment.getString(title, new Object[]{fragment.query}));
        // The row is rebuilt so its header shows the current query; the adapter inside it stays
        // the same.
        fragment.rowsAdapter.clear();

        ListRow row = new ListRow(header, fragment.pagingAdapter);
        fragment.rowsAdapter.add(row);
    }

    /**
     * Without the microphone permission the search key opens text search instead of speech
     * recognition.
     */
    public final boolean useTextSearch() {
        return !hasRecordAudioPermission();
    }

    private boolean hasRecordAudioPermission() {
        Context context = getActivity();
        PackageManager pm = context.getPackageManager();
        int hasPerm = pm
                .checkPermission(Manifest.permission.RECORD_AUDIO, context.getPackageName());
        // Checks the app's own package for RECORD_AUDIO.
        return hasPerm == PackageManager.PERMISSION_GRANTED;
    }
}
