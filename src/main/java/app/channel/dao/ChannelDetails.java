/*
 * Holds one channel row joined by Room with its optional category, preference, video preference,
 * logo column and favorite reference, and derives sort order, parental-lock state and favorite
 * state from them. Room fills the instance through the six-argument constructor, and the
 * category_, video_ and favorite_ref_ prefixes keep the embedded columns from clashing. equals and
 * hashCode cover all six parts, and DIFF_CALLBACK relies on them: list items are matched by
 * channel id and are redrawn only when some part differs.
 */
package app.channel.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.room.ColumnInfo;
import androidx.room.Embedded;

import java.util.Arrays;

import util.ResourceUtils;

public final class ChannelDetails {

    /**
     * Never null, so the derived getters read the channel's number and id without a null check.
     */
    @NonNull
    @Embedded
    private final Channel _channel;
    @Nullable
    @Embedded(prefix = "category_")
    private final Category _category;
    /**
     * Embedded without a prefix, so its columns such as channel_name and sort_id come straight
     * from the query result; null when no preference row matched.
     */
    @Nullable
    @Embedded
    private final ChannelPreference _preference;

    @Nullable
    @Embedded(prefix = "video_")
    private final VideoPreferences _videoPreference;
    /**
     * A plain column rather than an embedded object, read from the query's channel_logo column.
     */
    @Nullable
    @ColumnInfo(name = "channel_logo")
    private final String _logo;
    @Nullable
    @Embedded(prefix = "favorite_ref_")
    private final FavoriteReference _favoriteReference;

    public ChannelDetails(@NonNull Channel channel,
                          @Nullable Category category,
                          @Nullable ChannelPreference preference,
                          @Nullable VideoPreferences videoPreference,
                          @Nullable String logo,
                          @Nullable FavoriteReference favoriteReference) {
        _channel = channel;
        _category = category;
        _preference = preference;
        _videoPreference = videoPreference;
        _logo = logo;
        _favoriteReference = favoriteReference;
    }

    @Nullable
    public Category getCategory() {
        return _category;
    }

    @NonNull
    public Channel getChannel() {
        return _channel;
    }

    @Nullable
    public FavoriteReference getFavoriteReference() {
        return _favoriteReference;
    }

    @Nullable
    public String getLogo() {
        return _logo;
    }

    @Nullable
    public VideoPreferences getVideoPreference() {
        return _videoPreference;
    }

    /**
     * Uses the preference's sort id when there is one, and otherwise the channel number made
     * zero-based. A channel numbered 5 with no preference sorts at 4, while a preference with sort
     * id 12 sorts at 12.
     */
    public int getSortId() {
        Integer sortId = _preference != null ? _preference.getSortId() : null;
        return sortId == null ? _channel.getNumber() - 1 : sortId;
    }

    // True when either the channel itself or its category is under parental control.
    public boolean isAccessible() {
        return isParentalControlled() || (_category != null && _category.isParentalControl());
    }

    public boolean isParentalControlled() {
        return _preference != null && _preference.isParentalControl();
    }

    /**
     * The mere presence of a joined favorite reference makes the channel a favorite, even when the
     * preference flag is false or the preference is absent.
     */
    public boolean isFavorite() {
        return (_preference != null && _preference.isFavorite()) || _favoriteReference != null;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChannelDetails that = (ChannelDetails) o;

        // Only the non-null channel is compared with a direct equals call; the nullable parts go
        // through ResourceUtils.areEqual.
        return _channel.equals(that._channel) &&
                ResourceUtils.areEqual(_category, that._category) &&
                ResourceUtils.areEqual(_preference, that._preference) &&
                ResourceUtils.areEqual(_videoPreference, that._videoPreference) &&
                ResourceUtils.areEqual(_logo, that._logo) &&
                ResourceUtils.areEqual(_favoriteReference, that._favoriteReference);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal details hash alike;
        // Arrays.hashCode accepts null elements.
        return Arrays.hashCode(new Object[]{_channel, _category, _preference, _videoPreference, _logo, _favoriteReference});
    }

    @Override
    public String toString() {
        return "ChannelDetails{" +
                "_channel=" + _channel +
                ", _category=" + _category +
                ", _preference=" + _preference + ", _videoPreference=" + _videoPreference +
                ", _logo='" + _logo + '\'' +
                ", _favoriteReference=" + _favoriteReference +
                '}';
    }

    /**
     * Identity is the channel id. An item whose preference or logo changes keeps its list position
     * and is rebound when areContentsTheSame reports a difference through equals.
     */
    public static final DiffUtil.ItemCallback<ChannelDetails> DIFF_CALLBACK = new DiffUtil.ItemCallback<>() {
        @Override
        public boolean areItemsTheSame(@NonNull ChannelDetails oldItem,
                                       @NonNull ChannelDetails newItem) {
            return oldItem.getChannel().getId().equals(newItem.getChannel().getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull ChannelDetails oldItem,
                                          @NonNull ChannelDetails newItem) {
            return oldItem.equals(newItem);
        }
    };

}
