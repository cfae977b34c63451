package macromedia.jdbc.db2;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;

import macromedia.jdbc.base.BaseData;
import macromedia.jdbc.base.BaseParameter;
import macromedia.jdbc.base.BaseParameters;
import macromedia.jdbc.db2.ddm.ddmDss;

/**
 * Maps each 1-based statement argument to either a literal's BaseParameter or the slot in
 * baseParams that holds its marker value.
 */
public class DB2Parameters
{
	// Footprint // $Revision:   3.0  $
	private static String footprint = "$Revision:   3.0  $";

	/**
	 * The association list of indices for the parameters.  We need to
	 * do this so that we know which input parameters have literal data as
	 * opposed to parameter markers.  For a literal this table stores its
	 * BaseParameter; for a marker it stores an Integer telling us which
	 * index to get the data from in the baseParams structure.
	 */
	protected Hashtable parameterIndex;

	protected DB2ImplConnection con;
	protected DB2ImplStatement stmt;
	boolean hasLiterals;
	protected int parameterCount;
	
	/**
	 * metadata info for parameters if we're a call statement
	 */
	protected java.util.Vector callInfoVec;

	public macromedia.jdbc.base.BaseParameters baseParams;



	/**
	 * Hashtable used to translate FDO Column Index to DRDA Column Index.
	 */
	private Hashtable fdo2drdaMap;


	/**
	 * Leaves parameterIndex and baseParams null, so getIndexedParameter and get return null.
	 */
	public DB2Parameters(int numParams)
	{
		this.parameterCount	= numParams;
	}

	public DB2Parameters(DB2ImplStatement stmt,
						 DB2ImplConnection con,
						 BaseParameters baseParams,
						 String [] literals,
						 int parameterCount)
		throws SQLException
	{
		this.stmt	= stmt;
		this.con	= con;
		this.baseParams = baseParams;
		this.parameterCount = parameterCount;
		initParameterIndex(literals);
	}

	private void initParameterIndex(String [] literals)
		throws SQLException
	{
		if (parameterIndex==null)
		{
			parameterIndex = new Hashtable();
		}

		int numParamMarkers = 0;
		// Keys are the argument position as a String. Markers are numbered among themselves:
		// literals {"?","5","?"} give "1"->1, "2"->literal, "3"->2.
		for (int i=0; i<parameterCount; i++)
		{
			Object [] callParamInfo = getCallParameterInfo(i+1);

			// A null array or null entry counts as a marker; trimming makes " ? " a marker too.
			String literal = "?";

			if (literals!=null && literals[i]!=null)
				literal = literals[i].trim();

			// not a parameter marker, so store the literal's value directly
			// so we know to skip over this location as we're writing the data
			if (!literal.equals("?"))
			{
				hasLiterals=true;

				int dataType=-1;
				int sqlType=-1;
				Object storage=null;
				if (callParamInfo != null) {
					// Element 1 of the call metadata must be a Short holding the JDBC SQL type.
					Short tmp = (Short)callParamInfo[1];
					sqlType = tmp.intValue();
					dataType = ddmDss.Jdbc2BaseType(sqlType);
				}
				else {
					// Without call metadata the literal keeps the type it was built with below.
					sqlType = Types.CHAR;
					dataType = 1010;
				}



				try
				{
					BaseData bd = new BaseData(1010, literal);
					storage = bd.getObject(dataType, -1, con.db2Connection, con.exceptions);
				}
				catch (Exception e)
				{
					// Only an exact SQLException passes through. Its subclasses and all other
					// exceptions are wrapped as 6024 with the class name as message.
					if (!(e.getClass().getName().compareTo("java.sql.SQLException")==0))
					{
						SQLException xS = new SQLException(e.getClass().getName());
						throw con.exceptions.getException(xS, 6024);
					}
					else
						throw (SQLException)e;
				}

				// store the info for this parameter
				BaseParameter param = null;
				param = new BaseParameter(sqlType, dataType, storage);


				parameterIndex.put(String.valueOf(i+1), param);
			}
			// this is a parameter marker, so bump up and store to point
			// to the appropriate element in the baseParams structure
			else
			{
				numParamMarkers++;
				parameterIndex.put(String.valueOf(i+1), Integer.valueOf(numParamMarkers));
			}
		}
	}



	public BaseParameter getIndexedParameter(int argNum, int rowNum)
	{
		BaseParameter p = null;
		Object o = null;

		//lookup the index for a parameter for this particular arg number
		if (parameterIndex!=null)
			o = parameterIndex.get(String.valueOf(argNum));
		if (o instanceof BaseParameter)
		{
			p = (BaseParameter)o;
		}
		else if (o instanceof Integer)
		{
			int markerNumber = ((Integer)o).intValue();
			// The stored marker number, not the argument position, selects the baseParams slot.
			p = baseParams.get(markerNumber, rowNum);
		}
		return p;

	}


	public void setCallParameterInfo(java.util.Vector callInfoVec)
	{
		this.callInfoVec = callInfoVec;
	}

	/**
	 * i is 1-based; no metadata or an out-of-range i gives null.
	 */
	Object[] getCallParameterInfo(int i)
	{
		Object[] ret = null;
		if ((callInfoVec != null) && (i > 0) && (i <= callInfoVec.size()))
			ret = (Object[])callInfoVec.elementAt(i - 1);
		return ret;
	}

	public void set(int argNum, int rowNum, BaseParameter p)
	{
		if (baseParams != null)
 			baseParams.set(argNum, rowNum, p);
 	}


	public int count()
	{
		return parameterCount;
	}

	public BaseParameter get(int arg, int row)
	{
		if (baseParams != null)
			return baseParams.get(arg, row);
		return null;
	}

	/**
	 * A later call with the same nCol replaces the earlier map.
	 */
	public void setFDOCAMap(int nCol, int[] caMap)
	{
		if (fdo2drdaMap == null)
		{
			fdo2drdaMap = new Hashtable();
		}
		Integer tmp = Integer.valueOf(nCol);
		fdo2drdaMap.put(tmp, caMap);
	}

	public int[] getFDOCAMap(int nCol)
	{
		int[] caMap = null;
		Integer tmp = Integer.valueOf(nCol);

		if (fdo2drdaMap != null)
		{
			caMap = (int[])fdo2drdaMap.get(tmp);
		}
		return caMap;
	}

}
