/*
 * Wraps DB2Packet's exchange calls so that any failure reaches the caller as an SQLException
 * carrying only the original message, and turns server error details from a packet or an SQLCA
 * group into a thrown SQLException. Both error helpers look up the exception through the
 * connection's exceptions object, passing message text split on "?" by parseMsg.
 */
package macromedia.jdbc.db2;

import java.sql.SQLException;
import java.util.StringTokenizer;

import macromedia.jdbc.db2.ddm.DB2Packet;
import macromedia.jdbc.db2.ddm.ddmSqlCaGroup;

public class DB2JdbcPacket extends DB2Packet
{

	// Footprint // $Revision:   3.0  $
	private static String footprint = "$Revision:   3.0  $";

	//
	//	This class adapts the DB2Packet class to the jdbc paradigm,
	//	namely, jdbc exceptions
	//



	DB2JdbcPacket(DB2Com comm, short gdsId, short dssType, int reqCorrId, String dataEncoding)
	{
		super(comm, gdsId, dssType, reqCorrId, dataEncoding);
	}

	DB2JdbcPacket(DB2Com comm, String dataEncoding)
	{
		super(comm, dataEncoding);
	}

	////////////////////////////////////
	//
	//	transmit() and getNextPacket() : The JDBC adaptations
	//

	public DB2JdbcPacket transmitJDBC()
			throws SQLException
	{
		return transmitJDBC(true);
	}

	public DB2JdbcPacket transmitJDBC(boolean flush)
			throws SQLException
	{
		DB2JdbcPacket in_packet = null;
		try {
			// The cast sits inside the try, so a reply that is not a DB2JdbcPacket also comes back
			// as an SQLException.
			in_packet = (DB2JdbcPacket)super.transmit(flush);
		}
		catch (Exception c_e) {
			throw (new SQLException(c_e.getMessage()));
		}

		return in_packet;
	}

	public DB2JdbcPacket readNextJDBCPacket()
			throws SQLException
	{
		return readNextJDBCPacket(true);
	}

	public DB2JdbcPacket readNextJDBCPacket(boolean flush)
			throws SQLException
	{
		DB2JdbcPacket next_packet = null;
		try {
			next_packet = (DB2JdbcPacket)super.getNextPacket(flush);
		}
		catch (Exception c_e) {
			throw (new SQLException(c_e.getMessage()));
		}

		return next_packet;
	}

////////////////////////////////////
	//
	//	parsing and exceptions
	//

	public static void ExceptionMessage(DB2JdbcPacket pkt, DB2ImplConnection con)
			throws SQLException
	{
		SQLException exp = null;

		String state;
		int code, reason;

		state = pkt.getXOpenState();
		code = pkt.getNativeCode();
		reason = pkt.getReasonKey();
		String[] msgText = parseMsg( pkt.getErrorMsg(), "?");

		try {
			// The reason key selects the message; if the lookup itself fails, key 5002 is used
			// with the same text, state and code.
			exp = con.exceptions.getException(reason, msgText, state, code);
		}
		catch (Exception e) {
			throw (con.exceptions.getException(5002, msgText, state, code));
		}

		// A null lookup result lets the method return normally instead of throwing.
		if (exp != null)
			throw exp;
		return;
	}

	public static void ExceptionMessage(ddmSqlCaGroup caObj, DB2ImplConnection con)
			throws SQLException
	{
		SQLException exp = null;

		String state = null;
		int code = 0, reason = 0;

		state = caObj.getSqlState();
		code = caObj.getSqlCode();
		// The SQL code serves as both the native code and the message key.
		reason = caObj.getSqlCode();
		String[] msgText = parseMsg(caObj.getSqlErrorMessage(),"?");

		try {
			exp = con.exceptions.getException(reason, msgText, state, code);
		}
		catch (Exception e) {
			throw (con.exceptions.getException(5002, msgText, state, code));
		}

		if (exp != null)
			throw exp;
		return;
	}

	public static String[] parseMsg(String s, String delim)
		{
			if (s == null) return null;
			String[] ret_str=null;        // the strings we will return
			StringTokenizer st = new StringTokenizer(s, delim);
			int countTokens = st.countTokens();
			// No tokens means the input is empty or made only of delimiters, so "??" comes back as
			// the single element "??".
			if (countTokens<=0)
			{
				ret_str= new String[1];
				ret_str[0]=s;
				return ret_str;
			}
			// Each token becomes one element, so "a?b" yields {"a","b"}.
			ret_str= new String[countTokens];

			try
			{
			    int i=0, len = countTokens;
	
				while (i < len) {
					ret_str[i]=st.nextToken();
					i++;
				}
			}
			catch (Exception e)
			{
				// ignored; the tokens read so far are returned
			}

			return ret_str;
		}



	static boolean isValidChar(char t)
	{
		// A match anywhere in this fixed set returns true; letters and digits return false.
		final char[] valid = {' ','(',')','>','<','=','-','+','/','\\',':','&','#','*','_','.'};
		boolean ret = false;
		for (int i=0; i<valid.length; i++)
			if (t == valid[i])
				ret = true;
		return ret;
	}

}
