/*
 * Decides whether a client IP address matches an entry in a stored list of addresses or wildcard
 * patterns. searchIpAddList reads the ip_addr values of the ip_address table that carry a given
 * valid flag. isProhibited checks the client address against such a list, first by exact text and
 * then segment by segment, with '*' matching any segment. The caller supplies the connection, and
 * this class never closes it.
 */
package com.hrms.frame.utility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *<p>Title: IpAddressFilter</p> 
 *<p>Description: IP地址范围过滤类</p>
 */
public class IpAddressFilter
{
	/**
	 *数据库连接
	 */
    private Connection conn;
    /**
     * 客户机的IP地址
     */
    private String ip_addr;

    public IpAddressFilter(Connection conn,String ip_addr)
    {
        this.conn=conn;
        this.ip_addr=ip_addr;
    }
    
    /**
     * 遍历所有合法或非法IP，并返回ip地址的List
     * @param valid 0=非法，1=合法
     */
    public ArrayList searchIpAddList(String valid)
    {
        // Errors are printed, and the rows read so far are returned, possibly none.
        StringBuffer strsql = new StringBuffer();
        strsql.append("select ip_addr from ip_address where valid=?");
        ResultSet rset = null;
        ArrayList list = new ArrayList();
        PreparedStatement pstmt = null;
        try {
            pstmt = conn.prepareStatement(strsql.toString());
            pstmt.setString(1, valid);
            rset = pstmt.executeQuery();
            while (rset.next()) {
                list.add((rset.getString("ip_addr")));
            }
        }catch (Exception sqle){
            sqle.printStackTrace();
        }finally{
            try{
                if (rset != null){
                    rset.close();
                    rset = null;
                }
                if (pstmt != null){
                    pstmt.close();
                    pstmt = null;
                }
            }catch (SQLException sqle){
                sqle.printStackTrace();
            }
        }
        return list;        
    }
       
    /**
     * 判断IP地址是否在某一IP区域内
     * @param ip
     */
    boolean isTheIp_Address(String ip){
    	boolean isEqual = false;
    	try{
            ArrayList slist = new ArrayList(); //数据库中每个ip地址
            ArrayList tlist = new ArrayList(); //客户机的ip地址

            String temp = null;
            
            // The appended dot adds no token, since StringTokenizer skips empty tokens.
            ip=new StringBuffer().append(ip).append(".").toString();
            StringTokenizer st = new StringTokenizer(ip, ".");
            while(st.hasMoreTokens()){
                temp = st.nextToken().trim();
                slist.add(temp);
            }

            st = new StringTokenizer(new StringBuffer().append(ip_addr).append(".").toString(), ".");
            while(st.hasMoreTokens()){
                temp = st.nextToken().trim();
                tlist.add(temp);
            }

            StringBuffer sIp = new StringBuffer();
            StringBuffer tIp = new StringBuffer();
            // Segments are compared as trimmed text, so "010" does not equal "10". If the client
            // has fewer segments than the pattern, get or set throws and the empty catch leaves
            // the result false.
            for(int i=0;i<slist.size();i++){
                temp = (String)slist.get(i);
                if(temp.equals("*")){
                    tlist.set(i,temp);
                }
                sIp.append(temp).append(".");
                tIp.append(tlist.get(i)).append(".");
            }
            isEqual = sIp.toString().equals(tIp.toString());
    	} catch(Exception e) {
    		
    	}
		return isEqual;
    }
    
    /**
     * 判断当前用户的IP地址是否在非法IP区域内
     * @param list
     */
    public boolean isProhibited(ArrayList list)
    {
        boolean bflag = false;
            String ip = null;
            
            // Only entries of four dot-separated parts, each 1 to 3 digits or '*', are tested;
            // other entries are skipped. The digit values are not range-checked, so "999" is
            // accepted.
            String regex = "(\\d{1,3}|\\*)\\.(\\d{1,3}|\\*)\\.(\\d{1,3}|\\*)\\.(\\d{1,3}|\\*)";
            java.util.regex.Pattern pattern = Pattern.compile(regex); 
            for(int i=0;i<list.size();i++){
            	ip = ((String)list.get(i)).trim();
            	if(ip==null||ip.equals("")) continue;
                Matcher matcher=pattern.matcher(ip);
                if(matcher.matches()){
                	// An exact text match returns at once; otherwise the wildcard comparison
                	// decides, and the first hit in list order ends the scan.
                	if(ip.equals(ip_addr)) {
                		bflag = true;
                		return bflag;
                	} else if(isTheIp_Address(ip)) {
                		bflag = true;
                		return bflag;
                	}
                }
            }                

        return bflag;
    }
}
