/*
 * Gson target for the login reply. The access_token key fills token, which stays null when the key
 * is absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the login call: {"access_token": "..."}.
 */
public class LoginResponse {

    @SerializedName("access_token")
    private String token;

    public String getToken() {
        return token;
    }
}
