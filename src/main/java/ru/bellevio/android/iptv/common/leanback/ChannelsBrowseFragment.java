/*
 * The main channels browse screen, with a favourites row, a row of category cards and an
 * all-channels row. Clicking a category card stores it in the view model, then either asks for a
 * parental unlock or navigates to the categories screen; a long click opens the category menu.
 * When there are no categories, a single fallback card stands in and is swapped as loading
 * changes; clicking the AdLoaderBase card reloads the active playlist. The first view creation may
 * start a last-channel load, and showChannelDetails resolves a channel's stream and hands it to
 * the ads controller.
 */
package ru.bellevio.android.iptv.common.leanback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.navigation.fragment.NavHostFragment;

import com.secuoia.player.R;

import adloader.AdLoaderListener;
import app.channel.dao.ChannelDetails;
import app.channel.dao.Page;
import app.channel.dao.PageDesc;
import app.menu.contract.CategoryMenuContract;
import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;
import app.playback2.StreamResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.bellevio.android.iptv.PlayerApplication;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.leanback.parent.ParentalControlContract;
import ru.bellevio.android.iptv.common.leanback.parent.ParentalControlDialogActivity;
import ru.bellevio.android.iptv.common.parent.ParentalControlSettings;

import lastchannel.LastChannelCallback;

public class ChannelsBrowseFragment extends BaseBrowseFragment {

    public static final int NONE = 0;
    /**
     * Created in onViewCreated, and showChannelDetails relies on it being set by then.
     */
    private AdLoaderListener playerController;

    /** Opens the category menu for a long-clicked category card. */
    private final ActivityResultLauncher<PageDesc> categoryMenuLauncher;

    /** Category cards, or the loading or reload card when the playlist has no categories. */
    private ArrayObjectAdapter categoriesAdapter;

    /**
     * The last flag passed to onLoadingChanged; it picks which fallback card showCategories adds.
     */
    private boolean loading;

    /**
     * Registered at construction, because AndroidX requires activity result launchers to be
     * registered before the fragment is created.
     */
    private final ActivityResultLauncher<ParentalControlDialogActivity.ParentalControlRequest> parentalControlLauncher =
            registerForActivityResult(new ParentalControlContract(), new CategoriesResultCallback(this));

    @Override
    protected final void bindPoster(Presenter.ViewHolder holder, Object object, Row row) {
        // Nothing happens once the fragment has no context.
        if (getContext() == null) return;

        if (object instanceof AdCallbackWrapper) {
            // nothing to do for this item
            return;
        }

        if (object instanceof PageDesc) {
            PageDesc pageDesc = (PageDesc) object;
            // The page is stored before either branch so that CategoriesBrowseFragment can start
            // at it.
            viewModel.setSelectedPage(pageDesc);
            // A parental-control page asks for an unlock only when parental control settings are
            // enabled; otherwise the fragment navigates directly.
            if (pageDesc.isParentalControl()
                    && (ParentalControlSettings.viewSettings(requireContext()).isEnabled())) {
                parentalControlLauncher.launch(new ParentalControlDialogActivity.UnlockCategory(pageDesc.getPage().getName()));
            } else {
                NavHostFragment.findNavController(this).navigate(R.id.actionCategories);
            }
        } else if (object instanceof AdLoaderBase) {
            // The AdLoaderBase fallback card reloads the active playlist, while the
            // AdCallbackWrapper card is ignored above.
            viewModel.getRepository().reloadPlaylist(viewModel.activePlaylist.getValue());
        } else
            super.bindPoster(holder, object, row);
    }

    public ChannelsBrowseFragment() {
        // Registered in the constructor for the same reason as the parental-control launcher.
        categoryMenuLauncher = registerForActivityResult(
                new CategoryMenuContract(),
                new ResultCallback(ChannelsBrowseFragment.this, 0));
    }

    /**
     * Builds a playback request from the details, records the selection in the view model and then
     * resolves a target. Only a non-null target reaches the ads controller, and nothing happens
     * when the fragment has no activity.
     */
    public static void showChannelDetails(ChannelsBrowseFragment channelsBrowseFragment, ChannelDetails channelDetails) {
        FragmentActivity activity = channelsBrowseFragment.getActivity();

        if (activity != null) {
            PlaybackRequest playbackRequest = StreamResolver.createChannelFromEntry(activity, channelDetails);
            channelsBrowseFragment.viewModel.selectChannel(channelDetails, playbackRequest, null);

            PlaybackTarget playbackTarget = StreamResolver.resolveStream(
                    activity,
                    channelsBrowseFragment.getChildFragmentManager(),
                    playbackRequest);

            if (playbackTarget != null) {
                channelsBrowseFragment.playerController.showAd(playbackTarget);
            }
        }
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = requireActivity();
        playerController = ((PlayerApplication)IptvApplication.fromActivity(activity)).createAdsController(activity);

        // Autoplay is considered only on a fresh creation, not after state restore. It is skipped
        // when an ACTION_VIEW intent sets autoplay_disabled, and it runs only when
        // consumeFirstLoad returns true.
        if (savedInstanceState == null) {
            Intent intent = requireActivity().getIntent();

            if (intent != null
                    && Intent.ACTION_VIEW.equals(intent.getAction())
                    && intent.getBooleanExtra("autoplay_disabled", false)) {
                // no op
            } else if (viewModel.consumeFirstLoad()) {
                // Calling shutdown right after submitting lets the queued task finish and then
                // releases the thread.
                ExecutorService loadExecutor = Executors.newSingleThreadScheduledExecutor();
                new LoadChannelTask(new LastChannelCallback(this))
                        .executeOnExecutor(loadExecutor, requireActivity());
                loadExecutor.shutdown();
            }
        }
    }

    /**
     * Rows: favourites, the categories (cards that open a category row of CategoriesBrowseFragment),
     * then all channels.
     */
    @Override
    protected final void showCategories(List<PageDesc> pages) {
        // The adapter is kept across calls so onLoadingChanged can swap the fallback card;
        // onDestroyView clears it.
        if (categoriesAdapter == null) {
            categoriesAdapter = new ArrayObjectAdapter(new PageCardPresenter(requireContext(), pageDesc -> {
                viewModel.setSelectedPage(pageDesc);
                categoryMenuLauncher.launch(pageDesc);
            }));
        }
        List<Object> cards = new ArrayList<>(pages);
        if (cards.isEmpty()) {
            // An empty page list gets one fallback card, chosen by the last loading flag.
            cards.add(loading ? AdCallbackWrapper.INSTANCE : AdLoaderBase.INSTANCE);
        }
        categoriesAdapter.setItems(cards, null);

        List<Row> rows = new ArrayList<>();
        // Favourites and all channels use synthetic PageDescs. The middle row uses the category
        // cards, headed by the group title.
        rows.add(getChannelsRow(new PageDesc(Page.favorites(), false, -1)));
        rows.add(new ListRow(new HeaderItem(Page.group().getTitle(requireContext())), categoriesAdapter));
        rows.add(getChannelsRow(new PageDesc(Page.categories(), false, -1)));
        setRows(rows);
    }

    @Override
    protected final void onLoadingChanged(boolean loading) {
        this.loading = loading;
        // Only the fallback card changes; category cards stay.
        if (categoriesAdapter != null && categoriesAdapter.size() == 1
                && !(categoriesAdapter.get(0) instanceof PageDesc)) {
            categoriesAdapter.replace(0, loading ? AdCallbackWrapper.INSTANCE : AdLoaderBase.INSTANCE);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so the next showCategories builds a fresh adapter with a live
        // context.
        categoriesAdapter = null;
    }
}
