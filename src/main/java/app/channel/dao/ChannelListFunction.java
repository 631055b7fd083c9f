/*
 * Casts the input to a raw List, passes it with the number 251 to LiveDataUtils.firstN, and
 * returns that result.
 */
package app.channel.dao;

import androidx.arch.core.util.Function;

import java.util.List;

import ru.bellevio.android.iptv.common.util.LiveDataUtils;

public final class ChannelListFunction implements Function {

    @Override
    public final Object apply(Object input) {
        return LiveDataUtils.firstN((List) input, 251);
    }
}
