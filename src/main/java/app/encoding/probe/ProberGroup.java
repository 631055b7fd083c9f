/*
 * Runs thirteen probers over the same filtered input and reports the most confident one still
 * active. Indices 0 to 9 are SingleByteProbers on static models shared by every group. Index 10 is
 * a CompositeProber, and 11 and 12 read one escape model forward and reversed, with the composite
 * as their parent. handleData feeds the active probers in index order: the first to reach 2 wins,
 * a prober at 3 is dropped, and the group turns 3 once all have dropped.
 */
package app.encoding.probe;

import java.nio.ByteBuffer;

import lookup.Big5Lookup;
import lookup.ChannelDetails;
import lookup.CyrillicLookup;
import lookup.EscapeLookup;
import lookup.EucJpLookup;
import lookup.EucKrLookup;
import lookup.Gb18030Lookup;
import lookup.Koi8rLookup;
import lookup.LatinLookup;
import lookup.SjisLookup;
import lookup.Utf8Lookup;

/**
 * Runs a fixed set of single-byte probers side by side and reports the most confident one.
 */
public final class ProberGroup extends CharsetProber {

    private static final Utf8Lookup utf8Model = new Utf8Lookup();
    private static final Gb18030Lookup gb18030Model = new Gb18030Lookup();
    private static final Big5Lookup big5Model = new Big5Lookup();
    private static final EucJpLookup eucJpModel = new EucJpLookup();
    private static final SjisLookup sjisModel = new SjisLookup();
    private static final EucKrLookup eucKrModel = new EucKrLookup();
    private static final Koi8rLookup koi8rModel = new Koi8rLookup();
    private static final ChannelDetails hebrewModel = new ChannelDetails();
    private static final LatinLookup latinModel = new LatinLookup();
    private static final CyrillicLookup cyrillicModel = new CyrillicLookup();
    private static final EscapeLookup escapeModel = new EscapeLookup();

    private int state;

    private int bestProber;

    /**
     * Probers still active: reset sets this to 13, and each drop lowers it by one.
     */
    private int activeCount;

    private CharsetProber[] probers = new CharsetProber[13];

    private boolean[] active = new boolean[13];

    public ProberGroup() {

        final SingleByteProber logbypros = new SingleByteProber(utf8Model);

        probers[0] = logbypros;

        probers[1] = new SingleByteProber(gb18030Model);

        probers[2] = new SingleByteProber(big5Model);

        probers[3] = new SingleByteProber(eucJpModel);

        probers[4] = new SingleByteProber(sjisModel);

        probers[5] = new SingleByteProber(eucKrModel);

        probers[6] = new SingleByteProber(koi8rModel);

        probers[7] = new SingleByteProber(hebrewModel);

        probers[8] = new SingleByteProber(latinModel);

        probers[9] = new SingleByteProber(cyrillicModel);

        final CompositeProber compositeProber = new CompositeProber();

        probers[10] = compositeProber;

        probers[11] = new SingleByteProber(escapeModel, false, compositeProber);

        probers[12] = new SingleByteProber(escapeModel, true, compositeProber);

        // Linked only after both sub-probers exist, since each was built with the composite as its
        // parent. The composite itself stays active at index 10.
        compositeProber.setSubProbers(probers[11], probers[12]);

        reset();

    }

  @Override
public final String getName() {

        // With no leader yet, a confidence scan picks one. If no active prober scores above 0, or
        // the scan returns early on a settled state 3, index 0 is used.
        if (bestProber == -1) {

            getConfidence();

            if (bestProber == -1) {

                bestProber = 0;

            }

        }

        return probers[bestProber].getName();

    }

  @Override
public final float getConfidence() {

        // A settled group reports fixed values: 0.99 after a winner and 0.01 after every prober
        // dropped.
        if (state == 2) {

            return 0.99f;

        } else if (state == 3) {

            return 0.01f;

        }

        float bestConfidence = 0.0f;

        for (int i = 0; i < probers.length; ++i) {

            if (!active[i]) {
              continue;
            }

            final float cf = probers[i].getConfidence();

            // The strict comparison keeps the lowest index on ties: confidences 0.4, 0.7 and 0.7
            // at indices 0, 1 and 2 make 1 the leader.
            if (bestConfidence < cf) {

                bestConfidence = cf;

                bestProber = i;

            }

        }

        return bestConfidence;

    }

  @Override
public final int getState() {

        return state;

    }

  @Override
public final int handleData(final byte[] buf, final int len) {

        final ByteBuffer tmpBuf = filterInput(buf, len);

        // A zero position means filtering left nothing, so no prober is fed on this call.
        if (tmpBuf.position() != 0) {

            for (int i = 0; i < probers.length; ++i) {

                if (!active[i]) {
                  continue;
                }

                final int st = probers[i].handleData(tmpBuf.array(), tmpBuf.position());

                // A win ends the loop, so later probers do not see this buffer.
                if (st == 2) {

                    bestProber = i;

                    state = 2;

                    break;

                } else if (st == 3) {

                    // Deactivating first keeps a dropped prober from being fed or counted again.
                    active[i] = false;

                    activeCount--;

                    if (activeCount <= 0) {

                        state = 3;

                        break;

                    }

                }

            }

        }

        return state;

    }

  @Override
public final void reset() {

        activeCount = 0;

        for (int i = 0; i < probers.length; ++i) {

            probers[i].reset();

            active[i] = true;

            activeCount++;

        }

        bestProber = -1;

        state = 1;

    }

}
