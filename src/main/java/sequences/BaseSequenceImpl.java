/*
 * Adds no members of its own to SequenceBase; SubSequence extends it.
 */
package sequences;

class BaseSequenceImpl extends SequenceBase {
}
