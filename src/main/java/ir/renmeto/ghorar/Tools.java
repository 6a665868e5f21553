/*
 * Prepares text for display: unless disabled through enable, it swaps Persian yeh, semicolon and
 * comma for Arabic or ASCII forms, then reshapes it with ArabicShaper.
 */
package ir.renmeto.ghorar;

import ir.renmeto.ghorar.adapter.ArabicShaper;

public class Tools {

public static Boolean enable=true;
	
    public static String fa (String text) 
    {
    	if(text==null)return null;
    	
    	if(!enable)return text;
   
    	text = text.replace('ی', 'ي');
        text = text.replace('؛', ';');
        text = text.replace('،', ',');
        StringBuffer sb = new StringBuffer();
        ArabicShaper.shape(text.toCharArray(), sb, 1);
        return sb.toString();
    }

}
