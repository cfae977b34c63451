package macromedia.jdbc.base;

import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;

/**
 * The messages of one driver: its own local messages first, then the base bundle
 * macromedia/jdbc/base/BaseMessages.properties.
 */
public class BaseMessages {
    private static String footprint = "$Revision:   3.0  $";

    private static BaseLocalMessages baseMessages;

    private BaseLocalMessages implMessages;

    public BaseMessages(BaseLocalMessages implMessages) {
        this.implMessages = implMessages;
    }

    public BaseLocalMessages getImplLocalMessages() {
        return implMessages;
    }

    /**
     * Returns the text of a message, with its parameters put in.
     * 
     * @throws MissingResourceException if neither the driver nor the base has a text for the id.
     */
    public String getString(int id, String[] params) {
        if (implMessages != null) {
            try {
                return implMessages.getString(id, params);
            } catch (MissingResourceException e) {
            }
        }
        return getBaseMessages().getString(id, params);
    }

    /**
     * Returns the SQLState given for a message id by the driver or the base, or "HY000".
     */
    String getState(int id) {
        String state = implMessages == null ? null : implMessages.getState(id);
        if (state == null) {
            state = getBaseMessages().getState(id);
        }
        return state == null ? "HY000" : state;
    }

    private static synchronized BaseLocalMessages getBaseMessages() {
        if (baseMessages == null) {
            baseMessages = new BaseLocalMessages();
            try (InputStream in = BaseMessages.class.getResourceAsStream("BaseMessages.properties")) {
                if (in != null) {
                    baseMessages.setResourceBundle(new PropertyResourceBundle(in));
                }
            } catch (IOException e) {
            }
        }
        return baseMessages;
    }

}
