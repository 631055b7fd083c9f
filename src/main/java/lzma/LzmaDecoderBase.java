/*
 * Holds the adaptive probability arrays, the four-distance history and the state that LzmaDecoder
 * reads and updates. Tables indexed by state have 12 rows, and isMatch and isRep0Long also have 16
 * columns, one per position state. It also defines the shared length model and the literal context
 * calculation.
 */
package lzma;

import lzma2.RangeDecoderBase;

abstract class LzmaDecoderBase
{

	final int[] reps;
	final LzmaState state;


	final short[][] isMatch;
	final short[] isRep;
	final short[] isRepG0;
	final short[] isRepG1;
	final short[] isRepG2;
	final short[][] isRep0Long;


	final short[][] posSlot;

	final short[][] posSpecial;

	final short[] align;

	final int posMask;

	/**
	 * Probability arrays for one length decoder: two choice bits, 16 low and mid rows of 8, and
	 * one high table of 256.
	 */
	abstract class LengthModel
	{
		final short[] choice;
		final short[][] low;
		final short[][] mid;
		final short[] high;

		LengthModel()
		{
			choice = new short[2];
			low = new short[16][8];
			mid = new short[16][8];
			high = new short[256];
		}


		final void reset()
		{
			RangeDecoderBase.initProbs(choice);

			for(int i = 0; i < low.length; i++)
				RangeDecoderBase.initProbs(low[i]);
			for(int i = 0; i < low.length; i++)
				RangeDecoderBase.initProbs(mid[i]);

			RangeDecoderBase.initProbs(high);
		}
	}

	abstract class LiteralCoder
	{
		/**
		 * 768 entries: one 256-entry plain tree and two more blocks used by matched literals.
		 */
		abstract class LiteralProbs
		{
			final short[] probs = new short[768];
		}

		private final int posMask;
		private final int literalBits;

		LiteralCoder(int lc, int lp)
		{
			this.literalBits = lc;
			this.posMask = (1 << lp) - 1;
		}

		final int context(int prevByte, int pos)
		{
			// Example with lc=3, lp=1: position 5 and previous byte 0xE5 give (1<<3) + (229>>5) =
			// 8 + 7 = 15.
			return ((pos & this.posMask) << this.literalBits) + (prevByte >> 8 - this.literalBits);
		}
	}

	LzmaDecoderBase(int pb)
	{
		reps = new int[4];
		state = new LzmaState();

		isMatch = new short[12][16];
		isRep = new short[12];
		isRepG0 = new short[12];
		isRepG1 = new short[12];
		isRepG2 = new short[12];
		isRep0Long = new short[12][16];
		posSlot = new short[4][64];

		// One reverse bit tree per distance slot 4 through 13, with sizes doubling every two
		// slots.
		posSpecial = new short[][] 
		{
			new short[2], new short[2], new short[4], new short[4], new short[8], new short[8], new short[16], new short[16], new short[32], new short[32] 
		};
		align = new short[16];

		// Keeps the low pb bits of a position, e.g. pb=2 gives 3.
		this.posMask = (1 << pb) - 1;
	}
}
