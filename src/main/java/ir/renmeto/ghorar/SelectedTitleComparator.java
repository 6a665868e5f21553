/*
 * Orders verses by parent id, using that id's own compareTo, so verses sharing a parent sort next
 * to each other.
 */
package ir.renmeto.ghorar;

import java.util.Comparator;

import ir.renmeto.ghorar.adapter.Verse;

public class SelectedTitleComparator implements Comparator<Verse>
{
	public int compareTitles(Verse o1, Verse o2) {
	    return o1.getParentId().compareTo(o2.getParentId());
	}

	public int compare(Verse o, Verse o1) {
	    return compareTitles(o, o1);
	}
}
