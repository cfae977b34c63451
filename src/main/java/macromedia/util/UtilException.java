package macromedia.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The checked exception of the util classes. It carries a message id and its parameters, and
 * getMessage gives the text for the id from the bundle macromedia/util/UtilMessages.properties,
 * with {0}, {1} ... replaced by the parameters.
 */
public class UtilException extends Exception
{
    static private String footprint = "$Revision:   3.0  $";

    private int id;
    private String[] parameters;

    public UtilException(int id)
    {
        super(String.valueOf(id));
        this.id = id;
        this.parameters = new String[0];
    }

    public UtilException(int id, String param)
    {
        super(String.valueOf(id));
        this.id = id;
        this.parameters = new String[] {param};
    }

    public int getId()
    {
        return id;
    }

    public String[] getParameters()
    {
        return parameters;
    }

    /**
     * The text for the id with the parameters put in. An id without a text gives the id and the
     * parameters, e.g. "Util error 1234".
     */
    public String getMessage()
    {
        String text;
        try
        {
            text = ResourceBundle.getBundle("macromedia.util.UtilMessages").getString(String.valueOf(id));
        }
        catch (MissingResourceException _e)
        {
            text = "Util error " + id;
            for (int i=0; i<parameters.length; i++) text += " " + parameters[i];
            return text;
        }
        return MessageFormat.format(text, (Object[])parameters);
    }
}
