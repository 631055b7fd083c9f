package ru.bellevio.android.iptv.common.util;

import android.content.ActivityNotFoundException;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.URLUtil;

public final class UrlHelper
{
    public static String normalizeUrl(String url)
    {
        // http, https and ftp URLs are returned unchanged. Anything else, such as a bare host
        // name, goes to URLUtil.guessUrl to get a scheme.
        if ((!isFtpUrl(url)) && (!URLUtil.isHttpUrl(url)) && (!URLUtil.isHttpsUrl(url)))
            url = URLUtil.guessUrl(url);
        return url;
    }

    public static boolean isFtpUrl(String url)
    {
        return (url != null)
               && (url.length() >= "ftp://".length())
               && url.regionMatches(true, 0, "ftp://", 0, "ftp://".length());
    }

    public static boolean isLocalUrl(String url)
    {
        // A string URLUtil does not accept as a URL, such as a plain file path, counts as local.
        // Valid URLs are local only with a file or content scheme.
        return URLUtil.isValidUrl(url) ? URLUtil.isFileUrl(url) || URLUtil.isContentUrl(url) : true;
    }

    public static boolean isSupportedUrl(String url)
    {
        return URLUtil.isValidUrl(url) || isFtpUrl(url);
    }

    public static CharSequence htmlToText(final String html)
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            return Html.fromHtml(html);

        // Older versions: wrap links so that a click without a handling activity does not crash
        final SpannableString spannableString = new SpannableString(Html.fromHtml(html));
        final int stringLength = spannableString.length();
        final URLSpan[] spans = spannableString.getSpans(0, stringLength, URLSpan.class);
        for (final URLSpan urlSpan : spans)
        {
            final int spanStart = spannableString.getSpanStart(urlSpan);
            final int spanEnd = spannableString.getSpanEnd(urlSpan);
            final int spanFlags = spannableString.getSpanFlags(urlSpan);

            // The replacement keeps the original start, end and flags, so the new span covers the
            // same text and behaves the same when the text is edited.
            spannableString.removeSpan(urlSpan);
            spannableString.setSpan(new DefensiveURLSpan(urlSpan.getURL()), spanStart, spanEnd, spanFlags);
        }
        return spannableString;
    }

    private static class DefensiveURLSpan extends URLSpan
    {
        public DefensiveURLSpan(final String url)
        {
            super(url);
        }

        @Override
        public final void onClick(final View widget)
        {
            // Only ActivityNotFoundException is swallowed, so a link with no handler simply does
            // nothing. Other exceptions still propagate.
            try
            {
                super.onClick(widget);
            }
            catch (final ActivityNotFoundException ignored)
            {
            }
        }
    }
}
