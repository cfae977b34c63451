package macromedia.jdbc.informix;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import macromedia.jdbc.base.BaseData;
import macromedia.jdbc.base.BaseExceptions;
import macromedia.jdbc.base.BaseImplBlob;
import macromedia.jdbc.base.BaseImplClob;
import macromedia.jdbc.base.BaseImplResultSet;
import macromedia.jdbc.informix.sqli.InformixSQLIRequest;
import macromedia.util.UtilException;

/**
 * This class implements all operations requested by a <code>ResultSet</code> object,
 * often by calling the <code>InformixSQLIRequest</code> object.
 */
public class InformixImplResultSet extends BaseImplResultSet {

    private static String footprint = "$Revision:   3.1  $";

    BaseExceptions exceptions;

    /**
     * The data for all rows materialized. A <code>List</code> is used in order to give
     * random access to a row.
     */

    List multiRowData;

    InformixSQLIRequest request;
    private int resultSetType;
    private int resultSetConcurrency;

    public InformixImplResultSet(InformixSQLIRequest request, int resultSetType, int resultSetConcurrency) {

        this.request = request;
        this.exceptions = request.getSQLICommunication().exceptions;
        this.resultSetType = resultSetType;
        this.resultSetConcurrency = resultSetConcurrency;
        multiRowData = null;
    }

    public void close() throws SQLException {
        request.closeCursor();
    }

    InformixImplStatement getStatement() {
        return (InformixImplStatement) implStatement;
    }

    /**
     * Fetches the next row, either from the database meta-data or from the request.
     * 
     * @param wantedRowNumber The row number to fetch the data for.
     * @return Returns true if a row was fetched.
     */

    public boolean fetchAtPosition(int wantedRowNumber) throws SQLException {
        InformixImplStatement imStatement = (InformixImplStatement) implStatement;
        try {
            if (imStatement.databaseMetaDataResultSet != 0)
                return InformixImplDatabaseMetaData.fetch(this);
            return request.fetch();
        } catch (UtilException e) {
            throw exceptions.getException(e);
        }
    }

    /**
     * Returns the data in a specified column.
     * 
     * @param columnNumber The column number.
     * @return The column's <code>BaseData</code> object, set to the column data.
     */

    public BaseData getData(int columnNumber, int xType) throws SQLException {
        request.buildRow();
        try {
            InformixImplStatement imStatement = (InformixImplStatement) implStatement;
            InformixColumn column = (InformixColumn) imStatement.request.columns.get(columnNumber);

            // Check for NULL before processing at all.

            if (column.data == null) {
                column.baseData.setData(1019, null);
            } else if (column.nativeType == 12) {
                // Long text data, fetched lazily
                if (xType == 1015) {
                    column.baseData.setData(1015,
                        imStatement.comm.backendTransliterator
                            .decodeAsAsciiStream(new InformixLongInputStream(imStatement, (byte[]) column.data)));
                } else {
                    column.baseData.setData(1018,
                        imStatement.comm.backendTransliterator
                            .decodeAsReader(new InformixLongInputStream(imStatement, (byte[]) column.data)));
                }
            } else if (column.nativeType == 11) {
                // Long binary data, fetched lazily
                column.baseData.setData(1014,
                    new InformixLongInputStream(imStatement, (byte[]) column.data));
            } else if (column.nativeType == 44) {
                if (column.extId == 11) {// Clob
                    InformixImplClob imClob = new InformixImplClob(imStatement.comm, (byte[]) column.data);
                    column.baseData.setData(1021, imClob);
                } else {// Blob
                    InformixImplBlob imBlob = new InformixImplBlob(imStatement.comm, (byte[]) column.data);
                    column.baseData.setData(1020, imBlob);
                }
            } else {
                column.baseData.setData(column.baseDataType, column.data);
            }

            return column.baseData;

        } catch (UtilException e) {
            throw exceptions.getException(e);
        }

    }

    public int getScrollType() {
        return ResultSet.TYPE_FORWARD_ONLY;
    }

    public int getColumnAccess() {
        return 2;
    }

    public void setFetchSize(int numRows) {
        if (request != null) {
            request.setFetchSize(numRows);
        }
    }

    /*
     * Writes and reads Blob and Clob locators to or from a local file
     */

    public void writeBlob(RandomAccessFile rafLocal, BaseImplBlob implLocalBlob)
            throws SQLException, IOException {
        byte[] bLocator = ((InformixImplBlob) implLocalBlob).getLocator();
        rafLocal.write(bLocator);
    }

    public BaseImplBlob readBlob(RandomAccessFile rafLocal) throws SQLException, IOException {
        byte[] bLocator = new byte[72];
        rafLocal.read(bLocator);
        return new InformixImplBlob(request.getSQLICommunication(), bLocator);
    }

    public void writeClob(RandomAccessFile rafLocal, BaseImplClob implLocalClob)
            throws SQLException, IOException {
        byte[] bLocator = ((InformixImplClob) implLocalClob).getLocator();
        rafLocal.write(bLocator);
    }

    public BaseImplClob readClob(RandomAccessFile rafLocal) throws SQLException, IOException {
        byte[] bLocator = new byte[72];
        rafLocal.read(bLocator);
        return new InformixImplClob(request.getSQLICommunication(), bLocator);
    }

}
