package macromedia.jdbc.base;

import java.sql.SQLException;

/**
 * The part of a connection that a driver implements. The front end sets exceptions,
 * connectProps and debug before it calls open.
 */
public abstract class BaseImplConnection {
    private static String footprint = "$Revision:   3.0  $";

    public BaseExceptions exceptions;

    public BaseConnectionProperties connectProps;

    /**
     * Turns on the driver's protocol trace (connect property debug=true).
     */
    public boolean debug;

    public abstract void open() throws SQLException;

    public abstract void close() throws SQLException;

    protected abstract BaseImplStatement createImplStatement(int resultSetType, int resultSetConcurrency)
            throws SQLException;

    protected abstract void startManualTransactionMode() throws SQLException;

    protected abstract void commitTransaction() throws SQLException;

    protected abstract void rollbackTransaction() throws SQLException;

    protected abstract void stopManualTransactionMode() throws SQLException;

    protected abstract String getCatalog() throws SQLException;

    protected abstract void setCatalog(String catalog) throws SQLException;

    protected abstract int getTransactionIsolation() throws SQLException;

    protected abstract void setTransactionIsolation(int level) throws SQLException;

}
