/*
 * Concrete SplitterIterator that passes its splitter and input straight to the superclass and adds
 * nothing.
 */
package ads.client;

final class SplittingIterator extends SplitterIterator {

  SplittingIterator(final Splitter splitter, final CharSequence toSplit) {
    super(splitter, toSplit);
  }

}
