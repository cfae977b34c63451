/*
 * Answers ParameterMetaData calls from the BaseParameters of a prepared statement, whose
 * BaseParameterInfo entries the driver fills in describeParameters. Each per-parameter getter goes
 * through getInfo, which checks the 1-based index and then requires that the driver described that
 * marker. Fields are read when asked, so the values follow the shared BaseParameters object rather
 * than a copy taken at construction.
 */
package macromedia.jdbc.base;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

/**
 * The description of the parameters of a prepared statement, read from the BaseParameterInfo
 * objects that the driver's describeParameters set.
 */
public class BaseParameterMetaData implements ParameterMetaData {
    private static String footprint = "$Revision:   3.0  $";

    private BaseParameters parameters;

    private BaseExceptions exceptions;

    /**
     * Package-private: BasePreparedStatement builds it right after asking the driver to describe
     * the parameters.
     */
    BaseParameterMetaData(BaseParameters parameters, BaseExceptions exceptions) {
        this.parameters = parameters;
        this.exceptions = exceptions;
    }

    /**
     * @return The description of a parameter; one the driver did not describe is not
     *         supported.
     */
    private BaseParameterInfo getInfo(int param) throws SQLException {
        // Valid indexes run from 1 to the marker count; with 3 markers, 0 or 4 gives error 6003
        // with the index as its text.
        if (param < 1 || param > parameters.count()) {
            throw exceptions.getException(6003, new String[] {String.valueOf(param) });
        }
        // ParameterMetaData indexes are 1-based while the descriptions are stored 0-based, so
        // parameter 1 reads entry 0.
        BaseParameterInfo info = parameters.getParameterInfo(param - 1);
        // An entry the driver left unset means no description exists for that marker.
        if (info == null) {
            throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
        }
        return info;
    }

    /**
     * The count is the size of the parameter array, so it needs no description from the driver and
     * never fails.
     */
    public int getParameterCount() throws SQLException {
        return parameters.count();
    }

    public int getParameterType(int param) throws SQLException {
        return getInfo(param).type;
    }

    public String getParameterTypeName(int param) throws SQLException {
        return getInfo(param).nativeTypeName;
    }

    public int getPrecision(int param) throws SQLException {
        return getInfo(param).precision;
    }

    public int getScale(int param) throws SQLException {
        return getInfo(param).scale;
    }

    public int isNullable(int param) throws SQLException {
        // Reports 0 or 1 as the driver set it in the description.
        return getInfo(param).nullable;
    }

    public boolean isSigned(int param) throws SQLException {
        return getInfo(param).signed;
    }

    public int getParameterMode(int param) throws SQLException {
        return getInfo(param).mode;
    }

    /*
     * The interface methods below are not supported.
     */

    public String getParameterClassName(int param) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public boolean isWrapperFor(Class<?> type) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

    public <T> T unwrap(Class<T> type) throws SQLException {
        throw exceptions.getException(BaseExceptions.NOT_SUPPORTED);
    }

}
