/*
 * Hands out sequence numbers kept in the id_factory table, one row per sequence name, which gets
 * "_" plus the organization id appended when one is given. The single-id getId opens its own
 * connection and runs initZero to reset currentid when the year has changed. It then raises
 * currentid by the row's increment, reads back the prefix, suffix, length and new value, and
 * formats prefix + zero-padded number + suffix. Prefix and suffix pass through getExchangeValue,
 * so date tokens inside #...# become the current date. The batch getId does the same on a
 * caller-owned connection, and both getIdByProcedure methods delegate to the HrpGetMaxNO stored
 * procedure instead.
 */
package com.hrms.frame.utility;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.dao.utility.DateUtils;
import com.hrms.struts.constant.SystemConfig;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.RowSet;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * Title:IdMgr
 * </p>
 * <p>
 * Description:获取唯一ID号，4000XXX等,XXX为无符号数字
 * </p>
 * CurrentID为一指针记录当前id目录，
 */

public class IdMgr
{
    private static Object lock = new Object();

    private static IdMgr instance = null;

    /**
     * Creates the shared instance on first use; the method is synchronized, so concurrent first
     * calls still create only one instance.
     */
    public synchronized static IdMgr getInstance()
    {
    	if (instance == null)
            instance = new IdMgr();
        return instance;
    }	
    
	/**
	 * Expands date tokens only inside #...# groups: yyyy, mm and dd (any case) become the current
	 * year and the two-digit zero-padded month and day, and then every '#' is removed. With year
	 * Y, month 3 and day 7, "A#yyyy-mm#B" becomes "AY-03B", while "mm" outside a group stays
	 * literal. Null or empty input gives "".
	 */
	private String getExchangeValue(String value) {
		if (value != null && !value.equals("")) {
			// 如果值不为空或者非 ''

			String syear = "";
			String smonth = "";
			String sday = "";

			Date now = new Date();
			syear = String.valueOf(DateUtils.getYear(now));
			smonth = String.valueOf(DateUtils.getMonth(now));
			sday = String.valueOf(DateUtils.getDay(now));

			StringBuffer buf = new StringBuffer();
			/**
			 * #yyyymmdd#,format(#yyyy#),format(#mm#),format(#dd#),
			 */

            String regex = "#[^#]+#";
            java.util.regex.Pattern pattern = Pattern.compile(regex);

			java.util.regex.Pattern datePattern = Pattern
					.compile("y{4}|m{2}|d{2}");
            Matcher m = pattern.matcher(value);
            StringBuffer bufy = new StringBuffer();

			// Each group is rewritten on its own: the inner matcher writes the expanded group into
			// bufy, which then replaces the whole group in buf.
			while (m.find()) {
				String s = value.substring(m.start(), m.end());

				Matcher y = datePattern.matcher(s);

				while (y.find()) {
					String temp = s.substring(y.start(), y.end());

					/* 负责替换掉每次配对到的模式字符串s */
					if (temp.equalsIgnoreCase("yyyy")) {
						y.appendReplacement(bufy, syear);
					}

					if (temp.equalsIgnoreCase("mm")) {
						y.appendReplacement(bufy, StringUtils.leftPad(smonth,
								2, '0'));
					}

					if (temp.equalsIgnoreCase("dd")) {
						y.appendReplacement(bufy, StringUtils
								.leftPad(sday, 2, '0'));
					}
				}

				/* 将最后一次匹配工作后剩余的字符串添加到bufy中 */
				y.appendTail(bufy);

				/* 将源字符串中配对到的模式全部以bufy中的值替换掉。 */
				m.appendReplacement(buf, bufy.toString());
				// Clears the group buffer so the next #...# group does not carry over text from
				// this one.
				bufy.setLength(0);
				y.reset();
			}

			/* 将最后一次配对工作后未处理的字符串添加到buf中 */
			m.appendTail(buf);

			// The # marks survive the replacement and are stripped here in one pass, so a '#'
			// anywhere in the pattern is dropped too.
			return buf.toString().replaceAll("#", "");
		} else {
			return "";
		}
	}
   

    /**
     * 检验年份是否改变，若改变，清空currentid
     * @param seqname
     * @param conn
     */
    private void initZero(String seqname,Connection conn)
    {
    	// 单引号转义，防止拼接SQL被注入
    	String name = seqname.toUpperCase().replace("'", "''");
    	StringBuffer buf = new StringBuffer();
        buf.append("select curr_year,loop_mode from id_factory where upper(sequence_name)='");
        buf.append(name);
        buf.append("'");
        // Only the first matching row is examined, because of the break below.
        int year=DateUtils.getYear(new Date());
        ContentDAO dao = new ContentDAO(conn);
        try
        {         
           RowSet rset = dao.search(buf.toString());
           while(rset.next())
           {
        	   int loop_mode=rset.getInt("loop_mode");
        	   // With loop_mode 0, currentid keeps running across years; with any other value it
        	   // resets to 0 once the stored curr_year differs from this year.
        	   if(loop_mode==0)
        		   return;
        	   int curr_year=rset.getInt("curr_year");
        	   if(year!=curr_year)
        	   {
        		    // curr_year is not written here. The caller's update stamps it with the
        		    // current year together with the increment, so the reset fires once per year.
        		    buf.setLength(0);
        		    buf.append("update id_factory set currentid=0 where upper(sequence_name)='");
        	        buf.append(name);
        	        buf.append("'");
        	        dao.update(buf.toString());
        	   }
        	   break;
           } 
        }
        catch(Exception ex)
        {
                // Failures are only printed, so the caller goes on with the counter as it was.
                ex.printStackTrace();
        }   	
    }
    /**
     *用存储过程来求机构下人员的最新id_number,seq_number
     * @param seqName 机构ID或类别
     * @param orgId 人员表、单位表、职位表
     * @param count
     * @return String
     */
    public String getIdByProcedure(String seqName, String orgId, int count) throws GeneralException
    {
        String strId = "";
        Connection conn = null;
        // seqName becomes for example "EMP_01" for orgId "01", and orgId is also passed separately
        // as the procedure's second argument; the third argument (type) is fixed at 0 here.
        if (orgId != null && !orgId.equals(""))
            seqName = new StringBuffer().append(seqName).append("_").append(orgId)
                .toString();

        String sqlCall = "{call  HrpGetMaxNO(?,?,?,?,?)}";
        CallableStatement cstmt = null;
        try
        {
            // Uses its own AdminDb connection and closes it in finally, so the procedure does not
            // run inside any caller transaction.
            conn = AdminDb.getConnection();
            cstmt = conn.prepareCall(sqlCall);
            cstmt.setString(1, seqName);
            cstmt.setString(2, orgId);
            cstmt.setInt(3, 0);
            cstmt.setInt(4, count);
            cstmt.registerOutParameter(5, java.sql.Types.VARCHAR);
            cstmt.execute();
            // The procedure's fifth parameter, a VARCHAR out value, is returned as it is.
            strId = cstmt.getString(5);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw GeneralExceptionHandler.Handle(new GeneralException("", new StringBuffer().append("调用存储过程出错！").append(ex.getMessage()).toString(), "", ""));
        }
        finally
        {
            try
            {
                if (cstmt != null)
                    cstmt.close();
                if (conn != null)
                    conn.close();

            }
            catch (Exception ee)
            {
                ee.printStackTrace();
            }
        }
        return strId;
    }
    /**
     *用存储过程来求最新id_number
     * @param tableName
     * @param fieldname
     * @param type
     * @param count
     * @return String
     */
    public String getIdByProcedureTable(String tableName, String fieldname, int type, int count) throws GeneralException {
        String strId = "";
        Connection conn = null;


        // Calls the same procedure as getIdByProcedure, but the caller supplies all four inputs,
        // including the type.
        String sqlCall = "{call  HrpGetMaxNO(?,?,?,?,?)}";
        CallableStatement cstmt = null;
        try {
            conn = AdminDb.getConnection();
            cstmt = conn.prepareCall(sqlCall);
            cstmt.setString(1, tableName);
            cstmt.setString(2, fieldname);
            cstmt.setInt(3, type);
            cstmt.setInt(4, count);
            cstmt.registerOutParameter(5, java.sql.Types.VARCHAR);
            cstmt.execute();
            strId = cstmt.getString(5);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw GeneralExceptionHandler.Handle(new GeneralException("", "调用存储过程出错！" + ex.getMessage(), "", ""));
        } finally {
            try {
                if (cstmt != null)
                    cstmt.close();
                if (conn != null)
                    conn.close();

            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        return strId;
    }
    /**
     * Returns one formatted id. Because the method is synchronized on the singleton, calls through
     * that instance in this JVM run one at a time.
     */
    public synchronized String getId(String seqName, String orgId)
    throws GeneralException
    {
        PreparedStatement pstmt = null;
        ResultSet rset = null;

        StringBuffer seqNum = new StringBuffer();
        String prefix = null;
        String suffix = null;
        // Padding comes from these 30 zeros. If id_length exceeds the number's digit count by more
        // than 30, substring throws, and that surfaces as the noCorrentOfID_FACTORY error.
        String pads = "000000000000000000000000000000";
        String strId = null;
        int nupdata = 0;
        int ilen = 0; //12
        int iid = 0; //45678
        int iidlen = 0; //5
        Connection conn=null;
        int year=0;
        //获取当前年
        year=DateUtils.getYear(new Date());
        if (orgId != null && !orgId.equals(""))
            seqName = new StringBuffer().append(seqName).append("_").append(orgId)
                .toString();
        StringBuffer strsql = new StringBuffer();
        SystemConfig.getProperty("dbserver");
            // The update adds increment_o only while currentid is below maxvalue. A counter at its
            // limit, or a missing row, therefore updates nothing and raises noCorrentOfID_FACTORY.
            strsql
                .append(
                    "update id_factory set currentid=currentid+increment_o,curr_year=? where upper(sequence_name)=? and currentid<maxvalue");
        String s="";
        try
        {

        	conn = AdminDb.getConnection();
            // Auto-commit is off so the reset in initZero, the increment and the read-back share
            // one transaction; the finally block restores auto-commit before closing.
            conn.setAutoCommit(false);
            // The reset must come before the increment; otherwise the first id of a new year would
            // continue from last year's count.
            initZero(seqName,conn);
            pstmt = conn.prepareStatement(strsql.toString());
            pstmt.setInt(1, year);
            // Rows are matched case-insensitively, because both sides are upper-cased.
            pstmt.setString(2, seqName.toUpperCase());
            nupdata = pstmt.executeUpdate();
            if (nupdata == 0)
                throw new GeneralException("err.utility.noCorrentOfID_FACTORY");

            strsql.setLength(0);
            strsql.append("select prefix,suffix,id_length,currentid from id_factory ");
            strsql.append(" where upper(sequence_name)=? ");
            pstmt.close();
            pstmt = conn.prepareStatement(strsql.toString());
            pstmt.setString(1, seqName.toUpperCase());
            rset = pstmt.executeQuery();
            if (rset.next())
            {
                prefix = getExchangeValue(rset.getString("prefix"));
                suffix = getExchangeValue(rset.getString("suffix"));
                ilen = rset.getInt("id_length");
                iid = rset.getInt("currentid");
            }
            // Commits after the read, while the row lock still keeps other connections off currentid.
            conn.commit();
            if (prefix == null)
                prefix = "";
            if (suffix == null)
                suffix = "";

           // With id_length 12 and currentid 45678, strId has 5 digits, so 7 zeros are prepended
           // to give 000000045678. A number as long as or longer than id_length is left unpadded.
           strId = Integer.toString(iid);
           iidlen = strId.length();
           if (iidlen < ilen){
            strId = new StringBuffer(pads.substring(0, ilen - iidlen)).append(strId)
                    .toString();
           }

           seqNum.append(prefix);
           seqNum.append(strId);
           seqNum.append(suffix);
           // ::TODO 判断是唯一的。应该通过表index实现

           s=seqNum.toString();   
           prefix = null;
           suffix = null;    
        }catch (GeneralException sqle)
        {
            sqle.printStackTrace();
            // A GeneralException such as the no-row error passes through unchanged; any other
            // failure, including SQL errors, becomes the same noCorrentOfID_FACTORY error.
            throw sqle;
        }
        catch (Exception e)
        {
        	e.printStackTrace();
            throw new GeneralException("err.utility.noCorrentOfID_FACTORY");
        }finally
        {
            prefix = null;
            suffix = null;
            try
            {
                if (rset != null){
                    rset.close();
                }
                if (pstmt != null){
            	    pstmt.close();
                }
                if (conn != null)
                {
                    conn.setAutoCommit(true);
                    conn.close();
                }
            }
            catch (Exception ee)
            {
                ee.printStackTrace();
            }
        }
        return s;
    	
    }

    /**
     * Reserves count consecutive ids with one update on dbconn. It neither commits nor closes
     * dbconn, so the caller's transaction settings decide when the reservation persists.
     */
    public synchronized ArrayList getId(String seqName, String orgId, int count,Connection dbconn)
        throws GeneralException
    {
        PreparedStatement pstmt = null;
        ResultSet rset = null;

        ArrayList retList = new ArrayList();
        StringBuffer seqNum = new StringBuffer();
        String prefix = null;
        String suffix = null;
        String pads = "000000000000000000000000000000";
        String strId = null;
        int nupdata = 0;
        int ilen = 0; //12
        int iid = 0; //45678
        int iidlen = 0; //5

        int year=0;
        //获取当前年
        year=DateUtils.getYear(new Date());
        if (orgId != null && !orgId.equals(""))
            seqName = new StringBuffer().append(seqName).append("_").append(orgId)
                .toString();
        StringBuffer strsql = new StringBuffer();
        SystemConfig.getProperty("dbserver");
            strsql
                .append(
                    "update id_factory set currentid=currentid+");
            // count is written straight into the SQL in place of increment_o, so the row's own
            // increment plays no part in batches.
            strsql.append(count);
            strsql.append(",curr_year=? where upper(sequence_name)=? and currentid<maxvalue");
        String s="";
        try
        {
            initZero(seqName, dbconn);
            pstmt = dbconn.prepareStatement(strsql.toString());
            pstmt.setInt(1, year);
            pstmt.setString(2, seqName.toUpperCase());

            nupdata = pstmt.executeUpdate();
            if (nupdata == 0)
                throw new GeneralException("err.utility.noCorrentOfID_FACTORY");
            pstmt.close();
            strsql.setLength(0);
            strsql.append("select prefix,suffix,id_length,currentid from id_factory "); 
            strsql.append(" where upper(sequence_name)=?");
            pstmt = dbconn.prepareStatement(strsql.toString());
            pstmt.setString(1, seqName.toUpperCase());
            rset = pstmt.executeQuery();
            if (rset.next())
            {
                prefix = getExchangeValue(rset.getString("prefix"));
                suffix = getExchangeValue(rset.getString("suffix"));
                ilen = rset.getInt("id_length");
                iid = rset.getInt("currentid");
            }
            if (prefix == null)
                prefix = "";
            if (suffix == null)
                suffix = "";


           // currentid now holds the last reserved number, so the ids are produced downward. If
           // currentid is 105 after the update and count is 3, the list is 105, 104, 103, each
           // padded and wrapped like the single id. A count of 0 yields an empty list.
           for(int i=iid;i>iid-count;i--)
           {
	           seqNum.setLength(0);
	           strId = Integer.toString(i);
	           iidlen = strId.length();
	           if (iidlen < ilen)
	            strId = new StringBuffer(pads.substring(0, ilen - iidlen)).append(strId)
	                    .toString();
	
	           seqNum.append(prefix);
	           seqNum.append(strId);
	           seqNum.append(suffix);
	           s=seqNum.toString();
	           retList.add(s);
           }   
        }
        catch (GeneralException sqle)
        {
            sqle.printStackTrace();
            throw sqle;
        }
        catch (Exception e)
        {
        	e.printStackTrace();
            throw new GeneralException("err.utility.noCorrentOfID_FACTORY");
        }finally
        {
            prefix = null;
            suffix = null;
            // Only the statement and result set are closed here; dbconn stays open for the caller.
            try
            {
                if (rset != null){
                    rset.close();
                }
                if (pstmt != null){
            	    pstmt.close();
                }
            }
            catch (Exception ee)
            {
                ee.printStackTrace();
            }
        }
        return retList;
    	
    }

    
}
