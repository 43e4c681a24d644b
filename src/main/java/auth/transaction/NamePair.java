package auth.transaction;

/**
 * Holds a pair of names.
 */
public class NamePair {
	private String first;
	private String second;
	
	public NamePair(String first) {
		this.first = first;
	}
	
	public NamePair(String first, String second){
		this.first = first;
		this.second = second;
	}

	public String getSecond() {
		return second;
	}

	public String getFirst() {
		return first;
	}
}
