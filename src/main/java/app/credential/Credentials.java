/*
 * Holds one username and password parsed from a single 'username,password' string.
 */
package app.credential;

public class Credentials {
    private final String username;
    private final String password;

    public Credentials(String credentials) {
        String[] parts = credentials.split(",");

        // String.split drops trailing empty parts, so "alice," yields one part and "a,b,c" yields
        // three; both throw.
        if (parts.length != 2) {
            throw new IllegalArgumentException("Wrong format for username and password parameter. It should be 'username,password' Parameter value: " + credentials);
        }

        this.username = parts[0];
        this.password = parts[1];
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }
}
