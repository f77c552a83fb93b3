// Stand-in for the app's backend server (not the real one): one request as the handlers see it.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

final class Req {
    final String path, method;
    /** Query string + x-www-form-urlencoded body + multipart text fields. */
    final Map<String, String> params;
    /** Multipart file fields: field name to its bytes. */
    final Map<String, byte[]> files;
    /** The session's user row (a row of table "users"); null only on /scrm/login. */
    final Map<String, Object> user;
    /** The session id the request carried (may be null). */
    final String sessionId;
    /** Set-Cookie values to send back (Backend.openSession fills it). */
    final Map<String, String> setCookies = new LinkedHashMap<>();

    Req(String path, String method, Map<String, String> params, Map<String, byte[]> files,
        Map<String, Object> user, String sessionId) {
        this.path = path;
        this.method = method;
        this.params = params;
        this.files = files;
        this.user = user;
        this.sessionId = sessionId;
    }

    String get(String k) {
        return params.get(k);
    }

    String get(String k, String def) {
        String v = params.get(k);
        return v == null ? def : v;
    }

    int getInt(String k, int def) {
        String v = params.get(k);
        if (v == null) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    /** The session user's id as a string (null without a session). */
    String userId() {
        return user == null ? null : String.valueOf(user.get("id"));
    }
}
