package macromedia.jdbc.base;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Message texts of one driver (or of the base layer), read from a resource bundle whose keys
 * are the message ids as decimal strings ("-50000", "1002"). The key "<id>.state" may give the
 * SQLState of the id.
 */
public class BaseLocalMessages {
    private static String footprint = "$Revision:   3.0  $";

    private ResourceBundle resourceBundle;

    public BaseLocalMessages() {
    }

    public void setResourceBundle(ResourceBundle resourceBundle) {
        this.resourceBundle = resourceBundle;
    }

    /**
     * Returns the text of a message with {0}, {1} ... replaced by the parameters. A placeholder
     * without a parameter becomes empty. Apostrophes are left as they are.
     * 
     * @param id The message id.
     * @param params The parameters, or null.
     * @return The text.
     * @throws MissingResourceException if there is no text for the id.
     */
    public String getString(int id, String[] params) {
        String key = String.valueOf(id);
        if (resourceBundle == null) {
            throw new MissingResourceException(key, getClass().getName(), key);
        }
        String text = resourceBundle.getString(key);
        StringBuffer result = new StringBuffer();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int close = text.indexOf('}', i);
            if (c == '{' && close > i + 1 && isNumber(text.substring(i + 1, close))) {
                int n = Integer.parseInt(text.substring(i + 1, close));
                if (params != null && n < params.length && params[n] != null) {
                    result.append(params[n]);
                }
                i = close + 1;
            } else {
                result.append(c);
                i++;
            }
        }
        return result.toString().trim();
    }

    /**
     * Returns the SQLState given for a message id, or null if the bundle gives none.
     */
    String getState(int id) {
        try {
            return resourceBundle == null ? null : resourceBundle.getString(id + ".state");
        } catch (MissingResourceException e) {
            return null;
        }
    }

    private static boolean isNumber(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

}
