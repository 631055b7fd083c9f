/*
 * Identifies which channel list is shown: favorites, categories, a group, all channels or a
 * category named by title. Static factories create each kind, and a page round-trips through JSON
 * with the kind stored as a name from ResourceIds and the name kept only for named pages. Equality
 * and hashing use both kind and name.
 */
package app.channel.dao;

import android.content.Context;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.secuoia.player.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.action.ActionCodes;
import resources.ResourceIds;
import logging.Logger;
import util.ResourceUtils;

public final class Page {
    /**
     * 1 favorites, 2 categories, 3 group, 4 named, 5 all channels, as set by the factories below.
     */
    private final int kind;

    private final String name;

    public Page(int kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    public static Page favorites() {
        return new Page(1, null);
    }

    public static Page categories() {
        return new Page(2, null);
    }

    public static Page group() {
        return new Page(3, null);
    }

    public static Page allChannels() {
        return new Page(5, null);
    }

    public static Page named(@NonNull String name) {
        return new Page(4, name);
    }

    /**
     * A null name falls back to the categories page rather than a named one.
     */
    public static Page ofNullable(@Nullable String name) {
        return name != null ? named(name) : categories();
    }

    @Deprecated
    public static Page ofLegacy(@Nullable String name, boolean isFavorites) {
        return isFavorites ? favorites() : ofNullable(name);
    }

    /**
     * Null input or any parse failure yields null after logging. Recognised kinds reuse the
     * factories; any other kind keeps the parsed kind with the JSON's name, and a missing name
     * makes getString throw, which also returns null.
     */
    public static Page fromJson(String json) {
        if (json == null) {
            return null;
        } else {
            try {
                JSONObject object = new JSONObject(json);

                int kind = ResourceIds.fromName(object.getString("kind"));
                switch (ActionCodes.ordinal(kind)) {
                    case 0:
                        return favorites();
                    case 1:
                        return categories();
                    case 2:
                        return group();
                    case 4:
                        return allChannels();
                    default:
                        return new Page(kind, object.getString("name"));
                }
            } catch (Exception e) {
                Logger.getInstance().logError("c1", "Error parsing json", e);
                return null;
            }
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        boolean comp = false;
        if (obj instanceof Page) {
            // Both kind and name must match, so two named pages with different titles are
            // different pages.
            if (this.kind == ((Page) obj).kind && ResourceUtils.areEqual(this.name, ((Page) obj).name)) {
                comp = true;
            }
        }
        return comp;
    }

    /**
     * Only named pages expose their name; other kinds return null even if a name was set through
     * the constructor.
     */
    public String getName() {
        return this.kind == 4 ? this.name : null;
    }

    public int getKind() {
        return this.kind;
    }

    @Override
    public int hashCode() {
        // Combines the kind's ordinal with the name's hash, so pages that are equal hash alike.
        int result = ActionCodes.ordinal(this.kind);
        result = result + (this.name != null
                ? this.name.hashCode()
                : 0);
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "Page{_kind=" + ResourceIds.describe(this.kind) + ", _name='" + this.name + '\'' + '}';
    }

    /**
     * Most kinds map to a string resource; one branch returns the stored name instead, and any
     * unlisted kind falls back to the all-channels title.
     */
    public String getTitle(@NonNull Context context) {
        int resId;
        switch (ActionCodes.ordinal(this.kind)) {
            case 0:
                resId = R.string.favorites;
                break;
            case 3:
                return this.name;
            case 4:
                resId = R.string.root_category;
                break;
            case 2:
                resId = R.string.categories;
                break;
            default:
                resId = R.string.all_channels;
        }
        return context.getString(resId);
    }

    public boolean isCategories() {
        return this.kind == 2;
    }

    public boolean isGroup() {
        return this.kind == 3;
    }

    public boolean isNamed() {
        return this.kind == 4;
    }

    public boolean isFavorites() {
        return this.kind == 1;
    }

    public boolean isAllChannels() {
        return this.kind == 5;
    }

    public String toJson() {
        try {
            JSONObject object = new JSONObject();
            object.put("kind", ResourceIds.toName(this.kind));
            // Only named pages write the name, matching what getName exposes.
            if (this.kind == 4) {
                object.put("name", this.name);
            }

            return object.toString();
        } catch (JSONException e) {
            Logger.getInstance().logError("c1", "Error creating json", e);
            return null;
        }
    }

    /**
     * Writes the kind's ordinal, then the name; a reader must read them back in this order.
     */
    public void writeToParcel(Parcel parcel) {
        parcel.writeInt(ActionCodes.ordinal(this.kind));
        parcel.writeString(this.name);
    }
}
