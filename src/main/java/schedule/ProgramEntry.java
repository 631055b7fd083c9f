package schedule;

/**
 * A programme read from a guide source (an XMLTV programme or a JTV index entry), queued for the
 * programs table.
 */
public interface ProgramEntry {
    long getStartTime();
}
