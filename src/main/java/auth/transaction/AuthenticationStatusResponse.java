/*
 * Holds one or two strings, set only by the constructors.
 */
package auth.transaction;

/**
 * Holds a pair of names.
 */
public class AuthenticationStatusResponse {
	private String first;
	private String second;
	
	/**
	 * Leaves second null.
	 */
	public AuthenticationStatusResponse(String first) {
		this.first = first;
	}
	
	public AuthenticationStatusResponse(String first, String second){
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
