/*
 * Runs one of two database jobs, chosen by the constructor that built it. Kind 0 applies a
 * parental-control flag to the preference row of each channel name in an ItemsUpdate, inserting a
 * row when none exists. Kind 1 passes its query builder, the flag and the DAO to
 * SortIdQueryBuilder.applyQueries.
 */
package app.channel.dao;

import ru.bellevio.android.iptv.common.data.DatabaseTasks;

public final class FavoriteFlagTask implements Runnable {
    public final Object target;
    public final ChannelDao store;
    public final boolean enabled;
    /**
     * 0 selects the parental-control loop; 1, set by the second constructor, takes the default
     * branch.
     */
    public final int kind;

    public FavoriteFlagTask(DatabaseTasks.ItemsUpdate update, ChannelDao channelDao, boolean enabled) {
        this.kind = 0;
        this.target = update;
        this.store = channelDao;
        this.enabled = enabled;
    }

    public FavoriteFlagTask(DatabaseTasks.SortIdQueryBuilder sortIdQueryBuilder, boolean enabled, ChannelDao channelDao) {
        this.kind = 1;
        this.target = sortIdQueryBuilder;
        this.enabled = enabled;
        this.store = channelDao;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                DatabaseTasks.ItemsUpdate itemsUpdate = (DatabaseTasks.ItemsUpdate) this.target;
                ChannelDao channelDao = this.store;
                boolean enabled = this.enabled;
                // Each name is read and then written separately, so the loop is not atomic across
                // names.
                for (String channelName : itemsUpdate.items) {
                    ChannelPreferenceEntity preferenceForChannel = channelDao.getChannelPreference(channelName);
                    if (preferenceForChannel != null) {
                        // Rows that already hold the requested flag are skipped, so no update is
                        // issued for them.
                        if (enabled != preferenceForChannel.isParentalControl()) {
                            preferenceForChannel.setParentalControl(enabled);
                            channelDao.updateChannelPreference(preferenceForChannel);
                        }
                    } else {
                        // A missing row is created with only the name and the flag set.
                        ChannelPreferenceEntity newPreference = new ChannelPreferenceEntity();
                        newPreference.setChannelName(channelName);
                        newPreference.setParentalControl(enabled);
                        channelDao.insertChannelPreference(newPreference);
                    }
                }
                return;
            default:
                DatabaseTasks.SortIdQueryBuilder.applyQueries((DatabaseTasks.SortIdQueryBuilder) this.target,
                        this.enabled, this.store);
                return;
        }
    }
}
