/*
 * Stand-in, for the H2 database that stands in for SQL Server here, of the stored procedure
 * HrpGetMaxNO that IdMgr calls when the setting idgenerator is 1. hrms.sql binds it as an alias.
 * H2 hands back an out parameter as the result's column of the same position, so the answer is
 * the fifth column. Type 0: the next count ids of the id_factory sequence, made as the in-process
 * setting makes them, joined by commas. Other types: max(field)+1 of the table, reserved by
 * inserting a row that holds only that key.
 */
package sqlserver;

import com.hrms.frame.utility.IdMgr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.apache.commons.lang.StringUtils;
import org.h2.tools.SimpleResultSet;

public class HrpGetMaxNO
{
	public static ResultSet call(Connection conn, String name, String field, int type, int count, String id) throws SQLException
	{
		SimpleResultSet result = new SimpleResultSet();
		for (int i = 1; i <= 5; i++)
			result.addColumn("p" + i, Types.VARCHAR, 255, 0);
		// H2 calls it once with no values to learn the columns
		if (conn.getMetaData().getURL().startsWith("jdbc:columnlist:"))
			return result;
		if (type == 0)
		{
			try
			{
				id = StringUtils.join(IdMgr.getInstance().getId(name, "", count, conn), ",");
			}
			catch (Exception e)
			{
				throw new SQLException(e.getMessage(), e);
			}
		}
		else
		{
			Statement st = conn.createStatement();
			ResultSet max = st.executeQuery("select max(" + field + ") from " + name);
			max.next();
			id = String.valueOf(max.getInt(1) + 1);
			st.close();
			PreparedStatement insert = conn.prepareStatement("insert into " + name + " (" + field + ") values (?)");
			insert.setString(1, id);
			insert.executeUpdate();
			insert.close();
		}
		result.addRow(new Object[] { name, field, String.valueOf(type), String.valueOf(count), id });
		return result;
	}
}
