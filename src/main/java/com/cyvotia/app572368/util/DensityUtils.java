package com.cyvotia.app572368.util;

import com.cyvotia.app572368.ManagerRegistry;

public final class DensityUtils {
	/**
	 * Takes in a value representing DIP to convert it to Real Pixels.
	 * @param dip: The DIP to convert to Real Pixels
	 * @return The Real Pixel Value of the DIP
	 */
	public static int dpToPx(int dip) {		
		// Zero skips the metrics lookup. The result is truncated: 3 dip at density 1.5 gives 4 px.
		if(dip != 0)
			dip = (int) (dip * ManagerRegistry.getInstance().getResourcesModule().getDisplayMetrics().density);
		
		return dip;
	}
}
