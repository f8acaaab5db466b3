/*
 * Contract for opening a database wallet on a given connection, by password or by a list of keys,
 * and closing it again.
 */
package com.hrms.frame.dao.tool;

import java.sql.Connection;
import java.util.List;

public interface DbSecurity {
    //使用密码打开钱包
    boolean openWallet(Connection conn, String password);

    //使用密钥打开钱包
    boolean openWallet(Connection conn, List keys);

    //关闭钱包
    void closeWallet(Connection conn);
}
