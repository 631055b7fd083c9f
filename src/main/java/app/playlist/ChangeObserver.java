/*
 * LiveData observer that routes each new value to one target, chosen by type. The targets toggle
 * an ad overlay, apply a new playlist, lock a media controller, relay a playback target into
 * another LiveData, update a progress schedule, or show EPG sources. The value is cast to whatever
 * the branch expects, so the observed LiveData must carry that type.
 */
package app.playlist;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.ads.AdSequence;
import app.ads.RandomSampler;
import app.epg.EpgSourcesFragment;
import app.playback2.PlaybackTarget;
import guide.ChannelCurrentProgram;

import com.secuoia.player.R;

import java.util.List;
import java.util.Objects;

import player.progress.ProgressController;

import ru.bellevio.android.iptv.BrowseActivity;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.leanback.LeanbackActivity;
import ru.bellevio.android.iptv.common.player.MediaControllerFragment;
import ru.bellevio.android.iptv.common.util.PlayerUtils;

public final class ChangeObserver implements Observer {
  public final int type;
  public final Object target;

  public ChangeObserver(Object obj, int i) {
    this.type = i;
    this.target = obj;
  }

  @Override
  public final void onChanged(Object obj) {
    Fragment fragment;
    switch (this.type) {
      case 0: {
        BrowseActivity browseActivity = (BrowseActivity) this.target;
        Boolean bl = (Boolean) obj;
        int i = BrowseActivity.DEFAULT_STATE;
        Objects.requireNonNull(browseActivity);
        // A null value throws on unboxing. True adds an AdSequence only when the ad frame is empty
        // and ads are not skipped, so repeated true values never stack overlays. False removes
        // whatever fragment the frame holds.
        if (bl.booleanValue()) {
          if (browseActivity.getSupportFragmentManager().findFragmentById(R.id.ad_frame) == null) {
            int adFlag = RandomSampler.DEFAULT_FLAG;
            if (!PlayerUtils.shouldSkipAds(browseActivity)) {
              // commitAllowingStateLoss lets the transaction run after the activity has saved its
              // state, where commit() would throw.
              browseActivity.getSupportFragmentManager().beginTransaction().add(R.id.ad_frame, new AdSequence()).commitAllowingStateLoss();
            }
          }
        } else if ((fragment = browseActivity.getSupportFragmentManager().findFragmentById(R.id.ad_frame)) != null) {
          browseActivity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        return;
      }
      case 1: {
        LeanbackActivity.handlePlaylistChange(((LeanbackActivity) this.target), (Playlist)obj);
        return;
      }
      case 2: {
        MediaControllerFragment.setControllerLocked(((MediaControllerFragment) this.target), (Boolean)obj);
        return;
      }
      case 3: {
        ((MutableLiveData) this.target).postValue((PlaybackTarget)obj);
        return;
      }
      case 4: {
        ((ProgressController) this.target).setSchedule((ChannelCurrentProgram)obj);
        return;
      }
    }
    // Reached for any type outside 0 to 4.
    EpgSourcesFragment.showSources(((EpgSourcesFragment) this.target), (List)obj);
  }
}
