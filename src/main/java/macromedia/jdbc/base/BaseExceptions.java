package macromedia.jdbc.base;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.MissingResourceException;

import macromedia.util.UtilException;

/**
 * Builds the SQLExceptions of one driver from message ids. The text comes from the driver's
 * local messages or the base bundle; the SQLState is the one given for the id unless the caller
 * gives one; the vendor code is the id unless the caller gives one.
 */
public class BaseExceptions {
    private static String footprint = "$Revision:   3.0  $";

    /**
     * The message id for a JDBC method that the drivers do not support (SQLState 0A000).
     */
    public static final int NOT_SUPPORTED = 6000;

    private BaseMessages messages;

    public BaseExceptions(BaseLocalMessages implMessages) {
        messages = new BaseMessages(implMessages);
    }

    public BaseMessages getMessages() {
        return messages;
    }

    public SQLException getException(int id) {
        return getException(id, null, null, id);
    }

    public SQLException getException(int id, String[] params) {
        return getException(id, params, null, id);
    }

    public SQLException getException(int id, String[] params, String sqlState) {
        return getException(id, params, sqlState, id);
    }

    /**
     * Builds an exception from a message id.
     * 
     * @param id The message id.
     * @param params The parameters of the message text, or null.
     * @param sqlState The SQLState, or null for the one given for the id.
     * @param vendorCode The vendor code.
     * @return The exception.
     * @throws java.util.MissingResourceException if there is no text for the id.
     */
    public SQLException getException(int id, String[] params, String sqlState, int vendorCode) {
        String message = messages.getString(id, params);
        if (sqlState == null) {
            sqlState = messages.getState(id);
        }
        if (sqlState.startsWith("0A")) {
            return new SQLFeatureNotSupportedException(message, sqlState, vendorCode);
        }
        return new SQLException(message, sqlState, vendorCode);
    }

    /**
     * Wraps any exception under the given SQLState. The message and, for an SQLException, the
     * vendor code are kept; the exception becomes the cause.
     */
    public SQLException getException(Exception e, String sqlState) {
        String message = e.getMessage() == null ? e.getClass().getName() : e.getMessage();
        int vendorCode = (e instanceof SQLException) ? ((SQLException) e).getErrorCode() : 0;
        SQLException result = new SQLException(message, sqlState, vendorCode, e);
        if (e instanceof SQLException && ((SQLException) e).getNextException() != null) {
            result.setNextException(((SQLException) e).getNextException());
        }
        return result;
    }

    /**
     * Builds exception id with the message of e as its parameter; e is chained after it.
     */
    public SQLException getException(SQLException e, int id) {
        SQLException result = getException(id, new String[] {e.getMessage() });
        result.initCause(e);
        result.setNextException(e);
        return result;
    }

    /**
     * Builds exception id and links it with an existing chain.
     * 
     * @param chain The exceptions so far, or null.
     * @param position 1 puts the new exception at the head of the chain; any other value
     *            appends it at the end.
     * @param id The message id.
     * @param sqlState The SQLState.
     * @return The head of the chain.
     */
    public SQLException getException(SQLException chain, int position, int id, String sqlState) {
        SQLException e = getException(id, null, sqlState, id);
        if (chain == null) {
            return e;
        }
        if (position == 1) {
            e.setNextException(chain);
            return e;
        }
        chain.setNextException(e);
        return chain;
    }

    /**
     * A util error: its id and parameters; an id without a text here keeps the util's own text.
     */
    public SQLException getException(UtilException e) {
        SQLException result;
        try {
            result = getException(e.getId(), e.getParameters());
        } catch (MissingResourceException missing) {
            result = new SQLException(e.getMessage(), "HY000", e.getId());
        }
        result.initCause(e);
        return result;
    }

    /**
     * An I/O failure: message 1009 with the failure's message, SQLState 08S01.
     */
    public SQLException getException(IOException e) {
        SQLException result = getException(1009, new String[] {e.getMessage() }, "08S01");
        result.initCause(e);
        return result;
    }

}
