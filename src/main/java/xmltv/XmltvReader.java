/*
 * A SAX handler that streams XMLTV into an XmltvParser sink. startElement, characters and
 * endElement share one text buffer and track the channel or programme being read, so each
 * element's text is known at its end tag. Programmes are built only for channels the sink reports
 * as loaded. A programme without a stop time is held per channel until that channel's next
 * programme starts, which gives it an end. endDocument gives any still-held programme one hour. An
 * InterruptedException from the sink is rethrown as a SAXException, which ends the parse.
 */
package xmltv;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import app.epg2.XmltvParser;

/**
 * Reads an XMLTV document (tv, channel and programme elements of the XMLTV DTD) and hands each
 * channel and each programme of a loaded channel to the parser. Text in the preferred language
 * wins over the first variant given.
 */
public final class XmltvReader extends DefaultHandler {
    private final XmltvParser sink;
    private final String language;
    /**
     * Cleared at every start and end tag, so it holds only text that follows the most recent tag;
     * this is complete for leaf elements such as title and desc.
     */
    private final StringBuilder text = new StringBuilder();
    /**
     * Programmes without a stop time, per channel, waiting for the start of the next one.
     */
    private final HashMap<String, TvProgram> openEnded = new HashMap<>();

    /**
     * Null outside a channel element and for a channel without an id, so the display names of such
     * a channel are dropped.
     */
    private TvEntry channel;
    /**
     * Null outside a programme and for a skipped programme, so the children of a skipped programme
     * are ignored.
     */
    private TvProgram program;
    /**
     * The lang attribute of the most recent start tag, which isPreferred reads when a title,
     * sub-title or desc ends.
     */
    private String textLang;
    /**
     * Whether each text field already holds a preferred-language variant, so that a later
     * preferred variant does not replace an earlier one.
     */
    private boolean titleInLanguage, subtitleInLanguage, descriptionInLanguage;

    private XmltvReader(XmltvParser sink, String language) {
        this.sink = sink;
        this.language = language;
    }

    public static void read(InputStream input, XmltvParser sink, String language)
            throws ParserConfigurationException, SAXException, IOException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Without namespaces, qName is the plain element name that the switch statements compare
        // against.
        factory.setNamespaceAware(false);
        factory.setValidating(false);
        XmltvReader reader = new XmltvReader(sink, language);
        org.xml.sax.XMLReader xmlReader = factory.newSAXParser().getXMLReader();
        xmlReader.setContentHandler(reader);
        xmlReader.setErrorHandler(reader);
        // The DOCTYPE names xmltv.dtd, which is never fetched.
        xmlReader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        xmlReader.parse(new InputSource(input));
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        text.setLength(0);
        textLang = attributes.getValue("lang");
        switch (qName) {
            case "channel":
                String id = attributes.getValue("id");
                // Starting a channel element resets any channel that was never closed.
                channel = id != null ? new TvEntry(id) : null;
                break;
            case "programme":
                startProgram(attributes);
                break;
            case "icon":
                String src = attributes.getValue("src");
                // Inside a programme only its first icon counts; a channel likewise keeps its
                // first icon.
                if (program != null) {
                    if (program.getIcon() == null) program.setIcon(src);
                } else if (channel != null && channel.getEtag() == null) {
                    channel.setIcon(src);
                }
                break;
            default:
                break;
        }
    }

    private void startProgram(Attributes attributes) throws SAXException {
        // Reset first so that a rejected programme leaves program null.
        program = null;
        String channelId = attributes.getValue("channel");
        long start = parseTime(attributes.getValue("start"));
        // Rejects a programme with no channel, an unparsable start, or a channel the sink has not
        // loaded.
        if (channelId == null || start < 0 || !sink.isLoaded(channelId)) {
            return;
        }
        // May be -1, meaning the stop attribute is missing or malformed.
        long stop = parseTime(attributes.getValue("stop"));
        program = new TvProgram(channelId, start, stop);
        titleInLanguage = subtitleInLanguage = descriptionInLanguage = false;

        // Closes the channel's held programme at this start, for example 12:00 with no stop
        // followed by 13:30 gives 12:00–13:30, and emits it before the new programme is finished.
        TvProgram previous = openEnded.remove(channelId);
        if (previous != null) {
            previous.setEndTime(start);
            emit(previous);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String value = text.toString().trim();
        text.setLength(0);
        if (program != null) {
            // A variant is taken when the field is still empty, or when it is preferred and no
            // preferred variant was taken yet. For example, with language "ru", the titles "News"
            // (lang en) and then "Новости" (lang ru) give the ru title, and a later ru title is
            // ignored.
            boolean preferred = isPreferred();
            switch (qName) {
                case "title":
                    if (program.getTitle() == null || (preferred && !titleInLanguage)) {
                        program.setTitle(value);
                        titleInLanguage = preferred;
                    }
                    break;
                case "sub-title":
                    if (program.getSubtitle() == null || (preferred && !subtitleInLanguage)) {
                        program.setSubtitle(value);
                        subtitleInLanguage = preferred;
                    }
                    break;
                case "desc":
                    if (program.getDescription() == null || (preferred && !descriptionInLanguage)) {
                        program.setDescription(value);
                        descriptionInLanguage = preferred;
                    }
                    break;
                case "category":
                    program.addCategory(value);
                    break;
                case "programme":
                    if (program.getEndTime() < 0) {
                        // At most one programme is held per channel, because startProgram removes
                        // the held one before the next programme of that channel can reach this
                        // point.
                        openEnded.put(program.getChannelId(), program);
                    } else {
                        emit(program);
                    }
                    program = null;
                    break;
                default:
                    break;
            }
        } else if (channel != null) {
            if ("display-name".equals(qName)) {
                channel.addName(value);
            } else if ("channel".equals(qName)) {
                // Cleared before the sink is called, so later elements outside a channel are not
                // added to this entry, even if the call throws.
                TvEntry entry = channel;
                channel = null;
                try {
                    sink.handleEntry(entry);
                } catch (InterruptedException e) {
                    throw interrupted(e);
                }
            }
        }
        // Cleared so that a parent's end tag is not judged by a child's lang.
        textLang = null;
    }

    /**
     * The last programme of a channel without a stop time is given one hour.
     */
    @Override
    public void endDocument() throws SAXException {
        // HashMap iteration order is unspecified, so these last programmes reach the sink in no
        // fixed channel order.
        for (TvProgram last : openEnded.values()) {
            last.setEndTime(last.getStartTime() + 3600000L);
            emit(last);
        }
        openEnded.clear();
    }

    private void emit(TvProgram p) throws SAXException {
        try {
            sink.handleProgram(p);
        } catch (InterruptedException e) {
            throw interrupted(e);
        }
    }

    private static SAXException interrupted(InterruptedException e) {
        // Restores the interrupt flag, which would otherwise be lost in the wrapping SAXException.
        Thread.currentThread().interrupt();
        return new SAXException(e);
    }

    private boolean isPreferred() {
        // A case-insensitive prefix match, so the language "en" matches the lang values "en", "EN"
        // and "en-GB". A lang shorter than the language never matches.
        return language != null && textLang != null
                && textLang.regionMatches(true, 0, language, 0, language.length());
    }

    /**
     * Parses an XMLTV date, "YYYYMMDDhhmmss +hhmm": fields from the minutes on may be left out,
     * and a missing zone means UTC. Returns -1 for a missing or malformed value.
     */
    static long parseTime(String value) {
        if (value == null) {
            return -1;
        }
        value = value.trim();
        int digits = 0;
        // Counts at most 14 leading digits; the zone part is read from the first character after
        // them.
        while (digits < value.length() && digits < 14 && Character.isDigit(value.charAt(digits))) {
            digits++;
        }
        if (digits < 8) {
            return -1;
        }
        // clear() zeroes every field, milliseconds included, so unset fields add nothing; month 12
        // becomes 11 because Calendar months start at 0.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(Integer.parseInt(value.substring(0, 4)),
                Integer.parseInt(value.substring(4, 6)) - 1,
                Integer.parseInt(value.substring(6, 8)),
                digits >= 10 ? Integer.parseInt(value.substring(8, 10)) : 0,
                digits >= 12 ? Integer.parseInt(value.substring(10, 12)) : 0,
                digits >= 14 ? Integer.parseInt(value.substring(12, 14)) : 0);
        long time = calendar.getTimeInMillis();

        // A zone shorter than five characters, or one not starting with a sign, is ignored, and
        // the time stays UTC.
        String zone = value.substring(digits).trim();
        if (zone.length() >= 5 && (zone.charAt(0) == '+' || zone.charAt(0) == '-')) {
            try {
                int hours = Integer.parseInt(zone.substring(1, 3));
                int minutes = Integer.parseInt(zone.substring(3, 5));
                long offset = (hours * 60L + minutes) * 60000L;
                // Example: "20261217143000 +0300" is 14:30 before this step; the offset is (3·60 +
                // 0)·60000 = 10 800 000 ms, which is subtracted, giving 11:30 UTC.
                time -= zone.charAt(0) == '+' ? offset : -offset;
            } catch (NumberFormatException e) {
                // A signed zone whose hours or minutes are not digits, such as "+ab00", makes the
                // whole value invalid.
                return -1;
            }
        }
        return time;
    }
}
