package macromedia.jdbc.db2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.SQLException;

import macromedia.jdbc.base.BaseImplClob;
import macromedia.util.UtilBoyerMooreSearchStrategy;
import macromedia.util.UtilBruteForceSearchStrategy;
import macromedia.util.UtilDebug;
import macromedia.util.UtilException;
import macromedia.util.UtilSearchStrategy;

/**
 * Clob held in a fixed buffer of MAX_CLOB_SIZE bytes, one byte per character. Positions passed to
 * readData, writeData and find are 1-based.
 */
public class DB2ImplClob extends BaseImplClob
{
	// Footprint // $Revision:   3.0  $
	private static String footprint = "$Revision:   3.0  $";

	/**
	 * Stays -1 until initClobData has read the stream.
	 */
	private long length=-1;

	private byte [] clobData=null;
	private static final int MAX_CLOB_SIZE=32700;
	

	// This constructor creates the data-access object; the exceptions 
	// object is taken from the connection.
	public DB2ImplClob(Reader in, DB2ImplConnection con)
		throws SQLException
	{
		super(con.exceptions);
		
		// read in the data 
		try
		{
			initClobData(in);
		}
		catch (SQLException e)
		{
			throw(e);
		}		
	}

	private void initClobData(Reader in)
		throws SQLException
	{
		BufferedReader br = new BufferedReader(in);
		int byteCount=0;
		
		clobData=new byte[MAX_CLOB_SIZE];		
		// read in the data
		try
		{		 
			int i=br.read();
			while (i!=-1)
			{
				if (byteCount==MAX_CLOB_SIZE)
					throw new SQLException("Cannot write greater than " + 
											  MAX_CLOB_SIZE + " bytes to a clob.");
				// Only the low 8 bits of each character are kept, so a char 0x0141 is stored as
				// 0x41.
				clobData[byteCount]=(byte) i;
				byteCount++;
				i=br.read();
			}
			length=byteCount;
		}
		catch (IOException e)
		{
			// a read failure leaves the clob without data and is reported
			UtilDebug.assert_("Error reading clob data",false);
			clobData=null;
			throw exceptions.getException(e);
		}
		
	}

	public byte [] getData()
	{
		return clobData;
	}
	
	public long getLength() 
		throws SQLException
	{
		return length;
	}

	public void close()
		throws SQLException
	{
		clobData=null;	
	}

	public int getCharacterEncoding()
	{
		return 1;
	}

	
	public int readData(byte [] buf, int offset, long pos, int len)
		throws SQLException
	{
		if (clobData==null)
			throw exceptions.getException(6009);
		// pos is 1-based, so pos 1 copies from index 0. The result is always len.
		System.arraycopy(clobData,(int) (pos-1),buf,offset,len);
		
		return len;
	}

	public int writeData(long pos, byte [] buf, int offset, int len)
		throws SQLException
	{
		if (clobData==null)
			throw exceptions.getException(6009);
		// The size is checked before copying; a write may end exactly at the last byte.
		if ((pos-1)+len > MAX_CLOB_SIZE)
		{				
			throw new SQLException("Cannot write greater than " + 
										  MAX_CLOB_SIZE + " bytes to a clob.");
		}
		System.arraycopy(buf,offset,clobData,(int) (pos-1),len);
		// A first write onto an empty clob sets the length to len whatever pos is. Otherwise the
		// length only grows: pos 5, len 10 on length 8 gives 14.
		if (length==0)
			length=len;
		else if (pos+len > length)		
			length=(pos-1)+len;

		return len;
	}
	
	public boolean supportsSearch()
	{
		return true;
	}		
	
	public long find(String pattern, long offset)
		throws SQLException		
	{					
		UtilSearchStrategy searchStrategy=null;
		
		if (pattern.length()>2)
			searchStrategy=new UtilBoyerMooreSearchStrategy();		
		else
			searchStrategy = new UtilBruteForceSearchStrategy();
		
		int pos = -1;
		// the pattern is searched as one low byte per char, the way the data is stored
		byte[] patternBytes = new byte[pattern.length()];
		for (int i = 0; i < patternBytes.length; i++)
			patternBytes[i] = (byte) pattern.charAt(i);
		try
		{
			// The 1-based offset becomes a 0-based start index for the search.
			pos=searchStrategy.find(clobData,patternBytes, (int) (offset-1));					
		}
		catch (UtilException e)
		{
			throw new SQLException(e.getMessage());
		}
		
		// the search strategy interface uses a -1 return to
		// represent 'not found'
		if (pos==-1)
			return pos;
		else
		// add one back on so the returned position is 1-based
			return pos+1;
	}
	
	public void truncate(long pos)
		throws SQLException
	{
		// fill the data from the specified pos to the end of the array with 0s
		for (long i=pos; i<length; i++)		
			clobData[(int) i]=0;				
		// pos becomes the new length; bytes from index pos up to the old length are zeroed first.
		length=pos;		
	}

}
