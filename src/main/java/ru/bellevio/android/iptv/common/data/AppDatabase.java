/*
 * Room database holding playlists, categories, channels, per-channel and video preferences, TVG
 * sources and favorites, at schema version 33, with enum columns mapped through Converters.
 * getInstance builds one shared instance using double-checked locking, after first letting the
 * legacy helper open the same file.
 */
package ru.bellevio.android.iptv.common.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import app.channel.dao.CategoryDao;
import app.channel.dao.Category;
import app.channel.dao.Channel;
import app.channel.dao.ChannelCategory;
import app.channel.dao.ChannelDao;
import app.channel.dao.ChannelPreferenceByUrlEntity;
import app.channel.dao.ChannelPreferenceEntity;
import app.channel.dao.FavoriteReference;
import app.channel.dao.TvgSourceDao;
import app.channel.dao.TorneTra;
import app.channel.dao.TorneTraDao;
import app.channel.dao.VideoPreferences;

import app.database.PlaylistDatabaseHelper;
import app.database.UnsupportedDowngradeException;

/**
 * Room checks the stored schema against this version, so any change to these entities or their
 * columns needs a new version number.
 */
@Database(entities = {Playlist.class, Category.class, Channel.class, ChannelPreferenceEntity.class, ChannelPreferenceByUrlEntity.class, ChannelCategory.class, VideoPreferences.class, TorneTra.class, TvgSource.class, FavoriteReference.class},exportSchema = false, version = 33)
@TypeConverters({Converters.class})
public abstract class AppDatabase extends RoomDatabase {
    // volatile makes the double-checked locking in getInstance work, so other threads never see a
    // partly built instance.
    private static volatile AppDatabase instance;

    public abstract PlaylistDao playlistDao();

    public abstract CategoryDao categoryDao();

    public abstract ChannelDao channelDao();

    public abstract TorneTraDao torneTraDao();

    public abstract TvgSourceDao tvgSourceDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    try {
                        // Let the legacy helper open the database file before Room does.
                        new PlaylistDatabaseHelper(context).getReadableDatabase().close();
                    } catch (UnsupportedDowngradeException ignored) {
                        // Room opens the database anyway.
                    }
                    // The application context keeps the singleton from holding on to an Activity
                    // for the life of the process.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "iptv.db").build();
                }
            }
        }
        return instance;
    }
}
