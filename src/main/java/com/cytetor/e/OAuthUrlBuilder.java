/*
 * Builds a fixed OAuth authorize URL in which the caller-supplied state is the only variable part.
 */
package com.cytetor.e;

public class OAuthUrlBuilder {

    /**
     * Builds the authorization URL; only the state differs between calls.
     */
    public static String buildAuthUrl(String state) {

        StringBuffer sb = new StringBuffer();
        // The query begins with "?&" because every parameter below adds its own leading ampersand.
        sb.append("https://open.snssdk.com/auth/authorize/").append("?");
        sb.append("&response_type=code");
        sb.append("&auth_only=1");
        sb.append("&client_key=").append("YOUR_CLIENT_KEY");
        sb.append("&mobile_only=1");
        sb.append("&display=2");

        sb.append("&redirect_uri=").append("http://www.shop.example/toutiaologin/callback");
        // The state is appended as given, with no URL encoding.
        sb.append("&state=").append(state);
        return sb.toString();
    }

}
