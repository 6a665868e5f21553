/*
 * Holds one verse row: its int _id, its Arabic and Persian texts, the parent bab's id as a string
 * and the faves flag, which callers write as "1" or "0".
 */
package ir.renmeto.ghorar.adapter;

public class Verse {

	private int id;
	private String faText;
	private String arText;
	private String parentId;
	/**
	 * Kept as text, and GhorarDao counts only exactly "1" as a favorite.
	 */
	private String faves;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setArText(String arText) {
		this.arText = arText;
	}
	public String getArText() {
		return arText;
	}
	public void setFaText(String faText) {
		this.faText = faText;
	}
	public String getFaText() {
		return faText;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getParentId() {
		return parentId;
	}
	public void setFaves(String faves) {
		this.faves = faves;
	}
	public String getFaves() {
		return faves;
	}
	/**
	 * The shared text: the Arabic, then the Persian text, each on its own line.
	 */
	@Override
	public String toString() {
		return arText + "\n" + faText + "\n";
	}
	
}
