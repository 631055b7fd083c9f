/*
 * Rewrites branch operands in place, returning how many bytes were consumed.
 */
package branchfilter;

public interface BranchConverter {
    int filter(byte[] buf, int off, int len);
}
