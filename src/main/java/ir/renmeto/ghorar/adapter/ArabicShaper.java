package ir.renmeto.ghorar.adapter;

import android.icu.lang.UCharacter;
import android.icu.lang.UProperty;
import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Turns Arabic letters into their joined presentation forms.
 */
public class ArabicShaper {

	/** The Persian letters پ چ ژ ک گ and their isolated forms; final, initial and medial follow each. */
	private static final String PERSIAN = "\u067E\u0686\u0698\u06A9\u06AF";
	private static final char[] ISOLATED = {0xFB56, 0xFB7A, 0xFB8A, 0xFB8E, 0xFB92};

	/**
	 * Appends input to output with its letters shaped. Both callers pass shapeType 1, the only
	 * kind there is: letters shaped by their neighbours.
	 */
	public static void shape(char[] input, StringBuffer output, int shapeType) {
		char[] shaped;
		try {
			shaped = new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(new String(input)).toCharArray();
		} catch (ArabicShapingException e) {
			throw new IllegalArgumentException(e);
		}
		// android.icu leaves the Persian letters as they are: give each its form by its neighbours.
		int o = 0;
		for (int i = 0; i < input.length; i++) {
			int k = PERSIAN.indexOf(input[i]);
			if (k < 0) continue;
			while (shaped[o] != input[i]) o++;
			boolean right = joins(input, i, -1, UCharacter.JoiningType.LEFT_JOINING);
			boolean left = input[i] != '\u0698' && joins(input, i, 1, UCharacter.JoiningType.RIGHT_JOINING);
			shaped[o++] = (char) (ISOLATED[k] + (right ? 1 : 0) + (left ? 2 : 0));
		}
		output.append(shaped);
	}

	/** Whether the nearest letter before (step -1) or after (step 1) input[i] joins towards it. */
	private static boolean joins(char[] input, int i, int step, int sideType) {
		for (i += step; i >= 0 && i < input.length; i += step) {
			int type = UCharacter.getIntPropertyValue(input[i], UProperty.JOINING_TYPE);
			if (type != UCharacter.JoiningType.TRANSPARENT)
				return type == UCharacter.JoiningType.DUAL_JOINING || type == UCharacter.JoiningType.JOIN_CAUSING || type == sideType;
		}
		return false;
	}
}
