package tv.huan.epg.live.bean;

/**
 * The account a registration push message carries (Gson: email, userId, password).
 */
public class LoadInfo {
	private String email;
	private String userId;
	private String password;

	@Override
	public String toString() {
		return "LoadInfo [email=" + email + ", userId=" + userId + "]";
	}
	public String getEmail() {
		return email;
	}
	public String getUserId() {
		return userId;
	}
	public String getPassword() {
		return password;
	}
}
