package ir.renmeto.ghorar.adapter;

import java.util.Objects;

/**
 * One bab row. id is kept as text because it is bound as a string query argument. content holds
 * the babcont_nom column.
 */
public class Bab {

	private String faName;
	private String arName;
	private String id;
	private String content;
	
	public String getArName() {
		return arName;
	}
	public void setArName(String arName) {
		this.arName = arName;
	}
	public String getFaName() {
		return faName;
	}
	public void setFaName(String faName) {
		this.faName = faName;
	}
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * The bab's header, "Arabic name - Persian name".
	 */
	@Override
	public String toString() {
		return arName + " - " + faName;
	}
	/**
	 * Babs are the same when their ids are, whichever query read them.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof Bab && Objects.equals(id, ((Bab) other).id);
	}
	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}

}
