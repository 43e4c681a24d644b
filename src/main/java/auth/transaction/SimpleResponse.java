package auth.transaction;

/**
 * Holds a response status together with a name or an ID.
 */
public class SimpleResponse {
	private String name;
	private String status;
	private String id;

    /**
     * Failure response that carries an ID only. The name stays null.
     */
    public SimpleResponse(String id) {
        this.status = "FAILURE";
        this.id = id;
    }

    public SimpleResponse(String name, String status) {
		this.name = name;
		this.status = status;
	}
}
