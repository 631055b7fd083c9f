/*
 * Source of a tag array; BatchingSink.flush passes one downstream after the items.
 */
package app.feed;

public interface TagSource {
    String[] getTags();
}
