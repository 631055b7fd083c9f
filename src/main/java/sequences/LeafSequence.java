/*
 * Adds no members of its own; everything comes from SubSequence.
 */
package sequences;

class LeafSequence extends SubSequence {
}
