/*
 * Runs a configured chain of business steps for one request, either directly or by posting the
 * request to a JMS queue. The two direct paths check the user's function rights, take a lock in
 * TransLock, write a begin log entry, and create each step class by reflection. Each step gets the
 * request map, the user and one database connection, then runs its execute(). The paths then write
 * an end log entry and release the lock. synJavaBeanExecute can also wrap the main chain in a
 * DBExecute transaction and runs a second outbusiHash chain after it. asynExecute only puts the
 * TransInfoView on the queue.
 */
package com.hrms.struts.facade.transaction;

import com.hrms.frame.utility.AdminDb;
import com.hrms.frame.utility.CreateSequence;
import com.hrms.frame.utility.DBExecute;
import com.hrms.struts.command.BusinessListView;
import com.hrms.struts.command.WfunctionView;
import com.hrms.struts.constant.SystemConfig;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;
import com.hrms.struts.facade.utility.TxsLogView;
import com.hrms.struts.facade.utility.WriteLog;
import com.hrms.struts.valueobject.TransInfoView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.sql.RowSet;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Category;

/**
 * 功能描述：用于处理业务的同步及异步调用及向消息队列注册消息
 */
public class BusinessProcess {
	private transient Category cat = Category.getInstance("com.hrms.struts.facade.transaction.BusinessProcess"); // log

	/**
	 * 判断此用户对功能号是否有权限的权限
	 * 
	 * @param tv
	 * @return
	 */
	private boolean isHasPermission(TransInfoView tv) {

		// The whole check is skipped, returning true, unless the func_security setting equals
		// "true" ignoring case.
		String securityflag = SystemConfig.getPropertyValue("func_security");

		if (!securityflag.equalsIgnoreCase("true"))
			return true;
		// When the request parameter map holds custommenu = "betrue", that entry is removed from
		// the shared map, whatever the permission result.
		HashMap form = (HashMap) tv.getFormHM().get("requestPamaHM");
		
		if(form!=null&&"betrue".equals(form.get("custommenu")))
		{
			form.remove("custommenu");
		}
		// priv_func_id is a comma-separated list. An empty list leaves bpriv true, so anyone may
		// run the function. A non-empty list passes if the user holds any one entry: "A01,A02"
		// passes for a user holding only A02.
		String[] fun_ids = StringUtils.split(tv.getWfView().getPriv_func_id(), ",");// 权限功能ID
		boolean bpriv = true;
		if (fun_ids.length != 0)
			bpriv = false;
		for (int i = 0; i < fun_ids.length; i++) {
			String fun_id = fun_ids[i];
			bpriv = tv.getUserView().hasTheFunction(fun_id);
			if (bpriv)
				break;
		}
		return bpriv;
	}

	/**
	 * 功能描述：同步调用业务处理的函数
	 * 
	 * @param tv
	 *            传递的参数
	 * @return
	 * @throws GeneralException
	 */
	public TransInfoView synExecute(TransInfoView tv) throws GeneralException {

		Connection fconn = null;
		PreparedStatement fpstat = null;
		ResultSet frecset = null;
		RowSet frowset = null;
		// One sequence number per call ties the begin, end and exception log entries together
		// through getLogView.
		String seqNo = CreateSequence.getUUID();
		// Records whether this call took the lock, so the finally block only removes locks it
		// added and never frees the lock of another call that is still running.
		boolean bclearlock = false;
		HashMap seqMap = tv.getWfView().getBusiHash();
		try {
			fconn = AdminDb.getConnection();
			if (!this.isHasPermission(tv)) {
				throw new GeneralException("您没有操作此功能的权限!");
			}
			// Mode "1" locks per user with the key userName_functionId (user u1, function F01
			// gives "u1_F01"). The check also refuses when the same user holds a lock on any
			// linked function id.
			if (tv.getWfView().getTrans_lock().equalsIgnoreCase("1")) { // 按用户及关联功能号加锁
				boolean lockflag = false;
				lockflag = TransLock.isLocked(tv.getWfView().getFunction_id(), tv.getUserView().getUserName(), tv.getWfView().getLink_funcid());
				if (lockflag) {
					bclearlock = false;
					throw new GeneralException("业务正在执行,请稍候...");
				}
				TransLock.addlock(new StringBuffer().append(tv.getUserView().getUserName()).append("_").append(tv.getWfView().getFunction_id()).toString(), tv.getUserView().getUserName());
				bclearlock = true;
			} else if (tv.getWfView().getTrans_lock().equalsIgnoreCase("2")) {// 按功能号加锁
				boolean lockflag = false;
				lockflag = TransLock.isLocked(tv.getWfView().getFunction_id());
				if (lockflag) {
					bclearlock = false;
					throw new GeneralException("业务正在执行,请稍候...");
				}
				TransLock.addlock(tv.getWfView().getFunction_id(), tv.getUserView().getUserName());
				bclearlock = true;
			}
			// 开始写日志文件
			if (tv.getWfView().getLog_type().equals("1")) {
				WriteLog.writeBeginLog(this.getLogView(tv, seqNo), fconn);
			}
			// Steps are fetched by the string keys "0" up to size-1, so those keys fix the run
			// order. Each class is created by reflection and needs a public no-argument
			// constructor.
			for (int i = 0; i < seqMap.size(); i++) {
				BusinessListView busiview = (BusinessListView) seqMap.get(Integer.toString(i));
				cat.debug("MainClass=" + busiview.getMainClass());
				if (!busiview.getMainClass().equals("")) {
					IBusiness trans = (IBusiness) Class.forName(busiview.getMainClass().trim()).newInstance();
					// Every step shares the same user and connection. The map a step returns
					// replaces tv's map, so later steps and the caller see its output.
					trans.setFormHM(tv.getFormHM());
					trans.setUserView(tv.getUserView());

					trans.setFrameconn(fconn);
					// fpstat, frecset and frowset are still null here, so each step receives null
					// holders.
					trans.setFstmt(fpstat);
					trans.setFrowset(frowset);
					trans.setFrecset(frecset);

					trans.execute();
					tv.setFormHM(trans.getFormHM());
				}
			}
			// 写日志文件 end
			if (tv.getWfView().getLog_type().equals("1")) {
				WriteLog.writeEndLog(this.getLogView(tv, seqNo), fconn);
			}
		} catch (GeneralException ge) {
			// 异常处理
			if (tv.getWfView().getLog_type().equals("1")) {
				WriteLog.exceptionProcess(this.getLogView(tv, seqNo), fconn);
			}
			// Only this handler checks log_type; the other two write an exception log entry in
			// every case.
			throw GeneralExceptionHandler.Handle(ge);
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
			// 异常处理
			WriteLog.exceptionProcess(this.getLogView(tv, seqNo), fconn);
			// A missing step class is reported with a message key instead of the caught exception.
			throw new GeneralException("err.classInWFMxml.notFound");
		} catch (Exception e) {
			e.printStackTrace();
			// 异常处理
			WriteLog.exceptionProcess(this.getLogView(tv, seqNo), fconn);
			throw GeneralExceptionHandler.Handle(e);
		} finally {
			// Runs on success and on every failure path, after all steps and log writes have used
			// the connection opened at the start.
			try {
				if (bclearlock) // 锁由本次调用加上
				{ // 清锁操作
					if (tv.getWfView().getTrans_lock().equalsIgnoreCase("1")) {
						TransLock.removelock(new StringBuffer().append(tv.getUserView().getUserName()).append("_").append(tv.getWfView().getFunction_id()).toString());
					} else if (tv.getWfView().getTrans_lock().equalsIgnoreCase("2")) {
						TransLock.removelock(tv.getWfView().getFunction_id());
					}
				}
				if (frowset != null)
					frowset.close();
				if (frecset != null)
					frecset.close();
				if (fpstat != null)
					fpstat.close();
				if (fconn != null) {
					fconn.close();
					cat.debug("----->connection is closed!");
				}
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
		// tv comes back with formHM replaced by the map from the last step that ran.
		return tv;
	}

	/**
	 * 功能描述：同步调用业务处理的函数,按trans_type决定是否启用事务
	 * 
	 * @param tv
	 *            传递的参数
	 * @return
	 * @throws GeneralException
	 */
	public TransInfoView synJavaBeanExecute(TransInfoView tv) throws GeneralException {

		PreparedStatement fpstat = null;
		ResultSet frecset = null;
		RowSet frowset = null;
		String seqNo = CreateSequence.getUUID();
		// DBExecute owns the connection and handles begin, commit, rollback and close, so the
		// connection is not closed directly here.
		DBExecute dbexecute = null;
		Connection conn = null;
		boolean bclearlock = false;
		try {
			dbexecute = new DBExecute();
			conn = dbexecute.getConn();
			if (!this.isHasPermission(tv)) {
				throw new GeneralException("您没有操作此功能的权限!");
			}
			// Same lock rules as synExecute, checked in the other order. The result is the same
			// because the two modes exclude each other.
			if (tv.getWfView().getTrans_lock().equalsIgnoreCase("2")) {// 按功能号加锁
				if (TransLock.isLocked(tv.getWfView().getFunction_id())) { // 已加锁
					bclearlock = false;
					throw new GeneralException("业务正在执行,请稍候...");
				}
				TransLock.addlock(tv.getWfView().getFunction_id(), tv.getUserView().getUserName());
				bclearlock = true;
			} else if (tv.getWfView().getTrans_lock().equalsIgnoreCase("1")) {// 按用户及关联功能号加锁
				boolean lockflag = false;
				lockflag = TransLock.isLocked(tv.getWfView().getFunction_id(), tv.getUserView().getUserName(), tv.getWfView().getLink_funcid());
				if (lockflag) {
					bclearlock = false;
					throw new GeneralException("业务正在执行,请稍候...");
				}
				TransLock.addlock(new StringBuffer().append(tv.getUserView().getUserName()).append("_").append(tv.getWfView().getFunction_id()).toString(), tv.getUserView().getUserName());
				bclearlock = true;
			}
			// 开始写日志文件
			if (tv.getWfView().getLog_type().equals("1")) {
				WriteLog.writeBeginLog(this.getLogView(tv, seqNo), conn);
			}
			// 事物的开始
			if (tv.getWfView().getTrans_type().equals("1")) {
				dbexecute.beginTrans();
			}
			HashMap seqMap = tv.getWfView().getBusiHash();

			for (int i = 0; i < seqMap.size(); i++) {
				BusinessListView busiview = (BusinessListView) seqMap.get(Integer.toString(i));
				cat.debug("MainClass=" + busiview.getMainClass());
				if (!busiview.getMainClass().equals("")) {
					IBusiness trans = (IBusiness) Class.forName(busiview.getMainClass().trim()).newInstance();
					trans.setFormHM(tv.getFormHM());
					trans.setUserView(tv.getUserView());

					trans.setFrameconn(conn);
					trans.setFstmt(fpstat);
					trans.setFrowset(frowset);
					trans.setFrecset(frecset);

					trans.execute();
					tv.setFormHM(trans.getFormHM());
				}
			}
			// 事物的最后操作
			if (tv.getWfView().getTrans_type().equals("1")) {
				dbexecute.commit();
			}

			// The outbusiHash steps run after the commit step, with the same key order and wiring
			// as the main chain. They start from the formHM left by the main chain.
			HashMap outseqMap = tv.getWfView().getOutbusiHash();
			for (int i = 0; i < outseqMap.size(); i++) {
				BusinessListView busiview = (BusinessListView) outseqMap.get(Integer.toString(i));
				cat.debug("MainClass=" + busiview.getMainClass());
				if (!busiview.getMainClass().equals("")) {
					IBusiness trans = (IBusiness) Class.forName(busiview.getMainClass().trim()).newInstance();
					trans.setFormHM(tv.getFormHM());
					trans.setUserView(tv.getUserView());

					trans.setFrameconn(conn);
					trans.setFstmt(fpstat);
					trans.setFrowset(frowset);
					trans.setFrecset(frecset);

					trans.execute();
					tv.setFormHM(trans.getFormHM());
				}
			}
			// 写日志文件 end
			if (tv.getWfView().getLog_type().equals("1")) {
				WriteLog.writeEndLog(this.getLogView(tv, seqNo), conn);
			}
		} catch (GeneralException ge) {
			// 异常处理
			if (dbexecute != null && tv.getWfView().getTrans_type().equals("1")) {
				dbexecute.roolback();
			}
			if (tv.getWfView().getLog_type().equals("1")) {
				WriteLog.exceptionProcess(this.getLogView(tv, seqNo), conn);
			}
			throw GeneralExceptionHandler.Handle(ge);
		} catch (ClassNotFoundException ex) {
			// 异常处理
			if (dbexecute != null && tv.getWfView().getTrans_type().equals("1")) {
				dbexecute.roolback();
			}
			if (tv.getWfView().getLog_type().equals("1")) {
				WriteLog.exceptionProcess(this.getLogView(tv, seqNo), conn);
			}
			throw new GeneralException("err.classInWFMxml.notFound");
		} catch (Exception e) {
			// 异常处理
			if (dbexecute != null && tv.getWfView().getTrans_type().equals("1")) {
				dbexecute.roolback();
			}
			if (tv.getWfView().getLog_type().equals("1")) {
				WriteLog.exceptionProcess(this.getLogView(tv, seqNo), conn);
			}
			throw GeneralExceptionHandler.Handle(e);
		} finally {
			try {
				if (bclearlock) {
					// 清锁操作
					if (tv.getWfView().getTrans_lock().equalsIgnoreCase("2")) {
						TransLock.removelock(tv.getWfView().getFunction_id());
					} else if (tv.getWfView().getTrans_lock().equalsIgnoreCase("1")) {
						TransLock.removelock(new StringBuffer().append(tv.getUserView().getUserName()).append("_").append(tv.getWfView().getFunction_id()).toString());
					}
				}
				if (frowset != null)
					frowset.close();
				if (frecset != null)
					frecset.close();
				if (fpstat != null)
					fpstat.close();
				// Closing goes through DBExecute, which opened the connection.
				if (dbexecute != null)
					dbexecute.closeDB();
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
		return tv;
	}

	/**
	 * 功能描述：将业务处理链注册到消息队列中
	 * 
	 * @param tv
	 *            传递的参数
	 * @return
	 * @throws GeneralException
	 */
	public TransInfoView asynExecute(TransInfoView tv) throws GeneralException {
		QueueConnection queueconn = null;
		QueueSession qsession = null;
		Queue queue = null;
		QueueSender qsender = null;
		Context ctx = AdminDb.getInitialContext();
		try {
			// The factory and the queue are looked up by JNDI names read from the jmsfactory and
			// queuename settings.
			String jmsfactory = SystemConfig.getProperty("jmsfactory"); // 连接池管理器JNDI名
			String queueName = SystemConfig.getProperty("queuename"); // 消息队列JNDI名

			QueueConnectionFactory queuefactory = (QueueConnectionFactory) ctx.lookup(jmsfactory);
			queueconn = queuefactory.createQueueConnection();
			// The session is non-transacted with automatic acknowledge, so send needs no commit.
			qsession = queueconn.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
			queue = (Queue) ctx.lookup(queueName);
			qsender = qsession.createSender(queue);
			ObjectMessage omsg = qsession.createObjectMessage();
			// tv becomes the ObjectMessage payload, so it and everything it references must be
			// Serializable. This method does no permission check, locking or logging.
			omsg.setObject(tv);
			qsender.send(omsg); // 将数据送入消息队列,等待异步操作
		} catch (NamingException nex) {
			throw GeneralExceptionHandler.Handle(nex);
		} catch (JMSException jmsex) {
			throw GeneralExceptionHandler.Handle(jmsex);
		} finally {
			try {
				// Errors from closing the naming context are ignored, but JMS close errors are
				// rethrown. The sender and session are closed before their connection.
				ctx.close();
			} catch (NamingException ne) {
			}
			if (queueconn != null) {
				try {
					if (qsender != null)
						qsender.close();
					if (qsession != null)
						qsession.close();
					queueconn.close();
				} catch (JMSException jex) {
					jex.printStackTrace();
					throw GeneralExceptionHandler.Handle(jex);
				}
			}
		}
		// tv is returned unchanged, since no step has run in this call.
		return tv;
	}

	/**
	 * 功能描述：将tv对象值写入txsLogView中,这个视图将作为日志文件处理之用
	 * 
	 * @param tv
	 *            传递的参数对象
	 * @param seqNo
	 *            序列号
	 * @return
	 */
	private TxsLogView getLogView(TransInfoView tv, String seqNo) {
		// Builds a new record on each call from tv's function data. The user-based fields stay
		// unset when userView is null.
		WfunctionView wf = tv.getWfView();
		TxsLogView logView = new TxsLogView();
		logView.setSequenceNo(seqNo);
		logView.setName(wf.getTrans_name());
		logView.setId(wf.getFunction_id());
		logView.setDescription(wf.getTrans_desc());
		logView.setTxsType(wf.getTrans_type());
		if (tv.getUserView() != null) {
			logView.setCommitor(tv.getUserView().getUserFullName());
		}
		logView.setType(wf.getRun_type());
		logView.setRemoteAddr(tv.getRemoteAddr());
		if (tv.getUserView() != null) {
			logView.setIsthree(tv.getUserView().getThreeUserRole());
			logView.setOrgid(tv.getUserView().getUserOrgId());
		}
		// Optional event text travels in formHM under "@eventlog". A missing key gives null.
		String eventlog = (String) tv.getFormHM().get("@eventlog");
		logView.setEventlog(eventlog);
		return logView;
	}
}
