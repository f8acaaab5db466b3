/*
 * Static entry points that record transaction and login events in fr_txlog and coordinate a per-id
 * lock. writeBeginLog inserts a row through CommonTxsLog, and writeEndLog or exceptionProcess then
 * complete it by sequence number; a login is closed instead by writeExitLog, which updates rows by
 * session id. The begin, end and failure writers do nothing when the write_log setting is "false".
 * isCanExecute combines checkLock and tryLock into a lock attempt with one retry, synchronized on
 * the class so only one thread in this JVM runs it at a time.
 */
package com.hrms.struts.facade.utility;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.utility.AdminDb;
import com.hrms.frame.utility.DateStyle;
import com.hrms.struts.admin.OnlineUserView;
import com.hrms.struts.constant.SystemConfig;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class WriteLog implements Serializable
{
    public WriteLog()
    {
        super();
    }

    
    /**
     * Replaced with a new TradeLogManager by getLogMgr on every exceptionProcess call; the manager
     * holds no state.
     */
    private static TradeLogManager log = null;
    
    public static void writeLoginLog(OnlineUserView userview,Connection conn) 
    {
        TxsLogView logView = new TxsLogView();
        
        // The login sequence number becomes the row key, while the session id is stored as id,
        // which is what writeExitLog later matches.
        String seqNo = userview.getLoginSeqno();
        logView.setSequenceNo(seqNo);
        logView.setName("登录-退出");
        logView.setId(userview.getSession().getId());
        logView.setDescription("登录-退出");
        logView.setTxsType("");
        logView.setCommitor(userview.getUsername());
        logView.setType("1");
        logView.setRemoteAddr(userview.getIp_addr());
        
        logView.setIsthree(userview.getThreerole());
		logView.setOrgid(userview.getOrgname());
        
        // fclient 1 marks a mobile login; any other value is logged as a regular login.
        int nfromclient=userview.getFclient();
		if(nfromclient ==1){
			logView.setEventlog("移动端登录事件");
		}else{
			logView.setEventlog("登录事件");
		}

        // Goes through writeBeginLog, so the write_log switch applies and any failure is printed
        // rather than thrown.
        writeBeginLog(logView,conn);
    }
    
    public static void writeExitLog(OnlineUserView userview) 
    {
    	Connection conn=null;
    	try{
    		// Opens its own connection and closes it in finally, unlike the other writers, which
    		// use the caller's connection.
    		conn = AdminDb.getConnection();
    		int nfromclient=userview.getFclient();
    		ArrayList list=new ArrayList();
    		list.add(DateStyle.getSystemTime());
    		list.add("成功");
    		// The exit test is against 0, so an fclient value other than 0 or 1 is labelled mobile
    		// on exit but regular on login.
    		if(nfromclient ==0){
    			list.add("登录-退出事件");
    		}else{
    			list.add("移动端登录-退出事件");
    		}
    		list.add(userview.getSession().getId());
            StringBuffer  sql = new StringBuffer();
			ContentDAO dao=new ContentDAO(conn);

			// Matches on id, the session id, not on sequence number, so every fr_txlog row with
			// that id gets the exit time and status; this path does not check write_log.
			sql.append("update fr_txlog set endexectime=?,execstatus=?, eventlog=? where id=?");
			dao.update(sql.toString(),list);
    	}catch(Exception ex){
    		ex.printStackTrace();
    		return;
    	}finally{
    		if(conn!=null){
    			try{
    				conn.close();
    			}catch(Exception ee){
    				ee.printStackTrace();
    			}
    			conn=null;
    		}
    	}
    }

    public static void writeBeginLog(TxsLogView logView,Connection conn)
    {
        try
		{
        
        	// Only the text "false", in any letter case, turns logging off; any other value lets
        	// the row be written.
        	String flag = SystemConfig.getPropertyValue("write_log");
        	if (flag.equalsIgnoreCase("false")) 
        	    return ;
			CommonTxsLog  log = new CommonTxsLog();
			// Status and begin time are set on the view for later use; insertLog takes its own
			// begin time from the clock.
			logView.setExecStatus("正在执行");
			logView.setBeginExecTime(DateStyle.getSystemTime());
			log.insertLog(logView,conn);
	    } catch (Exception ex)
		{
			ex.printStackTrace();
	    }
    }
    
    /**
     * Failures are printed and swallowed, so a failed end-of-transaction update never reaches the
     * caller.
     */
    public static void writeEndLog(TxsLogView logView,Connection conn)
    {
        try
		{
			String flag = SystemConfig.getPropertyValue("write_log");
        	if (flag.equalsIgnoreCase("false")) 
        	    return ;
        	
			logView.setExecStatus("成功");
			logView.setEndExecTime(DateStyle.getSystemTime());
			CommonTxsLog  log = new CommonTxsLog();
			log.updateLog(logView,conn);
	    } catch (Exception ex)
		{
			ex.printStackTrace();
	    }
    }
    
    /**
     * Unlike the begin and end writers, this method rethrows failures as GeneralException.
     */
    public static void exceptionProcess(TxsLogView logView,Connection conn ) throws GeneralException
    {
        try
		{
            String flag = SystemConfig.getPropertyValue("write_log");
        	if (flag.equalsIgnoreCase("false")) 
        	    return ;
            logView.setExecStatus("交易失败");
            logView.setEndExecTime(DateStyle.getSystemTime());
            
            // This call must come before log is used, because the field starts as null.
            getLogMgr();
            // TradeLogManager's update leaves eventlog unchanged and throws on a null connection
            // instead of returning.
            log.updateTradeLog(logView,conn);
            
	    } catch (Exception ex)
		{
			throw GeneralExceptionHandler.Handle(ex);
	    }
    }
    
    /**
     * All failures are swallowed, so the caller cannot tell whether the lock was taken;
     * isCanExecute uses tryLock instead, which reports the outcome.
     */
    public static void lock(String id,Connection conn){
    	try {
			CommonTxsLog cs=new CommonTxsLog();
			cs.lock(id,conn);
		} catch (GeneralException e) {
		    e.printStackTrace();
		}catch (Exception e1){
		    
		}
    }
    public static void unlock(String id,Connection conn){
    	try {
			CommonTxsLog cs=new CommonTxsLog();
			cs.unlock(id,conn);
		} catch (GeneralException e) {
		    e.printStackTrace();
		}catch(Exception e2){
		    
		}
    }
    /**
     * Any failure leaves is at "0", so an error reads as unlocked here, whereas checkLock reads an
     * error as locked.
     */
    public static boolean islock(String id,Connection conn){
       String is="0";
       try {
    	CommonTxsLog cs=new CommonTxsLog();
    	is=cs.islock(id,conn);
       }catch(GeneralException ex){
	       ex.printStackTrace();
	   }catch(Exception e){
	       e.printStackTrace();
	   }
       if(is.equals("1")){
           return true;
       }
       else{
           return false;
       }
    }
	
    private static void getLogMgr()
    {
		log = new TradeLogManager("");
    }

    private static boolean checkLock(String id,Connection conn){
        try{
            return "1".equals(new CommonTxsLog().islock(id,conn));
        }catch(Exception e){
            e.printStackTrace();
            return true;
        }
    }

    private static boolean tryLock(String id,Connection conn){
        try{
            new CommonTxsLog().lock(id,conn);
            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Trace: if no row exists, tryLock inserts one and returns true, so is becomes false and the
     * method returns true. If a row exists, it waits one second, checks again and tries once more;
     * a row that is still present or a failed insert makes it return false. The lock is not
     * released here; the caller pairs a true result with unlock.
     */
    public synchronized static boolean isCanExecute(String id,Connection conn){
        boolean is=checkLock(id,conn);
        try{
        if(!is){
            is=!tryLock(id,conn);
        }else{
            // An interrupted sleep lands in the catch with is still true, so the method returns
            // false.
            Thread.sleep(1000L);
                is=checkLock(id,conn);
                if(!is){
                    is=!tryLock(id,conn);
            }
        }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return !is;
    }
    

}
