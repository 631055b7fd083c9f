/*
 * Parses an XML-TV stream for this sync task. fetchPrograms passes the input, the source's
 * language and this object as handler to the parser. Channel entries register every name for their
 * channel and are refreshed only when accepted and not already up to date. Programmes with a title
 * are added to their channel, and the ids of refreshed channels are recorded for isLoaded.
 */
package app.epg2;

import app.tvg.cache.CacheEntry;
import app.tvg.cache.CacheStamp;

import xmltv.TvEntry;
import xmltv.TvProgram;

import util.ResourceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Parses XML-TV files.
 */
public final class XmltvParser extends SourceSyncTask {

  /**
   * Ids of channels refreshed during this run, checked by isLoaded.
   */
  private final HashSet<String> loadedNames = new HashSet<>();
  private final InputStream input;

  @Override
  protected final void fetchPrograms() throws IOException {
    try {
      // Parse XML file.
      String language = getSource().getLanguage2();
      ResourceUtils.parseXml(input, this, language);
    } catch (ParserConfigurationException e) {
      // Parser setup and SAX errors are rethrown as IOException, so callers see a single failure
      // type.
      throw new IOException(e);
    } catch (SAXException e) {
      throw new IOException(e);
    }
  }

  public final boolean isLoaded(String id) {
    checkCancelled();
    return loadedNames.contains(id);
  }

  /**
   * Called when a channel is encountered.
   *
   * @param entry Parsed channel entry.
   */
  public final void handleEntry(TvEntry entry) throws InterruptedException {
    checkCancelled();
    CacheEntry channel = getChannel(entry.getId());
    for (String key : entry.getNames()) {
      putChannel(key, channel);
    }

    // An entry is processed if its id is accepted or if any one of its names is accepted.
    boolean process = acceptsId(entry.getId());
    if (!process) {
      for (String name : entry.getNames()) {
        if (acceptsName(name)) {
          process = true;
          break;
        }
      }
    }

    // Despite its name, a true value means the refresh is skipped. Example: accepted, not forced,
    // and the channel matches the source, so nothing is recorded. A forced update refreshes every
    // accepted channel.
    boolean compareEtag = process && (!syncContext.isForceUpdate() && channel.matches(getSource()));
    if (process && !compareEtag) {
      loadedNames.add(entry.getId());
      refreshChannel(channel);
      channel.setEtag(entry.getEtag());
    }
  }

  /**
   * Called to handle a program encountered in the stream.
   *
   * @param program Parsed program entry.
   */
  public final void handleProgram(TvProgram program) throws InterruptedException {
    checkCancelled();
    if (program.getTitle() != null) {
      addProgram(getChannel(program.getChannelId()), program);
    }
  }

  /**
   * @param input   Source TV stream
   * @param session Update session
   */
  public XmltvParser(SyncContext sessionPrefs, CacheStamp session, InputStream input) {
    super(sessionPrefs, session);
    this.input = input;
  }
}
