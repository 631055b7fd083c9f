/*
 * Wraps a PlaylistActions so that adding or playing a channel marked for parental control first
 * asks for the viewing PIN while the view lock has expired. The pending call is captured in a
 * parcelable listener that goes into the dialog's arguments. On acceptance the listener calls
 * scheduleNext on the view settings and replays the call on the target it is given. Every other
 * call passes straight to the delegate. The delegate must also be a Context, because it is cast to
 * one for the lock settings and the dialog.
 */
package ru.bellevio.android.iptv.common.parent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.dialog.DeferredDialogManager;
import app.playback2.PlaybackTarget;
import ru.bellevio.android.iptv.common.PlaylistActions;

public final class ParentalControlChannelPlayDecorator implements PlaylistActions {

    private final PlaylistActions delegate;

    public ParentalControlChannelPlayDecorator(PlaylistActions delegate) {
        this.delegate = delegate;
    }

    @Override
    public void addItem(long channelId, int position, String streamUrl, boolean checkParentalControl) {

        // A prompt appears only when the caller asks for the check and the view lock has expired;
        // otherwise the delegate gets the call with the flag cleared.
        if (checkParentalControl && new ViewLockTimeSettings((Context) delegate).isExpired()) {

            PinCodeHelper.PinCodeDialogListener listener = new ChannelTvgListener(channelId, position, streamUrl);
            // The dialog is handed to the delegate's DeferredDialogManager rather than shown here.
            delegate.getRepository().showDialog(ViewPinCodeDialog.createDialog(listener, (Context) delegate, false));

        } else {
            delegate.addItem(channelId, position, streamUrl, false);
        }
    }

    @Override
    public void handleEvent(PlaybackTarget target) {

        // Here the check flag comes from the playback request itself rather than from a parameter.
        if (target.getRequest().isParentalControl() && new ViewLockTimeSettings((Context) delegate).isExpired()) {

            PinCodeHelper.PinCodeDialogListener listener = new ChannelViewListener(target);
            delegate.getRepository().showDialog(ViewPinCodeDialog.createDialog(listener, (Context) delegate, false));

        } else {
            delegate.handleEvent(target);
        }
    }

    @Override
    public DeferredDialogManager getRepository() {
        return delegate.getRepository();
    }

    @Override
    public void updateItem(long id, String groupName) {
        delegate.updateItem(id, groupName);
    }

    @Override
    public boolean isBusy() {
        return delegate.isBusy();
    }

    @Override
    public boolean isActive() {
        return delegate.isActive();
    }

    /**
     * Carries the addItem arguments through the dialog's arguments bundle; the parcel order (long,
     * int, string) must match between writeToParcel and the Parcel constructor.
     */
    private static class ChannelTvgListener implements PinCodeHelper.PinCodeDialogListener<PlaylistActions> {

        private final long channelId;
        private final int position;
        private final String streamUrl;

        ChannelTvgListener(long channelId, int position, String streamUrl) {
            this.channelId = channelId;
            this.position = position;
            this.streamUrl = streamUrl;
        }

        ChannelTvgListener(Parcel source) {
            channelId = source.readLong();
            position = source.readInt();
            streamUrl = source.readString();
        }

        public static final Parcelable.Creator<ChannelTvgListener> CREATOR = new Parcelable.Creator<ChannelTvgListener>() {
            public ChannelTvgListener createFromParcel(Parcel source) {
                return new ChannelTvgListener(source);
            }

            public ChannelTvgListener[] newArray(int size) {
                return new ChannelTvgListener[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void onAccepted(PlaylistActions target, Context context) {
            // The replayed addItem passes false, so it does not prompt again.
            new ViewLockTimeSettings(context).scheduleNext();
            target.addItem(channelId, position, streamUrl, false);
        }

        @Override
        public void onCancelled(PlaylistActions target) {
            // DO nothing
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeLong(channelId);
            dest.writeInt(position);
            dest.writeString(streamUrl);
        }
    }

    /**
     * Stores the playback target as an Intent, written with putInto and rebuilt with fromIntent,
     * so the listener can be parcelled.
     */
    private static class ChannelViewListener implements PinCodeHelper.PinCodeDialogListener<PlaylistActions> {

        private final Intent intent;

        ChannelViewListener(PlaybackTarget target) {
            intent = new Intent();
            target.putInto(intent);
        }

        ChannelViewListener(Parcel in) {

            intent = new Intent();
            // Reads the extras bundle and then the data URI string, in the same order
            // writeToParcel writes them.
            intent.putExtras(in.readBundle());
            intent.setData(Uri.parse(in.readString()));
        }

        public static final Parcelable.Creator<ChannelViewListener> CREATOR = new Parcelable.Creator<ChannelViewListener>() {
            public ChannelViewListener createFromParcel(Parcel source) {
                return new ChannelViewListener(source);
            }

            public ChannelViewListener[] newArray(int size) {
                return new ChannelViewListener[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void onAccepted(PlaylistActions target, Context context) {

            new ViewLockTimeSettings(context).scheduleNext();

            // fromIntent may return null, and then nothing is played.
            PlaybackTarget target0 = PlaybackTarget.fromIntent(intent, context);
            if (target0 != null)
                target.handleEvent(target0);
        }

        @Override
        public void onCancelled(PlaylistActions target) {
            // Do nothing
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeBundle(intent.getExtras());
            dest.writeString(intent.getData().toString());
        }
    }
}
