/*
 * Tracks the LZMA state machine value 0 to 11, where values below 7 mean the last operation was a
 * literal. Each update method moves it by the kind of packet just decoded.
 */
package lzma;

final class LzmaState
{
	private int state;

	final int getState()
	{
		return this.state;
	}

	final boolean isLiteral()
	{
		return this.state < 7;
	}

	final void reset()
	{
		this.state = 0;
	}

	final void updateLiteral()
	{
		// Steps back toward a literal state: 0 to 3 become 0, 4 to 9 lose 3, and 10 to 11 lose 6,
		// e.g. 10 becomes 4.
		if(this.state <= 3)
			this.state = 0;
		else if(this.state <= 9)
			this.state -= 3;
		else
			this.state -= 6;
	}

	final void updateMatch()
	{
		this.state = this.state < 7 ? 8 : 11;
	}

	final void updateRep()
	{
		this.state = this.state < 7 ? 7 : 10;
	}

	final void updateShortRep()
	{
		this.state = this.state < 7 ? 9 : 11;
	}
}
