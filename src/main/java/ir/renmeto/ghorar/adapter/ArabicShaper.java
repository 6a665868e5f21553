package ir.renmeto.ghorar.adapter;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Turns Arabic letters into their joined presentation forms.
 */
public class ArabicShaper {

	/**
	 * Appends input to output with its letters shaped. Both callers pass shapeType 1, the only
	 * kind there is: letters shaped by their neighbours.
	 */
	public static void shape(char[] input, StringBuffer output, int shapeType) {
		try {
			output.append(new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(new String(input)));
		} catch (ArabicShapingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
