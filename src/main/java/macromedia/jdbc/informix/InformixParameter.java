package macromedia.jdbc.informix;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import macromedia.jdbc.base.BaseBlob;
import macromedia.jdbc.base.BaseCharacterStreamWrapper;
import macromedia.jdbc.base.BaseClob;
import macromedia.jdbc.base.BaseColumns;
import macromedia.jdbc.base.BaseData;
import macromedia.jdbc.base.BaseExceptions;
import macromedia.jdbc.base.BaseInputStreamWrapper;
import macromedia.jdbc.base.BaseParameter;
import macromedia.jdbc.base.BaseParameters;
import macromedia.jdbc.base.BaseWarnings;
import macromedia.jdbc.informix.sqli.InformixSQLICommunication;
import macromedia.jdbc.informix.sqli.InformixSQLIDefine;
import macromedia.jdbc.informix.sqli.InformixSQLIRequest;
import macromedia.jdbc.informix.sqli.InformixSQLISmartLob;
import macromedia.util.UtilByteOrderedDataReader;
import macromedia.util.UtilByteOrderedDataWriter;
import macromedia.util.UtilException;
import macromedia.util.UtilPagedTempBuffer;
import macromedia.util.UtilTransliterator;

public class InformixParameter
{
    private  static  String footprint = "$Revision:   3.5  $";

    InformixSQLICommunication comm;
    BaseExceptions exceptions;
    BaseWarnings warnings;
    private  BaseParameter inParameter;
    private  BaseParameter outParameter;
    private  boolean isInput;
    private  boolean isOutput;
    private  boolean hasProcReturnParam = false;
    private  int sqlType;
    private  int nativeType;
    private  int nativeSubType;
    private  int dataType;
    private  int indicator;
    private  int precision;
    static int getPrecision(int nativeType)
    {
        switch (nativeType)
        {
            case  1:
            {
                return InformixSQLIDefine.PREC_MAKE(5, 0);
            }

            case  2:
            {
                return InformixSQLIDefine.PREC_MAKE(10, 0);
            }

            case  17:
            {
                return InformixSQLIDefine.PREC_MAKE(19, 0);
            }

        }

        return 0;
    }

    static short mapSQLTypeToInformixType(int sqlType, int serverVersion)
    {
        int nativeType = 0;

        switch (sqlType)
        {
            case  Types.BIT:
            {
                nativeType = 45;
                break;
            }

            case  Types.TINYINT:
            case  Types.SMALLINT:
            {
                nativeType = 1;
                break;
            }

            case  Types.BIGINT:
            {
                nativeType = 17;
                break;
            }

            case  Types.LONGVARBINARY:
            {
                nativeType = 11;
                break;
            }

            case  Types.VARBINARY:
            case  Types.BINARY:
            {
                nativeType = 0;
                break;
            }

            case  Types.LONGVARCHAR:
            {
                nativeType = 12;
                break;
            }

            case  Types.CHAR:
            case  Types.VARCHAR:
            {
                nativeType = 0;
                break;
            }

            case  Types.NUMERIC:
            case  Types.DECIMAL:
            {
                nativeType = 5;
                break;
            }

            case  Types.INTEGER:
            {
                nativeType = 2;
                break;
            }

            case  Types.FLOAT:
            case  Types.DOUBLE:
            {
                nativeType = serverVersion < 9020 ? 5 : 3;
                break;
            }

            case  Types.REAL:
            {
                nativeType = serverVersion < 9020 ? 5 : 4;
                break;
            }

            case  Types.DATE:
            {
                nativeType = 7;
                break;
            }

            case  Types.TIME:
            case  Types.TIMESTAMP:
            {
                nativeType = 10;
                break;
            }

        }

        return ( short )nativeType;
    }

    public  static InformixParameter[] prepareParamData(BaseParameters p, BaseColumns r, int operation, int serverVersion, BaseExceptions exceptions, BaseWarnings warnings) throws SQLException
    {
        int paramCount = p.count();
        InformixParameter[] paramList = new InformixParameter[paramCount];
        new BaseData(1019, null);

        for (int i = 0; i < paramCount; i++)
        {
            InformixParameter pData = new InformixParameter();
            paramList[i] = pData;
            pData.inParameter = p.get(i+1, 1);
            pData.outParameter = p.get(i+1, 2);
            pData.isInput = pData.inParameter != null;
            pData.isOutput = pData.outParameter != null;
            pData.sqlType = pData.inParameter.sqlType;
            pData.nativeType = InformixParameter.mapSQLTypeToInformixType(pData.sqlType, serverVersion);
            pData.dataType = pData.inParameter.type;
            pData.indicator = pData.inParameter.data == null ? -1 : 0;
            pData.precision = InformixParameter.getPrecision(pData.nativeType);
            pData.exceptions = exceptions;

            pData.warnings = warnings;

            if (r != null && r.count(0) > i)
            {
                if (operation == 6 || operation == 4)
                {
                    InformixColumn column = (InformixColumn)r.get(i+1);

                    switch (column.nativeType)
                    {
                        case  0:
                        case  11:
                        case  12:
                        case  13:
                        case  15:
                        case  16:
                        {
                            pData.nativeType = column.nativeType;
                            break;
                        }

                        case  5:
                        {
                            pData.nativeType = 5;
                            break;
                        }

                        case  10:
                        {
                            String ts = pData.inParameter.getString(-1, exceptions);
                            pData.nativeType = 0;

                            if (ts != null)
                            {
                                // pad to a full timestamp, then cut out the units covered by the column qualifier
                                String base = "1900-01-01 00:00:00.00000";
                                int[] d = new int[]{ 0,  0,  5,  5,  8,  8,  11,  11,  14,  14,  17,  20,  21,  22,  23,  24 };
                                int[] e = new int[]{ 4,  4,  7,  7,  10,  10,  13,  13,  16,  16,  19,  21,  22,  23,  24,  25 };
                                // a time of day has no date part
                                if (ts.indexOf(':') == 2)
                                {
                                    ts = base.substring(0, 11) + ts;
                                }
                                int tsLen = ts.length();

                                if (tsLen < 25)
                                {
                                    ts = ts + base.substring(tsLen);
                                }

                                int startCode = (column.qualifier & 0xFF) >> 4;
                                int endCode = column.qualifier & 0xF;
                                pData.inParameter.setData(1010, ts.substring(d[startCode], e[endCode]));
                                break;
                            }

                            pData.inParameter.setData(1010, null);
                            break;
                        }

                        case  43:
                        {
                            pData.nativeType = 0;
                            break;
                        }

                        case  44:
                        {
                            pData.nativeType = column.nativeType;
                            pData.nativeSubType = column.extId;
                            break;
                        }

                    }

                }

            }

        }

        return paramList;
    }

    public  static void writeLobs(InformixParameter[] paramList, InformixSQLICommunication comm) throws UtilException, SQLException
    {
        comm.getWriter();
        comm.getReader();
        comm.getSmartLob();
        BaseExceptions exceptions = comm.exceptions;

        try
        {
            InformixSQLIRequest request = new InformixSQLIRequest(comm, null);
            int i = 0;
            int n = paramList.length;

            for (i = 0; i < n; i++)
            {
                // 44: smart large object, sub type 10 blob, 11 clob
                if (paramList[i].indicator != -1 && paramList[i].nativeType == 44)
                {
                    if (paramList[i].nativeSubType == 10)
                    {
                        paramList[i].writeBlob(comm, request);
                        continue;
                    }

                    if (paramList[i].nativeSubType == 11)
                    {
                        paramList[i].writeClob(comm, request);
                    }

                }

            }

        }

        catch (IOException ioe)
        {
            throw exceptions.getException(ioe);
        }

    }

    public  void writeClob(InformixSQLICommunication comm, InformixSQLIRequest request) throws UtilException, SQLException, IOException
    {
        UtilByteOrderedDataWriter io = comm.getWriter();
        UtilByteOrderedDataReader io2 = comm.getReader();
        InformixSQLISmartLob lob = comm.getSmartLob();
        BaseExceptions exceptions = comm.exceptions;
        InformixLobOutputStream longPutReq;
        byte[] lobDesc = new byte[72];
        int totalLobSize;
        int fd = InformixSQLISmartLob.lobCreate(lob, request, lobDesc);

        Object inputStream;

        switch (dataType)
        {
            case  1015:
            {
                BaseInputStreamWrapper sw = (BaseInputStreamWrapper)inParameter.data;
                inputStream = sw;
                totalLobSize = (int)sw.length();
                break;
            }

            case  1018:
            {
                inputStream = inParameter.data;
                totalLobSize = (int)((BaseCharacterStreamWrapper)inputStream).length();
                break;
            }

            default:
            {
                String obj = inParameter.getString(-1, exceptions);
                totalLobSize = obj.length();
                inputStream = new StringReader(obj);
            }
        }

        if (totalLobSize > 0)
        {
            UtilTransliterator xl = io.getTransliterator();

            if (inputStream instanceof Reader)
            {
                Reader inputReader = (Reader)inputStream;

                if (!xl.isFixedBytesPerChar())
                {
                    UtilPagedTempBuffer tempBuf = new UtilPagedTempBuffer();
                    xl.encode(inputReader, totalLobSize, tempBuf.getOutputStream());
                    InputStream inStr = tempBuf.getInputStream();
                    longPutReq = new InformixLobOutputStream(fd, io, inStr.available());
                    int inBytes = 0;
                    byte[] inBuf = new byte[32000];

                    while ((inBytes = inStr.read(inBuf, 0, 32000)) >= 0)
                    {
                        longPutReq.write(inBuf, 0, inBytes);
                    }

                    longPutReq.close();
                    tempBuf.truncate();
                }
                else
                {
                    int physLen = totalLobSize * xl.getMaxBytesPerChar();
                    longPutReq = new InformixLobOutputStream(fd, io, physLen);
                    xl.encode(inputReader, physLen, longPutReq);
                    longPutReq.close();
                }
            }
            else
            {
                InputStream byteStream = (InputStream)inputStream;
                longPutReq = new InformixLobOutputStream(fd, io, totalLobSize);
                long bytesWritten = 0;
                byte[] inputBuf = new byte[32000];
                int bytesToWrite = 0;

                try
                {
                    while (bytesWritten < totalLobSize)
                    {
                        bytesToWrite = ( int )Math.min(totalLobSize - bytesWritten, inputBuf.length);
                        int bytesRead = byteStream.read(inputBuf, 0, bytesToWrite);

                        if (bytesRead < bytesToWrite)
                        {
                            throw new UtilException(1002);
                        }

                        longPutReq.write(inputBuf, 0, bytesToWrite);
                        bytesWritten += bytesToWrite;
                    }

                    longPutReq.close();
                }

                catch (IOException ioe)
                {
                    throw exceptions.getException(ioe);
                }

            }

            request.writePacket(InformixSQLIDefine.SQ_EOT);
            request.submitRequest();
            request.processReply();
            io2.readAndDiscardBytes(6);
            request.processReply();
        }

        InformixSQLISmartLob.lobClose(lob, request, fd);
        inParameter.setData(1021, new InformixImplClob(comm, lobDesc));
        dataType = 1021;
    }

    public  void writeBlob(InformixSQLICommunication comm, InformixSQLIRequest request) throws UtilException, SQLException, IOException
    {
        UtilByteOrderedDataWriter io = comm.getWriter();
        UtilByteOrderedDataReader io2 = comm.getReader();
        InformixSQLISmartLob lob = comm.getSmartLob();
        BaseExceptions exceptions = comm.exceptions;
        InformixLobOutputStream longPutReq;
        byte[] lobDesc = new byte[72];
        int totalLobSize;
        int fd = InformixSQLISmartLob.lobCreate(lob, request, lobDesc);

        InputStream inputStream;

        switch (dataType)
        {
            case  1014:
            {
                inputStream = (BaseInputStreamWrapper)inParameter.data;
                totalLobSize = (int)((BaseInputStreamWrapper)inputStream).length();
                break;
            }

            case  1020:
            {
                InformixSQLISmartLob.lobClose(lob, request, fd);
                return ;
            }

            default:
            {
                byte[] obj = inParameter.getBytes(-1, exceptions);
                inputStream = new ByteArrayInputStream(obj);
                totalLobSize = obj.length;
                break;
            }

        }

        if (totalLobSize > 0)
        {
            longPutReq = new InformixLobOutputStream(fd, io, totalLobSize);
            int inBytes = 0;
            byte[] inBuf = new byte[32000];

            while ((inBytes = inputStream.read(inBuf, 0, 32000)) >= 0)
            {
                longPutReq.write(inBuf, 0, inBytes);
            }

            longPutReq.close();
            request.writePacket(InformixSQLIDefine.SQ_EOT);
            request.submitRequest();
            request.processReply();
            io2.readAndDiscardBytes(6);
            request.processReply();
        }

        InformixSQLISmartLob.lobClose(lob, request, fd);
        inParameter.setData(1020, new InformixImplBlob(comm, lobDesc));
        dataType = 1020;
    }

    public  static void writeAllParameters(InformixParameter[] params, InformixSQLICommunication comm) throws UtilException, SQLException
    {
        int serverVersion = comm.getImplConnection().versionNumber;
        UtilByteOrderedDataWriter writer = comm.getWriter();
        int i = 0;
        List longParams = new ArrayList();
        int nParams = params.length;

        writer.writeInt16(nParams);

        for (i = 0; i < nParams; i++)
        {
            params[i].write(writer, serverVersion);

            // TEXT and BYTE values follow the parameter block separately
            if ((params[i].nativeType == 12 || params[i].nativeType == 11) && params[i].indicator != -1)
            {
                longParams.add(params[i]);
            }

        }

        int nLongParams = longParams.size();

        if (nLongParams == 0)
        {
            return ;
        }

        writer.writeInt16(41);
        writer.writeInt16(nLongParams);

        for (i = 0; i < nLongParams; i++)
        {
            ( (InformixParameter)longParams.get(i)).writeLongData(writer);
        }

        writer.writeInt16(39);
        writer.writeInt16(0);
    }

    private  void writeLongData(UtilByteOrderedDataWriter io) throws UtilException, SQLException
    {
        try
        {
            if (inParameter.data == null)
            {
                return ;
            }

            InformixLongOutputStream sendLongParam = new InformixLongOutputStream(io);

            if (nativeType == 12)
            {
                switch (dataType)
                {
                    case  1015:
                    {
                        BaseInputStreamWrapper sw = (BaseInputStreamWrapper)inParameter.data;
                        io.getTransliterator().encode(sw, (int)sw.length(), sendLongParam);
                        break;
                    }

                    case  1018:
                    {
                        Reader inputStream = (Reader)inParameter.data;
                        io.getTransliterator().encode(inputStream, (int)((BaseCharacterStreamWrapper)inputStream).length(), sendLongParam);
                        break;
                    }

                    default:
                    {
                        String data = inParameter.getString(-1, exceptions);
                        Reader s = new StringReader(data);
                        io.getTransliterator().encode(s, data.length(), sendLongParam);
                    }
                }

            }
            else
            {
                if (nativeType == 11)
                {
                    InputStream inputStream = null;

                    switch (dataType)
                    {
                        case  1014:
                        {
                            inputStream = (BaseInputStreamWrapper)inParameter.data;
                            break;
                        }

                        default:
                        {
                            inputStream = new ByteArrayInputStream(inParameter.getBytes(-1, exceptions));
                        }
                    }

                    byte[] inBuf = new byte[32000];
                    int nRead = 0;

                    while ((nRead = inputStream.read(inBuf, 0, 32000)) >= 0)
                    {
                        sendLongParam.write(inBuf, 0, nRead);
                    }

                }

            }

            sendLongParam.close();
        }

        catch (IOException ioe)
        {
            throw exceptions.getException(ioe);
        }

    }

    private  void writeDecimal(UtilByteOrderedDataWriter io, BigDecimal bd, int maxDigits) throws UtilException, SQLException
    {
        int i = 0;
        int signum = bd.signum();
        int scale = bd.scale();
        BigInteger bi_abs = bd.unscaledValue().abs();
        int precision = bi_abs.toString().length();

        // negative values are written as the complement of (abs - 1)
        if (signum == -1)
        {
            bi_abs = bi_abs.add(BigInteger.valueOf( - 1));
        }

        StringBuffer unscaledVal = new StringBuffer(bi_abs.toString());
        boolean floatFormat = false;

        if (unscaledVal.length() < precision)
        {
            floatFormat = true;
        }

        if (precision > maxDigits)
        {
            int length = floatFormat ? maxDigits - 1 : maxDigits;
            unscaledVal.setLength(length);
            scale -= precision - maxDigits;
            precision = maxDigits;
        }

        if (floatFormat)
        {
            unscaledVal.insert(0, '0');
        }

        int exp = precision - scale;

        if (exp % 2 != 0)
        {
            exp++;
            unscaledVal.insert(0, '0');
            precision++;
        }

        if (precision % 2 == 1)
        {
            if (signum < 0)
            {
                unscaledVal.append('9');
            }
            else
            {
                unscaledVal.append('0');
            }

            precision++;
        }

        exp /= 2;
        exp += 0x40;

        if (signum == -1)
        {
            exp = 0x7F ^exp;
        }

        if (signum == 1)
        {
            exp |= 0x80;
        }

        int nPairs = precision / 2;
        io.writeInt16(nPairs + 1);
        io.writeInt8(exp);

        for (i = 0; i < nPairs; i++)
        {
            char c1 = unscaledVal.charAt(i * 2);
            char c2 = unscaledVal.charAt(i * 2 + 1);
            int decimalPair = (c1 - '0') * 10 + (c2 - '0');

            if (signum == -1)
            {
                decimalPair = 99 - decimalPair;
            }

            io.writeInt8(decimalPair);
        }

        if (nPairs % 2 == 0)
        {
            io.writeInt8(0);
        }

    }

    private  void write(UtilByteOrderedDataWriter io, int serverVersion) throws UtilException, SQLException
    {
        int nBytesWritten = 0;

        io.writeInt16(nativeType);

        if (nativeType == 45)
        {
            io.writeStringWithLength16("informix");
            io.writeStringWithLength16("boolean\u0000");
        }
        else
        {
            if (nativeType == 44)
            {
                io.writeStringWithLength16("informix");

                if (nativeSubType == 11)
                {
                    io.writeStringWithLength16("clob");
                }
                else
                {
                    io.writeStringWithLength16("blob");
                }

                precision = 72;
            }

        }

        io.writeInt16(indicator);

        if (indicator == -1)
        {
            io.writeInt16(0);
            return ;
        }

        if (dataType == 1012)
        {
            precision = InformixSQLIDefine.PREC_MAKE(6, 0x6A);
        }
        else
        {
            if (dataType == 1013)
            {
                precision = InformixSQLIDefine.PREC_MAKE(19, 15);
            }

        }

        io.writeInt16(precision);

        switch (nativeType)
        {
            case  0:
            case  13:
            case  15:
            case  16:
            {
                String s = inParameter.getString(-1, exceptions);
                nBytesWritten = io.writeStringWithLength16(s);

                if (nBytesWritten % 2 == 1)
                {
                    io.writeInt8(0);
                }

                break;
            }

            case  1:
            {
                io.writeInt16(inParameter.getShort(exceptions));
                break;
            }

            case  2:
            {
                io.writeInt32(inParameter.getInteger(exceptions));
                break;
            }

            // older servers get floating point values as decimals
            case  4:
            {
                if (serverVersion >= 9020)
                {
                    float f = inParameter.getFloat(exceptions);
                    io.writeIEEE32BitFloat(f);
                    break;
                }

            }
            case  3:
            {
                if (serverVersion >= 9020)
                {
                    double dbl = inParameter.getDouble(exceptions);
                    io.writeIEEE64BitDouble(dbl);
                    break;
                }

            }
            case  5:
            {
                BigDecimal bd = inParameter.getBigDecimal(exceptions);
                writeDecimal(io, bd, 36);
                break;
            }

            case  7:
            {
                Date d = inParameter.getDate(exceptions);
                long daysSinceEpoch = d.getTime();
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);
                daysSinceEpoch += cal.get(Calendar.ZONE_OFFSET);
                daysSinceEpoch += cal.get(Calendar.DST_OFFSET);
                daysSinceEpoch /= 1000 * 60 * 60 * 24;
                io.writeInt32(( int )daysSinceEpoch + 25568);
                break;
            }

            case  10:
            {
                // qualifier byte, then one byte per unit from the largest unit down
                if (inParameter.type == 1012)
                {
                    Date time = inParameter.getTime(exceptions);
                    int len2 = 3;
                    int startCode = 195;
                    io.writeInt16(len2 + 1);
                    io.writeInt8(startCode);

                    for (int i = 0; i < len2; i++)
                    {
                        switch (startCode)
                        {
                            case  190:
                            case  191:
                            case  192:
                            {
                                io.writeInt8(0);
                                break;
                            }

                            case  193:
                            {
                                io.writeInt8(time.getSeconds());
                                break;
                            }

                            case  194:
                            {
                                io.writeInt8(time.getMinutes());
                                break;
                            }

                            case  195:
                            {
                                io.writeInt8(time.getHours());
                                break;
                            }

                            case  196:
                            {
                                io.writeInt8(1);
                                break;
                            }

                            case  197:
                            {
                                io.writeInt8(1);
                                break;
                            }

                            case  198:
                            {
                                io.writeInt8(70);
                                break;
                            }

                            case  199:
                            {
                                io.writeInt8(19);
                                break;
                            }

                        }

                        startCode--;
                    }

                }
                else
                {
                    Timestamp ts = inParameter.getTimestamp(exceptions);
                    int len = 10;
                    int startCode = 199;
                    io.writeInt16(len + 1);
                    io.writeInt8(startCode);

                    for (int i = 0; i < len; i++)
                    {
                        switch (startCode)
                        {
                            case  190:
                            {
                                io.writeInt8(ts.getNanos() / 1000 % 100);
                                break;
                            }

                            case  191:
                            {
                                io.writeInt8(ts.getNanos() / 100000 % 100);
                                break;
                            }

                            case  192:
                            {
                                io.writeInt8(ts.getNanos() / 10000000 % 100);
                                break;
                            }

                            case  193:
                            {
                                io.writeInt8(ts.getSeconds());
                                break;
                            }

                            case  194:
                            {
                                io.writeInt8(ts.getMinutes());
                                break;
                            }

                            case  195:
                            {
                                io.writeInt8(ts.getHours());
                                break;
                            }

                            case  196:
                            {
                                io.writeInt8(ts.getDate());
                                break;
                            }

                            case  197:
                            {
                                io.writeInt8(ts.getMonth() + 1);
                                break;
                            }

                            case  198:
                            {
                                io.writeInt8(ts.getYear() % 100);
                                break;
                            }

                            case  199:
                            {
                                io.writeInt8(ts.getYear() / 100 + 19);
                                break;
                            }

                        }

                        startCode--;
                    }

                    if (len % 2 == 0)
                    {
                        io.writeInt8(0x0000);
                    }

                }

                break;
            }

            case  11:
            case  12:
            {
                io.writeFillerBytes((byte) 0, 56);
                break;
            }

            case  17:
            {
                long l = inParameter.getLong(exceptions);
                // INT8 is a sign (1 or -1) and the magnitude
                io.writeInt16(l >= 0 ? 1 : -1);
                l = Math.abs(l);
                long lower = l & 0xFFFFFFFFL;
                io.writeInt32(( int )lower);
                long upper = l >> 32;
                io.writeInt32(( int )upper);
                break;
            }

            case  44:
            {
                if (dataType == 1021)
                {
                    if (inParameter.data instanceof InformixImplClob)
                    {
                        InformixImplClob implClob = (InformixImplClob)inParameter.data;
                        io.writeBytes(implClob.getLocator(), 0, 72);
                    }
                    else
                    {
                        io.writeInt32(72);
                        io.writeBytes(( (InformixImplClob)( (BaseClob)inParameter.data).getNativeImplClob()).getLocator(), 0, 68);
                    }

                    io.writeInt32(0x0000);
                }
                else
                {
                    if (dataType == 1020)
                    {
                        if (inParameter.data instanceof InformixImplBlob)
                        {
                            InformixImplBlob implBlob = (InformixImplBlob)inParameter.data;
                            io.writeBytes(implBlob.getLocator(), 0, 72);
                        }
                        else
                        {
                            io.writeInt32(72);
                            io.writeBytes(( (InformixImplBlob)( (BaseBlob)inParameter.data).getNativeImplBlob()).getLocator(), 0, 68);
                        }

                        io.writeInt32(0x0000);
                    }

                }

                break;
            }

            case  45:
            {
                boolean b = inParameter.getBoolean(exceptions);
                io.writeInt32(1);
                io.writeInt8(b ? 1 : 0);
                io.writeInt8(0);
                break;
            }

        }

    }

}
