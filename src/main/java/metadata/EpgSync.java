package metadata;

/**
 * An index a Matcher consults to tell whether a guide channel's id or name belongs to one of the
 * playlist's channels; NameIndex is the one kind.
 */
public interface EpgSync {
}
