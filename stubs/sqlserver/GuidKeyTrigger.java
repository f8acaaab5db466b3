/*
 * Stand-in, for the H2 database that stands in for SQL Server here, of the insert triggers
 * TR_EMP_CHANGE_<pre>A01 and TR_ORG_CHANGE_ORGANIZATION that start-up creates in T-SQL, which
 * H2 cannot run: like them it gives each new row a GUIDKEY. hrms.sql creates the triggers.
 */
package sqlserver;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import org.h2.api.Trigger;

public class GuidKeyTrigger implements Trigger
{
	private int guidkey;

	public void init(Connection conn, String schema, String trigger, String table, boolean before, int type) throws SQLException
	{
		ResultSet rs = conn.getMetaData().getColumns(null, schema, table, null);
		for (int i = 0; rs.next(); i++)
			if (rs.getString("COLUMN_NAME").equalsIgnoreCase("guidkey"))
				guidkey = i;
		rs.close();
	}

	public void fire(Connection conn, Object[] oldRow, Object[] newRow)
	{
		if (newRow[guidkey] == null)
			newRow[guidkey] = UUID.randomUUID().toString().toUpperCase();
	}
}
