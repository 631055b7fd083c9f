/*
 * Keeps a circular byte history for an LZ-style decoder. Bytes are appended at writePos by
 * putByte, copyMatch (repeat earlier output) or readFrom (raw chunk), and copyOut hands everything
 * written since the last copyOut to the caller. setLimit caps how far the current round may write;
 * copyMatch stops at that cap and keeps the remainder for flushPending. filled is the highest
 * position ever written and bounds valid match distances. writePos only wraps to 0 inside copyOut,
 * so copyOut must run before the buffer end is passed.
 */
package app.codec;

import java.io.DataInputStream;
import java.io.IOException;

import errors.CorruptedDataException;

public final class SlidingWindow {
        private final byte[] buffer;
        private int readPos;
        private int writePos;
        private int filled;
        private int limit;
        private int pendingLen;
        private int lastDistance;

        public SlidingWindow(final int size) {
            this.readPos = 0;
            this.writePos = 0;
            this.filled = 0;
            this.limit = 0;
            this.pendingLen = 0;
            this.lastDistance = 0;
            this.buffer = new byte[size];
        }

        public final void readFrom(final DataInputStream reader, final int lzmaSize) throws IOException {
            // Reads no further than the buffer end, and the count actually read is not returned,
            // e.g. length 8, writePos 6, lzmaSize 5 reads 2 bytes.
            final int writeSize = Math.min(this.buffer.length - this.writePos, lzmaSize);
            reader.readFully(this.buffer, this.writePos, writeSize);
            this.writePos += writeSize;
            if (this.filled < this.writePos) {
                this.filled = this.writePos;
            }
        }

        public final int copyOut(final byte[] data, final int destPos) {
            final int writeBytes = this.writePos - this.readPos;
            // The wrap happens before the copy, but the copy uses readPos and the count taken
            // beforehand, e.g. readPos 5, writePos 8 in an 8-byte buffer copies 3 bytes and leaves
            // readPos at 0.
            if (this.writePos == this.buffer.length) {
                this.writePos = 0;
            }
            System.arraycopy(this.buffer, this.readPos, data, destPos, writeBytes);
            this.readPos = this.writePos;
            return writeBytes;
        }

        public final int getByteAt(final int distance) {
            // Distance 0 is the most recently written byte; a distance reaching behind index 0
            // wraps to the tail, e.g. length 8, writePos 2, distance 3 gives index 6.
            int pos = this.writePos - distance - 1;
            if (distance >= this.writePos) {
                pos += this.buffer.length;
            }
            return this.buffer[pos] & 0xFF;
        }

        public final int getPosition() {
            return this.writePos;
        }

        public final boolean hasPending() {
            return this.pendingLen > 0;
        }

        public final boolean isUnderLimit() {
            return this.writePos < this.limit;
        }

        public final void putByte(final byte b) {
            this.buffer[this.writePos++] = b;
            if (this.filled < this.writePos) {
                this.filled = this.writePos;
            }
        }

        public final void copyMatch(final int distance, final int length) {
            // A distance outside the written history throws CorruptedDataException.
            if (distance >= 0 && distance < this.filled) {
                // Copies only up to limit and stores the rest with its distance, e.g. limit 10,
                // writePos 8, length 5 copies 2 and leaves pendingLen 3.
                int left = Math.min(this.limit - this.writePos, length);
                this.pendingLen = length - left;
                this.lastDistance = distance;
                int pos = this.writePos - distance - 1;
                if (distance >= this.writePos) {
                    pos += this.buffer.length;
                }
                // Bytes are copied one at a time so a match may overlap its own output; distance 0
                // with length 4 repeats the last byte four times.
                do {
                    this.buffer[this.writePos++] = this.buffer[pos++];
                    if (pos == this.buffer.length) {
                        pos = 0;
                    }
                } while (--left > 0);
                if (this.filled < this.writePos) {
                    this.filled = this.writePos;
                }
                return;
            }
            // sneakyThrow lets the checked exception escape without a throws clause; the
            // RuntimeException return type exists only so the statement can start with throw.
            throw sneakyThrow(new CorruptedDataException());
        }

        public final void flushPending() {
            if (this.pendingLen > 0) {
                this.copyMatch(this.lastDistance, this.pendingLen);
            }
        }

        public final void reset() {
            this.readPos = 0;
            this.writePos = 0;
            this.filled = 0;
            this.limit = 0;
            final byte[] buffer = this.buffer;
            // Zeroing the last slot makes getByteAt(0) at writePos 0 return 0, since that index is
            // -1 plus the buffer length.
            buffer[buffer.length - 1] = 0;
        }

        public final void setLimit(final int inLimit) {
            // Example with length 16 and writePos 10: inLimit 8 gives limit 16, inLimit 3 gives
            // limit 13.
            if (this.buffer.length - this.writePos <= inLimit) {
                this.limit = this.buffer.length;

            } else {
                this.limit = this.writePos + inLimit;

            }
        }

        // Throws the given exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
