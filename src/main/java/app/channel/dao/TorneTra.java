/*
 * Room entity for one udp_proxies row, holding an id, an optional display name, a host, a port and
 * an integer type, each reached through a plain getter and setter.
 */
package app.channel.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * The unique index on host and port makes a second insert of the same pair fail. The name is
 * optional; the host is required.
 */
@Entity(tableName = "udp_proxies",
        indices = @Index(name = "udp_proxies_host_port", value = {"host", "port"}, unique = true))
public final class TorneTra {
    // Boxed, so it can be null on a proxy that has not been stored yet.
    @PrimaryKey
    @ColumnInfo(name = "_id")
    private Long id;

    @Nullable
    private String name;

    @NonNull
    private String host = "";

    // port and type are 0 when never set, and both are stored as given, with no range check here.
    private int port;

    private int type;

    @Nullable
    public String getName() {
        return name;
    }

    public Long getId() {
        return id;
    }

    @NonNull
    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getType() {
        return type;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setHost(@NonNull String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setType(int type) {
        this.type = type;
    }
}
