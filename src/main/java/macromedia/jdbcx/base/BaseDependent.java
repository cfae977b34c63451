package macromedia.jdbcx.base;

/**
 * An object handed out through a logical (pooled) connection. The connection wrapper closes its
 * dependents when the logical connection is closed, so that they can no longer reach the
 * physical connection.
 */
public interface BaseDependent
{

/**
 * Drops the driver object; afterwards every call on the dependent fails with the closed-state
 * SQLException of the connection wrapper.
 */
public void doClose();

/**
 * Gives the driver object behind the dependent, or null once doClose has run.
 */
public Object realObject();

}
