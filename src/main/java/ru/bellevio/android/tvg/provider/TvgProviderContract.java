/*
 * Builds the content URIs for each table the provider serves, all on one base URI made from the
 * provider's authority. It also packs a program's list of categories into the single categories
 * column and unpacks it again, using the separator "_,_".
 */
package ru.bellevio.android.tvg.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import app.util.StringUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class TvgProviderContract
{


    public static final class ProgramsContract
            implements BaseColumns
    {
        /**
         * Returns null for a null or empty list, and the provider then stores it as SQL NULL. For
         * example, ["News", "Sport"] becomes "News_,_Sport".
         */
        public static String joinCategories(List<String> paramList)
        {
            if (paramList == null || paramList.isEmpty())
            {
                return null;
            }

            int i = paramList.size();

            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(paramList.get(0));

            for (int j = 1;j < i; j++)
            {
                localStringBuilder.append("_,_");
                localStringBuilder.append(paramList.get(j));
            }

            return localStringBuilder.toString();
        }

        /**
         * Inverts joinCategories: "News_,_Sport" gives [News, Sport]. The result is a fixed-size
         * list. String.split drops trailing empty parts, and a category that itself contains "_,_"
         * comes back as two entries.
         */
        public static List<String> splitCategories(final String paramString)
        {
            if (StringUtils.isEmpty(paramString)) {
                return Collections.emptyList();
            }
            return Arrays.asList(paramString.split("_,_"));
        }

        /**
         * This URI matches code 501 in the provider, which returns the earliest program of each
         * channel.
         */
        public static Uri getProgramsGroupUri()
        {
            return TvgProviderContract.getBaseUri().buildUpon().appendPath("programs_group").build();
        }

        public static Uri getProgramsUri()
        {
            return TvgProviderContract.getBaseUri().buildUpon().appendPath("programs").build();
        }
    }

    public static final class ChannelNamesContract
            implements BaseColumns
    {
        public static Uri getChannelNamesUri()
        {
            return TvgProviderContract.getBaseUri().buildUpon().appendPath("channel_names").build();
        }
    }

    public static final class ChannelIdentifiersContract
            implements BaseColumns
    {
        public static Uri getChannelIdentifiersUri()
        {
            return TvgProviderContract.getBaseUri().buildUpon().appendPath("channel_identifiers").build();
        }

    }

    public static final class ActualSourcesContract
            implements BaseColumns
    {
        public static Uri getActualSourcesUri()
        {
            return getBaseUri().buildUpon().appendPath("actual_sources").build();
        }
    }


    public static final class SourcesContract
            implements BaseColumns
    {
        public static Uri getSourcesUri()
        {
            return TvgProviderContract.getBaseUri().buildUpon().appendPath("sources").build();
        }
    }

    /**
     * Built once and then reused for every later call.
     */
    private static Uri baseUri;

    /**
     * The first call must come after the provider's attachInfo, because the authority read here is
     * cached permanently. Before that it is null.
     */
    static Uri getBaseUri()
    {
        if (baseUri == null) {
            baseUri = Uri.parse("content://" + TvgProvider.getAuthority());
        }
        return baseUri;
    }

}
