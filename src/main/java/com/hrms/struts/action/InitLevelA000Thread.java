/*
 * Fills in levelA0000 ordering numbers for organization rows that lack one, running as a thread
 * with its own connection. It does nothing when fewer than 20% of rows are empty. Otherwise it
 * numbers the empty rows within each parent and sends the updates as JDBC batches.
 */
package com.hrms.struts.action;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.utility.AdminDb;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.sql.RowSet;

public class InitLevelA000Thread extends Thread {
	

	public void run() {
		Connection conn =null;
		RowSet rset=null;
		PreparedStatement sta=null;
		try
		{
			conn=AdminDb.getConnection();
			StringBuffer sql=new StringBuffer();
			sql.append("select count(case when(levelA0000 is null) then 1 end) emptyCount,COUNT(2) totalCount  from organization");
			ContentDAO dao=new ContentDAO(conn);
			rset=dao.search(sql.toString());
			rset.next();
			float emptyCount=rset.getInt("emptyCount");
			// The counts are held as float so that the ratio is not integer division. For example,
			// 3 empty rows out of 10 give 0.3, so the update runs. With no rows, 0/0 is NaN, the
			// test is false, and the second query finds nothing.
			float totalCount=rset.getInt("totalCount");
			/**机构记录20﹪为空时，才执行*/
			if(emptyCount/totalCount<0.2)
			{
				return;
			}
			sql.setLength(0);
			sql.append("select parentid,codeitemid from organization where levelA0000 is null order by parentid,a0000");
			rset.close();
			rset=dao.search(sql.toString());
			int orgOrder=1;
			int rootOrder=1;
			String codeitemid=null;
			String parentid=null;
			String preParent=null;
			int batchTotal=0;
			sta=conn.prepareStatement("update organization set levelA0000=? where codeitemid=?");
			while(rset.next())
			{
				codeitemid=rset.getString("codeitemid");
				parentid=rset.getString("parentid");
				if(parentid==null)
					continue;
				// Rows arrive sorted by parentid, so the child counter restarts at 1 whenever the
				// parent changes. Rows without a parent are skipped.
				if(!parentid.equals(preParent))
				{
					preParent=parentid;
					orgOrder=1;
				}
				
				// A row that is its own parent is a root. It takes the next rootOrder, a counter
				// shared by all roots, and does not advance orgOrder. For example, rows (P,P),
				// (P,A), (P,B) give P 1, A 1 and B 2.
				if(parentid.equals(codeitemid))
				{
					sta.setInt(1,rootOrder);
					sta.setString(2,codeitemid);
					sta.addBatch();
					rootOrder++;
					batchTotal++;
					continue;
				}	
				sta.setInt(1,orgOrder);
				sta.setString(2,codeitemid);
				sta.addBatch();
				orgOrder++;
				batchTotal++;
				// The batch is flushed every 10000 rows, a check made only after child rows. The
				// remainder is sent after the loop.
				if(batchTotal>=10000)
				{
					sta.executeBatch();
					batchTotal=0;
				}
			}
			if(batchTotal>0)
			{
				sta.executeBatch();
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(rset!=null)
			{
				try {
					rset.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if(sta!=null)
			{
				try {
					sta.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if(conn!=null)
			{
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
}
