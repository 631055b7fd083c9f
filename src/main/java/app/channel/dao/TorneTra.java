package app.channel.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * The unique index on host and port makes a second insert of the same pair fail. SQLite treats
 * NULL hosts as distinct, so rows with a null host and the same port do not collide.
 */
@Entity(tableName = "udp_proxies",
        indices = @Index(name = "udp_proxies_host_port", value = {"host", "port"}, unique = true))
public final class TorneTra {
    @PrimaryKey
    @ColumnInfo(name = "_id")
    private Long id;

    @Nullable
    private String host;

    private int port;

    @NonNull
    private String name = "";

    private int priority;

    @NonNull
    public String getName() {
        return name;
    }

    public Long getId() {
        return id;
    }

    @Nullable
    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getPriority() {
        return priority;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setHost(@Nullable String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
