/*
 * Decodes an LZMA stream from a range decoder into a sliding window until the window's limit is
 * reached. Each loop step reads an isMatch bit: zero produces one literal byte, and one produces a
 * copy. A copy is a new match with an explicit distance, a one-byte short rep at the latest
 * distance, or a rep that reuses one of four remembered distances. The inner decoders share the
 * outer range decoder, window, state and reps, so all of them read one bit stream in order. The
 * constructor runs reset, so the probabilities are set before the first decode.
 */
package lzma;

import app.codec.SlidingWindow;
import errors.CorruptedDataException;
import lzma2.RangeDecoderBase;

public final class LzmaDecoder 
	extends LzmaDecoderBase
{
	
	private final RangeDecoderBase rangeDec;

	/**
	 * Two separate length models, so lengths of new matches and of reps adapt independently.
	 */
	private final MatchLengthDecoder matchLen;
	private final MatchLengthDecoder repLen;
	
	private final LiteralDecoder literalDec;
	
	/**
	 * Both the output and the source of the earlier bytes that literals and copies read.
	 */
	private final SlidingWindow inStream;


	
	public final void decode()
		throws CorruptedDataException
	{
		inStream.flushPending();

			while(inStream.isUnderLimit())
			{
				// Low bits of the output position select the probability row, e.g. pb=2 gives mask
				// 3, so position 13 uses row 1.
				int posState = inStream.getPosition() & posMask;
				
	            if(rangeDec.decodeBit(isMatch[state.getState()], posState) == 0)
	            	literalDec.decodeLiteral();
	            else
	            {
	            	// a short rep copies a single byte
	            	int matchLen = 1;
	                
					// New match: the four remembered distances shift down so that reps[0] can take
					// the new distance, and the state becomes 7, or 10 if it was 7 or above.
					if(rangeDec.decodeBit(isRep, state.getState()) == 0)
	                {
	                    state.updateRep();
	                    reps[3] = reps[2];
	                    reps[2] = reps[1];
	                    reps[1] = reps[0];

	                    matchLen = this.matchLen.decodeLength(posState);
	                    // The distance slot model depends on length: lengths 2, 3 and 4 use rows 0
	                    // to 2, and 5 or more share row 3.
	                    int posSlot = rangeDec.decodeBitTree(this.posSlot[(matchLen >= 6 ? 3 : matchLen - 2)]);

	                    if(posSlot < 4)
	                        reps[0] = posSlot;
	                    else 
	                    {
	                    	// Slots 4 and up encode a distance with a two-bit prefix plus extra
	                    	// bits, e.g. slot 9 gives 2 extra bits and base (2|1)<<3 = 24.
	                    	int numDirectBits = (posSlot >> 1) - 1;
	                        
							reps[0] = ((2 | posSlot & 1) << numDirectBits);
	                    	
							// Slots 4 to 13 read all extra bits through posSpecial[slot-4]; higher
							// slots read the upper bits raw and the low 4 through align.
							if(posSlot < 14)
	                        	reps[0] |= rangeDec.decodeReverseBitTree(posSpecial[posSlot - 4]);
	                    	else 
	                    	{
	                        	reps[0] |= rangeDec.decodeDirectBits(numDirectBits - 4) << 4;
	                        	reps[0] |= rangeDec.decodeReverseBitTree(align);
	                    	}
	                    }
	                }
					else if(rangeDec.decodeBit(isRepG0, state.getState()) == 0)
	                {
	                    // A zero bit here is a short rep: matchLen stays 1 and the state becomes 9
	                    // or 11.
	                    if(rangeDec.decodeBit(isRep0Long[state.getState()], posState) == 0)
	                        state.updateShortRep();
	                    else 
	                    {
	                        state.updateMatch();
							matchLen = repLen.decodeLength(posState);
	                    }
	                }
	                else 
	                {
	                    int distance;
	                  
						// The chosen older distance moves to the front and the ones above it shift
						// down, e.g. [a,b,c,d] choosing reps[2] gives [c,a,b,d].
						if(rangeDec.decodeBit(isRepG1, state.getState()) == 0)
	                        distance = reps[1];
						else 
	                    {
	                        if(rangeDec.decodeBit(isRepG2, state.getState()) == 0)
	                            distance = reps[2];
	                        else 
	                        {
	                            distance = reps[3];
	                            reps[3] = reps[2];
	                        }
	                        
							reps[2] = reps[1];
	                    }
	                    
						reps[1] = reps[0];
	                    reps[0] = distance;
	                  
						state.updateMatch();
						matchLen = repLen.decodeLength(posState);
	                }
	                
					// Every copy kind ends here, always at reps[0], which was just set to the
					// chosen distance.
					inStream.copyMatch(reps[0], matchLen);
	            }
	        }
	        
			rangeDec.normalize();
	}

	/**
	 * Returns every model to its starting probabilities and clears distances and state, so
	 * decoding can restart without the earlier context.
	 */
	public final void reset()
	{
		reps[0] = reps[1] = reps[2] = reps[3] = 0;
		state.reset();
		
		for(int i = 0; i < this.isMatch.length; i++)
			RangeDecoderBase.initProbs(this.isMatch[i]);
		
		RangeDecoderBase.initProbs(isRep);
		RangeDecoderBase.initProbs(isRepG0);
		RangeDecoderBase.initProbs(isRepG1);
		RangeDecoderBase.initProbs(isRepG2);
		
		for(int i = 0; i < this.isRep0Long.length; i++)
			RangeDecoderBase.initProbs(this.isRep0Long[i]);
		
		for(int i = 0; i < this.posSlot.length; i++)
			RangeDecoderBase.initProbs(this.posSlot[i]);
		
		for(int i = 0; i < this.posSpecial.length; i++)
			RangeDecoderBase.initProbs(this.posSpecial[i]);
		
		RangeDecoderBase.initProbs(this.align);
		
		this.literalDec.resetLiterals();
		this.matchLen.reset();
		this.repLen.reset();
	}

	public LzmaDecoder(SlidingWindow inWindow, RangeDecoderBase rangeDecoder, int lc, int lp, int pb)
	{
		super(pb);
		
		this.matchLen = new MatchLengthDecoder();
		this.repLen = new MatchLengthDecoder();

		this.inStream = inWindow;
		this.rangeDec = rangeDecoder;
		this.literalDec = new LiteralDecoder(lc, lp);
		
		// Must come after the length and literal decoders are built, since reset calls into them.
		this.reset();
	}

	private final class MatchLengthDecoder
		extends LengthModel
	{
		/**
		 * A choice bit picks one of three ranges, whose bases are 2, 10 and 18. The low and mid
		 * trees are per position state, and the high tree is shared.
		 */
		final int decodeLength(int posState)
			throws CorruptedDataException
		{
			if(rangeDec.decodeBit(choice, 0) == 0)
				return 2 + rangeDec.decodeBitTree(low[posState]);
			
			if(rangeDec.decodeBit(choice, 1) == 0) 
				return 10 + rangeDec.decodeBitTree(mid[posState]);
			
			return 18 + rangeDec.decodeBitTree(high);
		}
	}

	private final class LiteralDecoder
		extends LiteralCoder
	{
		private final LiteralDecoder.LiteralSlot[] coders;

		private final class LiteralSlot 
			extends LiteralProbs
		{
		}

		final void decodeLiteral()
			throws CorruptedDataException
		{
			// The literal table row comes from the byte at distance 0 and the output position.
			LiteralSlot slot = this.coders[super.context(inStream.getByteAt(0), inStream.getPosition())];

			int n = 256;
			int i = 1;

			// Below state 7 the last operation was a literal, so the eight bits go through a plain
			// bit tree indexed by the prefix decoded so far.
			if(state.isLiteral())
			{
				
				do
				{
					// i begins at 1 as a leading marker; after eight bits it lies in 256..511.
					i = i << 1 | rangeDec.decodeBit(slot.probs, i);
				}while(i < 256);
			}
			else
			{
				// matched literal: the byte at distance reps[0] guides the probabilities
				int matchByte = inStream.getByteAt(reps[0]);
			
				do
				{
					int bit;
				
					matchByte <<= 1;
					// While decoded bits equal the match byte's bits, n stays 256 and the second
					// or third 256-entry block is used. At the first differing bit, n becomes 0
					// and the rest use the plain block.
					int matchBit = matchByte & n;

					bit = rangeDec.decodeBit(slot.probs, n + matchBit + i);
					i = i << 1 | bit;
					n &= ~matchBit ^ 0 - bit;
				
				}while(i < 256);
			}
		
			// The cast drops the leading marker bit, keeping the low eight decoded bits.
			inStream.putByte((byte)i);
			state.updateLiteral();
		}
		
		final void resetLiterals()
		{
			for(int i = 0; i < coders.length; i++)
				RangeDecoderBase.initProbs(coders[i].probs);
		}

		LiteralDecoder(int lc, int lp)
		{
			super(lc, lp);
			// One table per context, e.g. lc=3, lp=0 gives 8 tables.
			this.coders = new LiteralSlot[1 << lc + lp];
			
			for(int i = 0; i < this.coders.length; i++)
				this.coders[i] = new LiteralSlot();
		}
	}
}
