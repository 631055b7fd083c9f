/*
 * Adds no members; its parent is BaseSequenceImpl, and LeafSequence extends it.
 */
package sequences;

class SubSequence extends BaseSequenceImpl {
}
