/*
 * Holds three chars, an index and a step that starts at 1.
 */
package ir.renmeto.ghorar.adapter;

class CharGroup {
	   char firstChar;
	   char secondChar;
	   char thirdChar;
	   int index;
	   int step = 1;
}
