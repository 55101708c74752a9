/*
 * Formats a package price as text, turning packages that span more than one 30-day block into a
 * per-month price.
 */
package com.quarenor.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PricePointUtil {
	public static int NUMBEROFDAYSINMONTH = 30;
	
	public static String generateUnlimitedPricePointPrice(double unlimitedPricePointPrice, int numberOfDays) {
		// Convert the price
		if(doesPackageSpanMultipleMonths(numberOfDays)){
			// Example: 90 days at 30.00 divides by 90/30 = 3.0 and gives "10.0"; 45 days stays
			// whole because the integer 45/30 is 1.
			return cap(unlimitedPricePointPrice / ((double) numberOfDays/NUMBEROFDAYSINMONTH));
		}
		
		return cap(unlimitedPricePointPrice);
	}

	public static String cap(double original){
		// Truncates toward zero at two decimals, and the float conversion then drops trailing
		// zeros, so 9.999 becomes "9.99".
		return String.valueOf(BigDecimal.valueOf(original).setScale(2, RoundingMode.DOWN).floatValue());
	}

	public static boolean doesPackageSpanMultipleMonths(int numberOfDays) {
		return (numberOfDays/NUMBEROFDAYSINMONTH) > 1;
	}
}
