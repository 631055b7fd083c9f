package ads.core;

import java.util.ArrayList;

public final class ObjectLists
{
	/**
     * Returns the object alone if nothing was collected yet, appends it to an existing list,
     * or otherwise puts both into a new list.
	 */
	public static final Object append(Object oo, final Object o)
	{
		// Callers must keep the return value, because it changes from a single object to a list.
		// If the first object is itself an ArrayList, later objects go into it.
		if (oo == null)
			oo = o;
		else if (oo instanceof ArrayList)
			((ArrayList)oo).add(o);
		else
		{
			final ArrayList list = new ArrayList(4);
			list.add(oo);
			list.add(o);
			oo = list;
		}

		return (oo);
	}
}
