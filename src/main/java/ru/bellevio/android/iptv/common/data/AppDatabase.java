package ru.bellevio.android.iptv.common.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import app.channel.dao.CategoryDao;
import channel.Category;
import channel.Channel;
import app.channel.dao.ChannelCategory;
import channel.ChannelDao;
import app.channel.dao.ChannelPreferenceByUrlEntity;
import app.channel.dao.ChannelPreferenceEntity;
import channel.FavoriteReference;
import app.channel.dao.TvgSourceDao;
import channel.UdpProxy;
import channel.UdpProxyDao;
import app.channel.dao.VideoPreferences;

import app.database.PlaylistDatabaseHelper;
import app.database.UnsupportedDowngradeException;

@Database(entities = {Playlist.class, Category.class, Channel.class, ChannelPreferenceEntity.class, ChannelPreferenceByUrlEntity.class, ChannelCategory.class, VideoPreferences.class, UdpProxy.class, TvgSource.class, FavoriteReference.class},exportSchema = false, version = 33)
@TypeConverters({Converters.class})
public abstract class AppDatabase extends RoomDatabase {
    // volatile lets the double-checked lock in getInstance hand other threads a fully built
    // instance.
    private static volatile AppDatabase instance;

    public abstract PlaylistDao getPlaylistDao();

    public abstract CategoryDao getCategoryDao();

    public abstract ChannelDao getChannelDao();

    public abstract UdpProxyDao getTorneTraDao();

    public abstract TvgSourceDao getTvgSourceDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // The helper step runs before the first build. An exception other than
                    // UnsupportedDowngradeException leaves instance null, so the next call
                    // retries.
                    try {
                        // Let the legacy helper open the database file before Room does.
                        new PlaylistDatabaseHelper(context).getReadableDatabase().close();
                    } catch (UnsupportedDowngradeException ignored) {
                        // Room opens the database anyway.
                    }
                    // The application context is used so the singleton does not keep a caller's
                    // Activity alive.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "iptv.db").build();
                }
            }
        }
        return instance;
    }
}
