package ir.renmeto.ghorar.adapter;

/**
 * The static enabled flag is shared by every caller in the process; setting it false makes
 * normalize return its input unchanged everywhere.
 */
public class PersianTextUtils
{

	/** Enable/disable text shaping */
	public static Boolean enabled = true;

    
    /**
     * Normalizes Persian punctuation and letters and, if enabled,
     * Arabic-shapes the string.
     * @param source The source string.
     * @return The shaped string, the source itself when shaping is disabled, or null.
     */
    public static String normalize(String source)
    {
    	String result;
		// Null passes through as null, so callers can hand over text that may be missing.
		if (source == null)
		{
		    result = null;
		}
		else
		{
		    if (!enabled)
		    {
		    	result = source;
		    }
		    else
		    {
		        result = cook(source);
		    }
		}
		
		return result;
    }
    
    
    /**
     * Replaces Persian yeh, semicolon and comma with their Arabic/ASCII
     * counterparts and shapes the result.
     */
    private static String cook( String source)
    {
    	// The swaps run before shaping, so the shaper only sees the replaced characters.
    	source = source.replace('ی', 'ي').replace('؛', ';').replace('،', ',');
    	char[] input = source.toCharArray();
    	StringBuffer output = new StringBuffer();
    	int shapeType = 1;

		ArabicShaper.shape(input, output, shapeType);
		source = output.toString();

		return source;
    }
    
}
