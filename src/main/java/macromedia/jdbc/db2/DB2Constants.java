/*
 * Gathers, in one interface, the fixed values a JDBC driver needs to talk to its server over a
 * DSS-framed, code-point-based wire protocol. It holds default connection-property text, option
 * identifiers, server limits and versions, and error codes. It also holds DSS header values and
 * masks, SQL and DRDA type numbers, and the code points for commands, parameters and replies.
 * There are no methods and no state; classes reach the values by implementing the interface or by
 * qualifying them with its name. Several groups reuse the same small numbers, so a value means
 * something only together with the group it is read from.
 */
package macromedia.jdbc.db2;

/**
 * Every field here is implicitly public, static and final because it sits in an interface. Each
 * value is a compile-time constant that javac copies into the classes that use it, so changing one
 * needs those classes recompiled too.
 */
public interface DB2Constants {
	/* Version */
	public static final String footprint = "$Revision:   3.1  $"; //$NON-NLS-1$
	/* Defaults Section*/
	public static final String DEFAULT_AFFIRMATIVE_PROP = "true"; //$NON-NLS-1$
	public static final String DEFAULT_NEGATIVE_PROP = "false"; //$NON-NLS-1$
	public static final String DEFAULT_GRANTEE_PROP = "PUBLIC"; //$NON-NLS-1$
	public static final String DEFAULT_DEC_DELIMITER_PROP = "."; //$NON-NLS-1$
	public static final String DEFAULT_DEC_PRECISION_PROP = "31"; //$NON-NLS-1$
	public static final String DEFAULT_STR_DELIMITER_PROP = "'"; //$NON-NLS-1$
	public static final String DEFAULT_ISOLATION_LEVEL_PROP = "CS"; //$NON-NLS-1$
	/**
	 * This "32" is the same count as MAX_STMT_NUM and MAX_SEC_NUM, both 32.
	 */
	public static final String DEFAULT_DYNAMIC_CURSORS_PROP = "32"; //$NON-NLS-1$
	public static final String DEFAULT_TIME_FORMAT_PROP = "ISO"; //$NON-NLS-1$
	public static final String DEFAULT_DATE_FORMAT_PROP = "ISO"; //$NON-NLS-1$
	public static final String DEFAULT_CHAR_SUBTYPE_PROP = "SYSD"; //$NON-NLS-1$
	public static final String DEFAULT_CREATE_CONTROL_PROP = "NE"; //$NON-NLS-1$
	public static final String DEFAULT_COLLECTION_ID_PROP = "DEFAULT"; //$NON-NLS-1$
	public static final String DEFAULT_VERNAME_PROP = "01"; //$NON-NLS-1$
	/**
	 * BOOL_, NUMB_ and STRN_ identifiers each count from 1 in their own space. The number 1 is
	 * BOOL_CREATEPACKAGE, NUMB_DECIMALPREPCISION or STRN_ADDRESSTOKEN depending on the group, so a
	 * lookup must carry the group as well as the number.
	 */
	public static final int BOOL_CREATEPACKAGE = 1;
	public static final int BOOL_DROPPACKAGE = 2;
	public static final int BOOL_EXPLAINSTATEMENTS = 3;
	public static final int BOOL_FORCEFIXROW = 4;
	public static final int BOOL_GRANTEXECUTE = 5;
	public static final int BOOL_WITHHOLDCURSORS = 6;
	public static final int BOOL_RELEASEATCOMMIT = 7;
	public static final int BOOL_REPLACEPACKAGE = 8;
	public static final int BOOL_REVOKEAUTH = 9;
	public static final int NUMB_DECIMALPREPCISION = 1;
	public static final int NUMB_DYNAMICSECTIONS = 2;
	/**
	 * STRN_ identifiers mix connection values such as STRN_USER and STRN_PASSWORD with package
	 * values such as STRN_PACKAGENAME and STRN_VERSIONNAME. Each number is distinct within the
	 * group.
	 */
	public static final int STRN_ADDRESSTOKEN = 1;
	public static final int STRN_ADDTOCREATETABLE = 2;
	public static final int STRN_BLOCKPROTOCOL = 3;
	public static final int STRN_COLLID = 4;
	public static final int STRN_CREATECONTROL = 5;
	public static final int STRN_DATABASENAME = 7;
	public static final int STRN_DATEFORMAT = 8;
	public static final int STRN_DECIMALDELIMITER = 9;
	public static final int STRN_DEFAULTCHARSUBTYPE = 10;
	public static final int STRN_GRANTEE = 11;
	public static final int STRN_ISOLATIONLEVEL = 12;
	public static final int STRN_LOCATION = 13;
	public static final int STRN_OSARCH = 14;
	public static final int STRN_OSNAME = 15;
	public static final int STRN_OWNER = 16;
	public static final int STRN_PACKAGENAME = 17;
	public static final int STRN_PASSWORD = 18;
	public static final int STRN_PORTNUMBER = 19;
	public static final int STRN_QUALIFIER = 20;
	public static final int STRN_SERVERNAME = 21;
	public static final int STRN_STRINGDELIMITER = 22;
	public static final int STRN_TIMEFORMAT = 23;
	public static final int STRN_USER = 24;
	public static final int STRN_VERSIONNAME = 25;
	/**
	 * These values must be compared for equality, not tested as bit flags. SECMEC_USRIDPWD is 3,
	 * and 3 & SECMEC_DCESEC gives 1, so a mask test would match both.
	 */
	public static final int SECMEC_DCESEC = 1;
	public static final int SECMEC_USRIDPWD = 3;
	public static final int SECMEC_USRIDONL = 4;
	public static final int SECMEC_USRIDNWPWD = 5;
	public static final int SECMEC_USRSBSPWD = 6;
	public static final int SECMEC_USRENCPWD = 7;
	
	/* CONNECTION CAPABILITIES */
	public final static int MAX_STMT_NUM = 32;
	/**
	 * 32765 is two less than MAXLL (32767).
	 */
	public final static int MAX_STMT_SIZE =  32765;
	public final static int MAX_TBLS_IN_SELECT = 15;
	public final static int MAX_SCHEMA_LEN = 8;
	public final static int MAX_PROC_NAME_LEN = 18;  
	/**
	 * 254 is also the value of DRDA_FCS_SIZE and MAX_INDEX_LEN_MVS.
	 */
	public final static int MAX_LITERAL_LEN = 254;
	public final static int MAX_CONNECTIONS = 10;

    /*---- DB2 on OS/390 ---- */  
    /* LIMITS */
	public final static int MAX_LOC_NAME_LEN_MVS = 16;
	public final static int MAX_COLS_IN_IDX_MVS = 64;
	public final static int MAX_SQL_COLUMNS_MVS = 750;  
	public final static int MAX_INDEX_LEN_MVS = 254;
	public final static int MAX_COL_NAME_LEN_MVS = 18;
	public final static int MAX_ROW_SIZE_MVS  = 0;
	/* VERSIONS */
	public final static int VER_MVS5 = 15;
	public final static int VER_MVS6 = 16;
	public final static int VER_MVS7 = 17;

    /*---- DB2 on UDB ---- */
	public final static int MAX_DDB_NAME_LEN_UDB = 16;
	public final static int MAX_COLS_IN_IDX_UDB = 16;
	public final static int MAX_SQL_COLUMNS_UDB = 500;
	public final static int MAX_INDEX_LEN_UDB = 1024;
	public final static int MAX_COL_NAME_LEN_UDB = 30;
	/**
	 * The 128 stands against the general MAX_PROC_NAME_LEN of 18; UDB7 is the only version given
	 * its own procedure-name limit here.
	 */
	public final static int MAX_PROC_NAME_LEN_UDB7 = 128;
	public final static int MAX_ROW_SIZE_UDB = 0;
	/* VERSIONS */
	public final static int VER_UDB6 = 26;
	public final static int VER_UDB7 = 27;

	/* CONNECTION/STREAM CONSTANTS */
	/* Max packet size we will accept for a DSS. */
	public final static int MAX_PACKET_SIZE = 32768;
	public final static int MAX_SEC_NUM = 32;
	public final static int CSN_SIZE = 68;
	/**
	 * The default token text is eight characters long.
	 */
	public final static String DEFAULT_CNSTKN = "JDBC4DB2";
	
	/* CONSTANTS */

	/***********************************
	* Errors
	*/
	public final static int DRDAERRSQLCA = 0x0001;
	public final static int DRDAERRRM= -4000;
	public final static int DRDAERRDEALLOC= -4020;
	public final static int DRDAERRMGR= -4021;
	public final static int DRDAERRBINDACT= -4050;
	public final static int DRDAERRBINDNA= -4051;
	public final static int DRDAERRCMDAUTH= -4053;
	public final static int DRDAERRRDBAUTH= -4060;
	public final static int DRDAERRRDBNF= -4061;
	public final static int DRDAERRCMD= -4070;
	public final static int DRDAERROBJ=	-4071;
	public final static int DRDAERRPARMNSP= -4072;
	public final static int DRDAERRPARM= -4073;
	public final static int DRDAERRRPYNSP= -4074;

	/*********************************
	* MDD Codepoint specific errors (CD = Code Point)
	*/
	public final static short CD_NOERR  =  0x0000;
	public final static short CD_MDDTYPE    = 0x0113;
	public final static short CD_NOSUPPORT  = 0x0105;
	public final static short CD_BADVALUE   = 0x0107;
	public final static short CD_LENGTH =  0x010B;
	public final static short CD_HEADER =   0x0101;
	public final static short CD_LONGDSS=   0x010C;
	public final static short CD_FORMAT =   0x0104;
	public final static short CD_CPNTNFD=   0x010E;
	// Server types
	public final static int SRVTYPE_NT = 0x01;
	public final static int SRVTYPE_AIX = 0x02;
	public final static int SRVTYPE_MVS = 0x03;
	public final static int SRVTYPE_LINUX = 0x04;
	public final static int SRVTYPE_SUN = 0x05;
	public final static int SRVTYPE_HPUX = 0x06;
	public final static int SRVTYPE_LINUX390 = 0x07;

	/**
	 * Each QTDSQL string is identical to its own constant name.
	 */
	public final static String QTDSQL370 = "QTDSQL370";
	public final static String QTDSQL400 = "QTDSQL400";
	public final static String QTDSQLX86 = "QTDSQLX86";
	public final static String QTDSQLASC = "QTDSQLASC";

	// CCSIDs
	public final static int ASSBC = 1208; //UTF-8
	public final static int ASDBC = 1200; //Unicode DBCS for UTF-16, BMP and IBM PUA
	public final static int ASMBC = 1208; //UTF-8
	public final static int PCSBC = 1208; //UTF-8
	public final static int PCDBC = 1200; //Unicode DBCS for UTF-16, BMP and IBM PUA
	public final static int PCMBC = 1208; //UTF-8
	public final static int MFSBC = 37; //EBCDIC
	public final static int MFDBC = 1200; //Unicode DBCS for UTF-16, BMP and IBM PUA
	public final static int MFMBC = 1208; //UTF-8

	// error severity code
	public final static int ERRORSVRCOD = 8;

	/***********************************
	** Max allowed buffer as short**
	*/
	public final static int MAXALLOC = 65535;
	/***********************************
	* Max allowed DSS as short**
	*/
	public final static int MAXLL = 32767;
	/***********************************
	* DSS Protocol Constant
	*/
	public final static short DDMGDSID = 0xD0;
	/**
	 * REQDSS through REQDSS_NOREPLY are 1 to 5. All fit in the low four bits that TYPMASK keeps.
	 */
	public final static short REQDSS = 0x01;
	public final static short RPYDSS = 0x02;
	public final static short OBJDSS = 0x03;
	public final static short COMDSS = 0x04;
	public final static short REQDSS_NOREPLY = 0x05;
	/**
	 * DSSTYPE5 has the same value 5 as REQDSS_NOREPLY, so the two names compare equal.
	 */
	public final static short DSSTYPE5 =	0x05;

	/**
	 * Worked example for a header byte 0x51: 0x51 & TYPMASK gives 0x01 (REQDSS), 0x51 & CHNMASK
	 * gives 0x40 and 0x51 & CORMASK gives 0x10, so both flag bits are set. For 0x02, both flag
	 * masks give zero and the type is RPYDSS.
	 */
	public final static short  TYPMASK = 0x0F;
	public final static short  CHNMASK = 0x40;
	public final static short  CORMASK = 0x10;
	/**
	 * LLMASK keeps the low 15 bits of a 16-bit length, and LLHIBIT tests the top bit. For 0x8005,
	 * 0x8005 & 0x7FFF is 5, while 0x8005 & 32768 is nonzero. LLHIBIT is an int because 32768 does
	 * not fit in a short.
	 */
	public final static short  LLMASK  = (short)32767;
	public final static int LLHIBIT = 32768;
	/**
	 * These hold 0xFF and 0x80 as shorts. Java bytes are signed, so a byte 0xFF read from a stream
	 * is -1 and equals FDOCANULL only after (b & 0xFF).
	 */
	public final static short FDOCANULL  = (short)255;
	public final static short FDOCAHIBIT = (short)128;
	/**
	 * NOCHAIN, CHAINED and BLKEXEC are ints 0 to 2, a separate scale from the short DSS type
	 * values above.
	 */
	public final static int NOCHAIN = 0;
	public final static int CHAINED = 1;
	public final static int BLKEXEC = 2;

	// Chained with same correlator - 0011 - 0x03
	public final static short EXCSATRD_CHAINED_WITH_SYNCRRD = 0x03;

	// 0x03 = chained with same correlator
	public final static short NOCHAIN_DSSTYPE5  = 3;
	public final static short CHAINED_DSSTYPE5  = 4;

	/**
	 * Zoned decimal follows the pairing used by the type numbers below, where the nullable form is
	 * the base plus one: 488 and 489.
	 */
	public final static int DB2_ZONEDDECIMAL = 488;
	public final static int DB2_ZONEDDECIMALNULL = 489;


	/***********************************
	* FDOCA GROUPS
	*/
	public final static int DRDA_FCS_SIZE       = 254;
	public final static int DRDA_LVCS_SIZE      = 32700;
	public final static int DRDA_VCS_SIZE       = 32672;
	public final static int DRDA_BF8_SIZE   		= 8;
	public final static int DRDA_BF4_SIZE  		= 4;
	public final static int DRDA_FD_SIZE    		= 0;
	/**
	 * The I8, I4 and I2 sizes of 8, 4 and 2 match the byte widths of Java long, int and short.
	 */
	public final static int DRDA_I8_SIZE    		= 8;
	public final static int DRDA_I4_SIZE    		= 4;
	public final static int DRDA_I2_SIZE    		= 2;
	public final static int DRDA_D_SIZE		= 10;
	public final static int DRDA_T_SIZE       	= 8;
	public final static int DRDA_TS_SIZE      	= 26;
	/**
	 * The 6 fractional digits counted here are part of the 26 in DRDA_TS_SIZE, leaving 20
	 * characters for the rest of the timestamp.
	 */
	public final static int DRDA_TS_NANOS 	= 6;                     //length of fractional secs
	/**
	 * 65535 is 0xFFFF, the same value as MAXALLOC.
	 */
	public final static int FOR_BIT_DATA        = 65535;
	/**
	 * Most SQL type numbers come in even/odd pairs where the odd one is the NULL form, e.g.
	 * DB2_DATE 384 and DB2_DATENULL 385. Clearing the low bit gives the base: 385 & ~1 is 384.
	 * DB2_FDODESC 386 has no partner, and DB2_COBOL 504 pairs with DB2_COBOLIDX 505 instead.
	 */
	public final static int DB2_DATE             = 384;
	public final static int DB2_DATENULL         = 385;
	public final static int DB2_FDODESC         = 386;
	public final static int DB2_TIME             = 388;
	public final static int DB2_TIMENULL         = 389;
	public final static int DB2_TIMESTAMP        = 392;
	public final static int DB2_TIMESTAMPNULL    = 393;
	public final static int DB2_BLOB             = 404;
	public final static int DB2_BLOBNULL         = 405;
	public final static int DB2_CLOB             = 408;
	public final static int DB2_CLOBNULL         = 409;
	public final static int DB2_CHAR             = 452;
	public final static int DB2_CHARNULL         = 453;
	public final static int DB2_LONGVARCHAR      = 456;
	public final static int DB2_LONGVARCHARNULL  = 457;
	public final static int DB2_VARCHAR          = 448;
	public final static int DB2_VARCHARNULL      = 449;
	public final static int DB2_GRAPHIC          = 468;
	public final static int DB2_GRAPHICNULL      = 469;
	public final static int DB2_LONGVARGRAPHIC   = 472;
	public final static int DB2_LONGVARGRAPHICNULL   =	473;
	public final static int DB2_VARGRAPHIC       = 464;
	public final static int DB2_VARGRAPHICNULL   = 465;
	public final static int DB2_FLOAT         	= 480;
	public final static int DB2_FLOATNULL        = 481;
	public final static int DB2_DECIMAL         = 484;
	public final static int DB2_DECIMALNULL     = 485;
	public final static int DB2_LARGEINTEGER      = 492;
	public final static int DB2_LARGEINTEGERNULL  = 493;
	public final static int DB2_INTEGER           = 496;
	public final static int DB2_INTEGERNULL       = 497;
	public final static int DB2_SMALLINTEGER      = 500;
	public final static int DB2_SMALLINTEGERNULL  = 501;
	public final static int DB2_COBOL		 = 504;
	public final static int DB2_COBOLIDX		 = 505;
	public final static int DB2_ROWID	     = 904;
	public final static int DB2_ROWIDNULL	     = 905;

	// LOB locator data types
	public final static int DB2_BLOB_LOCATOR = 960;
	public final static int DB2_BLOBNULL_LOCATOR = 961;
	public final static int DB2_CLOB_LOCATOR = 964;
	public final static int DB2_CLOBNULL_LOCATOR = 965;


	/**
	 * Each N-prefixed name is its base plus one, e.g. DRDA_I4 0x02 and DRDA_NI4 0x03. The same bit
	 * rule as the SQL types recovers the base.
	 */
	public final static short DRDA_I4		= 0x02;
	public final static short DRDA_NI4	= 0x03;
	public final static short DRDA_I2		= 0x04;
	public final static short DRDA_NI2	= 0x05;
	public final static short DRDA_BF8	= 0x0A;
	public final static short DRDA_NBF8	= 0x0B;
	public final static short DRDA_BF4	= 0x0C;
	public final static short DRDA_NBF4	= 0x0D;
	public final static short DRDA_FD		= 0x0E;
	public final static short DRDA_NFD	= 0x0F;
	public final static short DRDA_ZD		= 0x10;
	public final static short DRDA_NZD	= 0x11;
	public final static short DRDA_I8		= 0x16;
	public final static short DRDA_NI8	= 0x17;
	public final static short DRDA_OBL	= 0x18;
	public final static short DRDA_NOBL	= 0x19;
	public final static short DRDA_OCL    = 0x1A;
	public final static short DRDA_NOCL   = 0x1B;
	public final static short DRDA_D		= 0x20;
	public final static short DRDA_ND		= 0x21;
	public final static short DRDA_T		= 0x22;
	public final static short DRDA_NT		= 0x23;
	public final static short DRDA_TS		= 0x24;
	public final static short DRDA_NTS	= 0x25;
	public final static short DRDA_FB		= 0x26;
	public final static short DRDA_NFB	= 0x27;
	public final static short DRDA_VB		= 0x28;
	public final static short DRDA_NVB	= 0x29;
	public final static short DRDA_LVB	= 0x2A;
	public final static short DRDA_NLVB	= 0x2B;
	public final static short DRDA_FCS	= 0x30;
	public final static short DRDA_NFCS	= 0x31;
	public final static short DRDA_VCS	= 0x32;
	public final static short DRDA_NVCS	= 0x33;
	public final static short DRDA_LVCS	= 0x34;
	public final static short DRDA_NLVCS	= 0x35;
	public final static short DRDA_FCD	= 0x36;
	public final static short DRDA_NFCD	= 0x37;
	public final static short DRDA_VCD	= 0x38;
	public final static short DRDA_NVCD	= 0x39;
	public final static short DRDA_LVCD	= 0x3A;
	public final static short DRDA_NLVCD  = 0x3B;
	public final static short DRDA_FCM	= 0x3C;
	public final static short DRDA_NFCM	= 0x3D;
	public final static short DRDA_VCM	= 0x3E;
	public final static short DRDA_NVCM	= 0x3F;
	public final static short DRDA_LVCM	= 0x40;
	public final static short DRDA_NLVCM  = 0x41;
	/**
	 * Values 0xC8 to 0xCB carry a short cast but stay positive, 200 to 203, with no sign change.
	 */
	public final static short DRDA_OB		= (short)0xC8;
	public final static short DRDA_NOB	= (short)0xC9;
	public final static short DRDA_OCS	= (short)0xCA;
	public final static short DRDA_NOCS	= (short)0xCB;
	/**
	 * DRDA_RI and DRDA_NRI follow the 0xC8 group out of numeric order, so look codes up by name
	 * rather than by position.
	 */
	public final static short DRDA_RI		= 0x1E;
	public final static short DRDA_NRI	= 0x1F;

	/***********************************
	* Code Points
	*/
	public final static short CPNT_AGENT    = 0x1403;
	public final static short CPNT_BNDCHKEXS   = 0x211B;
	public final static short CPNT_BNDCRTCTL   = 0x211D;
	public final static short CPNT_BNDEXPOPT   = 0x2130; 
	public final static short CPNT_CCSIDDBC    = 0x119D;
	public final static short CPNT_CCSIDMBC    = 0x119E;
	public final static short CPNT_CCSIDSBC    = 0x119C;
	public final static short CPNT_CCSIDMGR    = 0x14CC;
	public final static short CPNT_CMNAPPC     = 0x1444;
	public final static short CPNT_CMNTCPIP    = 0x1474;
	public final static short CPNT_CODPNT      = 0x000C;
	public final static short CPNT_CNNTKN   = 0x1070;
	public final static short CPNT_CRRTKN   = 0x2135;
	public final static short CPNT_DECDELPRD  = 0x243C;
	public final static short CPNT_DECPRC   = 0x2106;
	public final static short CPNT_DEPERRCD  = 0x119B;
	public final static short CPNT_DFTRDBCOL   = 0x2128;
	public final static short CPNT_DSCERRCD   = 0x2101;
	public final static short CPNT_DSCSQLSTT   = 0x2008;
	public final static short CPNT_DSCRDBTBL   = 0x2012;
	public final static short CPNT_DTALCKST   = 0x115C;
	public final static short CPNT_EXTNAM   = 0x115E;
	public final static short CPNT_FDODSCOFF   = 0x2118;
	public final static short CPNT_FDOPRMOFF   = 0x212B;
	public final static short CPNT_FDOTRPOFF   = 0x212A;
	public final static short CPNT_FORGET   = 0x1186;
	public final static short CPNT_FRCFIXROW   = 0x2410;
	public final static short CPNT_IPADDR      = 0x11E8;
	public final static short CPNT_LMTBLKPRC   = 0x2417;
	public final static short CPNT_LOGNAME      = 0x1184;
	public final static short CPNT_LOGTSTMP      = 0x1185;
	public final static short CPNT_MAXSCTNBR    = 0x2127;
	public final static short CPNT_MAXRSLCNT    = 0x2140;
	public final static short CPNT_MAXBLKEXT    = 0x2141;
	public final static short CPNT_MGRLVLLS      = 0x1404;
	public final static short CPNT_NBRROW    = 0x213A;
	public final static short CPNT_OUTEXP   = 0x2111;
	public final static short CPNT_OUTOVROPT  = 0x2147;
	public final static short CPNT_PASSWORD      = 0x11A1;
	public final static short CPNT_PKGATHOPT   = 0x211E;
	public final static short CPNT_PKGDFTCC   = 0x119A;
	public final static short CPNT_PKGDFTCST      = 0x2125;
	public final static short CPNT_PKGISOLVL      = 0x2124;
	/**
	 * The isolation-level code points 0x2441 to 0x2445 are consecutive, in the order CHG, CS, ALL,
	 * RR, NC.
	 */
	public final static short CPNT_ISOLVLCHG      = 0x2441;
	public final static short CPNT_ISOLVLCS    = 0x2442;
	public final static short CPNT_ISOLVLALL  = 0x2443;
	public final static short CPNT_ISOLVLRR     = 0x2444;
	public final static short CPNT_ISOLVLNC     = 0x2445;
	public final static short CPNT_PKGNAM  = 0x210A;
	public final static short CPNT_PKGNAMCSN    = 0x2113;
	public final static short CPNT_PKGNAMCT   = 0x2112;
	public final static short CPNT_PKGOWNID     = 0x2131;
	public final static short CPNT_PKGRPLOPT   = 0x211C;
	public final static short CPNT_PKGRPLVRS      = 0x212D;
	public final static short CPNT_PKGSNLST  = 0x2139;
	public final static short CPNT_PRCCNVCD     = 0x113F;
	public final static short CPNT_PRCNAM       = 0x2138;
	public final static short CPNT_PRDID      = 0x112E;
	public final static short CPNT_PRDDTA      = 0x2104;
	public final static short CPNT_PSSWRD     = 0x11B4;
	public final static short CPNT_QRYRELSCR     = 0x213C;
	public final static short CPNT_QRYROWNBR     = 0x213D;
	public final static short CPNT_QRYRFRTBL     = 0x213E;
	public final static short CPNT_QRYBLKCTL    = 0x2132;
	public final static short CPNT_QRYBLKSZ      = 0x2114;
	public final static short CPNT_QRYDSC       = 0x241A;
	public final static short CPNT_QRYDTA       = 0x241B;
	public final static short CPNT_QRYPRCTYP    = 0x2102;
	public final static short CPNT_RDB       = 0x240F;
	public final static short CPNT_RDBACCCL   = 0x210F;
	public final static short CPNT_RDBALWUPD   = 0x211A;
	public final static short CPNT_RDBCMTOK   = 0x2105;
	public final static short CPNT_RDBINTTKN   = 0x2103;
	public final static short CPNT_RDBNAM       = 0x2110;
	public final static short CPNT_RDBRLSOPT = 0x2129;
	public final static short CPNT_RLSCONV        = 0x119F;
	public final static short CPNT_RSCNAM   = 0x112D;
	public final static short CPNT_RSCTYP      = 0x111F;
	public final static short CPNT_RSNCOD      = 0x1127;
	public final static short CPNT_RSYNCTYP     = 0x11EA;
	public final static short CPNT_RSYNCMGR     = 0x14C1;
	public final static short CPNT_RSLSETFLG    = 0x2142;
	public final static short CPNT_RTNSQLDA     = 0x2116;
	public final static short CPNT_SECCHK      = 0x106E;
	public final static short CPNT_SECCHKCD    = 0x11A4;
	public final static short CPNT_SECMEC      = 0x11A2;
	public final static short CPNT_SECMGR      = 0x1440;
	public final static short CPNT_SECMGRNM    = 0x1196;
	public final static short CPNT_SECTKN   = 0x11DC;
	public final static short CPNT_SNAADDR      = 0x11E9;
	public final static short CPNT_SQLAM    = 0x2407;
	public final static short CPNT_SQLCINRD     = 0x240B;
	public final static short CPNT_SQLRSLRD    = 0x240E;
	public final static short CPNT_SQLCSRHLD    = 0x211F;
	public final static short CPNT_SQLSTTNBR      = 0x2117;
	public final static short CPNT_SQLOBJNAM     = 0x243E;
	public final static short CPNT_SRVCLSNM      = 0x1147;
	public final static short CPNT_SRVDGN       = 0x1153;
	public final static short CPNT_SRVLST       = 0x244E;
	public final static short CPNT_SRVNAM       = 0x116D;
	public final static short CPNT_SRVRLSLV      = 0x115A;
	public final static short CPNT_STRDELAP      = 0x2426;
	public final static short CPNT_STTDATFMT      = 0x2122;
	public final static short CPNT_STTDECDEL      = 0x2121;
	public final static short CPNT_STTSTRDEL      = 0x2120;
	public final static short CPNT_STTTIMFMT      = 0x2123;
	public final static short CPNT_SVRCOD       = 0x1149;
	public final static short CPNT_SYNCPTMGR    = 0x14C0;
	public final static short CPNT_SYNCTYPE     = 0x1187;
	/**
	 * These values 0x0001 to 0x000A are small numbers, not code points, though they share the
	 * short type and sit among the CPNT_ fields; compare them only where the unit-of-work value is
	 * expected.
	 */
	public final static short PREPARE_TO_COMMIT     = 0x0001;
	public final static short MIGRATE_TO_RESYNC_SERVER = 0x0002;
	public final static short COMMIT_UOW     = 0x0003;
	public final static short ROLLBACK_UOW   = 0x0004;
	public final static short REQUEST_TO_COMMIT   = 0x0005;
	public final static short FORGET_UOW    = 0x0006;
	public final static short REQUEST_LOG_INFO =0x0008;
	public final static short REQUEST_NEW_UOW=  0x0009;
	public final static short UOW_MIGRATED   = 0x000A;
	public final static short CPNT_SYNCRRD      = 0x126D;
	public final static short CPNT_SYNERRCD    = 0x114A;
	public final static short CPNT_TCPHOST      = 0x11DD;
	public final static short CPNT_UOWDSP      = 0x2115;
	public final static short CPNT_UOWID      = 0x11AA;
	public final static short CPNT_UOWSTATE      = 0x11AC;
	public final static short CPNT_USRID      = 0x11A0;
	public final static short CPNT_VRSNAM  = 0x1144;
	public final static short CPNT_XID      = 0x1801;
	public final static short CPNT_XIDSHR      = 0x1802;
	/* commands */
	public final static short CPNT_EXCSAT     = 0x1041;
	public final static short CPNT_ACCSEC     = 0x106D;
	public final static short CPNT_ACCRDB     = 0x2001;
	public final static short CPNT_PRPSQLSTT  = 0x200D;
	public final static short CPNT_EXCSQLSTT  = 0x200B;
	public final static short CPNT_OPNQRY      = 0x200C;
	public final static short CPNT_CNTQRY	    = 0x2006;
	public final static short CPNT_CLSQRY     = 0x2005;
	public final static short CPNT_EXCSQLIMM  = 0x200A;
	public final static short CPNT_RDBCMM     = 0x200E;
	public final static short CPNT_RDBRLLBCK  = 0x200F;
	public final static short CPNT_BGNBND     = 0x2002;
	public final static short CPNT_BNDSQLSTT   = 0x2004;
	public final static short CPNT_ENDBND     = 0x2009;
	public final static short CPNT_DRPPKG     = 0x2007;
	public final static short CPNT_REBIND    = 0x2010;
	public final static short CPNT_SYNCCTL    = 0x1055;
	public final static short CPNT_SYNCRSY      = 0x1069;
	/* objects and reply messages */
	public final static short CPNT_EXCSATRD      = 0x1443;
	public final static short CPNT_ACCSECRD      = 0x14AC;
	public final static short CPNT_FDODTA  = 0x147A;
	public final static short CPNT_FDODSC      = 0x0010;
	public final static short CPNT_SQLCARD     = 0x2408;
	public final static short CPNT_SQLDARD     = 0x2411;
	public final static short CPNT_SQLDTA  = 0x2412;
	public final static short CPNT_SQLDTARD      = 0x2413;
	public final static short CPNT_SQLSTT     = 0x2414;
	public final static short CPNT_RDBUPDRM     = 0x2218;
	public final static short CPNT_RSLSETRM   = 0x2219;
	public final static short CPNT_SQLSTTVRB   = 0x2419;
	public final static short CPNT_TYPDEFNAM   = 0x002F;
	public final static short CPNT_TYPDEFOVR = 0x0035;
	public final static short CPNT_TYPSQLDA      = 0x2146;
	public final static short CPNT_SYNCCRD   = 0x1248;
	public final static short CPNT_SYNCLOG    = 0x106F;
	public final static short CPNT_ABNUOWRM   = 0x220D;
	public final static short CPNT_ACCRDBRM = 0x2201;
	public final static short CPNT_AGNPRMRM    = 0x1232;
	public final static short CPNT_BGNBNDRM     = 0x2208;
	public final static short CPNT_SECCHKRM   = 0x1219;
	public final static short CPNT_CMDATHRM     = 0x121C;
	public final static short CPNT_CMDCHKRM      = 0x1254;
	public final static short CPNT_CMDNSPRM      = 0x1250;
	public final static short CPNT_DSCINVRM     = 0x220A;
	public final static short CPNT_DTAMCHRM     = 0x220E;
	public final static short CPNT_ENDQRYRM      = 0x220B;
	public final static short CPNT_ENDUOWRM     = 0x220C;
	public final static short CPNT_MGRDEPRM     = 0x1218;
	public final static short CPNT_MGRLVLRM     = 0x1210;
	public final static short CPNT_OBJNSPRM     = 0x1253;
	public final static short CPNT_OPNQFLRM       = 0x2212;
	public final static short CPNT_OPNQRYRM      = 0x2205;
	public final static short CPNT_PKGBNARM     = 0x2206;
	public final static short CPNT_PKGBPARM   = 0x2209;
	public final static short CPNT_PRCCNVRM     = 0x1245;
	public final static short CPNT_PRMNSPRM     = 0x1251;
	public final static short CPNT_QRYNOPRM     = 0x2202;
	public final static short CPNT_QRYPOPRM       = 0x220F;
	public final static short CPNT_RDBACCRM      = 0x2207;
	public final static short CPNT_RDBAFLRM    = 0x221A;
	public final static short CPNT_RDBATHRM    = 0x2203;
	public final static short CPNT_RDBNACRM    = 0x2204;
	public final static short CPNT_RDBNFNRM       = 0x2211;
	public final static short CPNT_RSCLMTRM    = 0x1233;
	public final static short CPNT_SQLERRRM    = 0x2213;
	public final static short CPNT_SYNTAXRM    = 0x124C;
	public final static short CPNT_TRGNSPRM    = 0x125F;
	public final static short CPNT_VALNSPRM    = 0x1252;
	public final static short CPNT_CMMRQSRM    = 0x2225;
	/**
	 * CPNT_CMMTYP is a code point, while CMMTYP_COMM (1) and CMMTYP_RBK (2) are small values with
	 * the same prefix, not code points.
	 */
	public final static short CPNT_CMMTYP      = 0x2143;
	public final static short CMMTYP_COMM     =  0x01;
	public final static short CMMTYP_RBK    =  0x02;

}
