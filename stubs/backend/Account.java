package backend;

/**
 * STAND-IN: an account held by the backend stand-in (see BackendServer). Tests create one with
 * {@code BackendServer.get(AccountEndpoints.class).add(name, nickname)} and sign it in through the app.
 */
public class Account {
    public long userId;
    /** The account name the user signs in with. */
    public String name;
    public String nickname;
    public String avatarUrl = "";
    /** 0 none, 1 VIP, 2 music pack; only a test sets it. */
    public int vipType;
    /** The phone number the account is bound to, or null. */
    public String phone;
    public int listenMinutes;
    /** The session token the stand-in issued at the last sign-in, or null. */
    public String token;
}
