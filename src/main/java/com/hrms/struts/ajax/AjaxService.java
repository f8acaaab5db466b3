package com.hrms.struts.ajax;

import com.hrms.frame.codec.SafeCode;
import com.hrms.frame.utility.AdminDb;
import com.hrms.hjsj.sys.EncryptLockClient;
import com.hrms.hjsj.sys.ResourceFactory;
import com.hrms.hjsj.utils.LocalRes;
import com.hrms.struts.command.FrameCmd;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;
import com.hrms.struts.valueobject.TransInfoView;
import com.hrms.struts.valueobject.UserView;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * <p>Title:AjaxService</p>
 * <p>Description:ajax服务(/ajax/ajaxService)：装载数据集的一页、保存数据集的修改、执行功能</p>
 * Needs the session's userView. The request's parameters:
 * <ul>
 * <li>method=load: dataset (the setname a dataset/tree/codetree tag registered in the session),
 * sql (its SafeCode.encrypt text), pageIndex, pageSize, keys (optional key fields for paging),
 * parameters (optional typed list for the sql's ?, e.g. [S01]); with functionId that function
 * fills the page (the dataset's flushByTrans/funcId).</li>
 * <li>method=update: dataset, fields (the comma-terminated field names), and any number of
 * inserted, modified (new values) and deleted (old values), each one record as a comma-terminated
 * value list with "````" for a comma inside a value.</li>
 * <li>otherwise: functionId, and every other parameter a typed value (RequestCommand) that goes
 * into the function's form map under its own name.</li>
 * </ul>
 * The answer is ResponseCommand's XML; any error gives succeed="false" with its text.
 */
public class AjaxService extends HttpServlet {

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		doPost(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		request.setCharacterEncoding("UTF-8");
		String method = request.getParameter("method");
		String functionId = request.getParameter("functionId");
		ResponseCommand rescmd = new ResponseCommand(functionId);
		String xml = null;
		try {
			HttpSession session = request.getSession();
			UserView userview = (UserView) session.getAttribute("userView");
			if (userview == null)
				throw new GeneralException("error.system.SessionOutOfTime");
			if ("load".equals(method))
				xml = load(request, session, rescmd);
			else if ("update".equals(method))
				xml = update(request, session, rescmd);
			else
				xml = execute(request, rescmd);
		} catch (Exception ex) {
			ex.printStackTrace();
			GeneralException gex = GeneralExceptionHandler.Handle(ex);
			// the text, or the message key, that the exception carries
			String msg = gex.getErrorDescription();
			if (msg == null || msg.equals(""))
				msg = gex.getErrorCode();
			xml = rescmd.outResultXml(null, ResourceFactory.getProperty(msg), false);
		}
		// ResponseCommand's XML declares GB2312 and escapes what GB2312 cannot hold
		response.setContentType("text/xml; charset=GB2312");
		response.getWriter().write(xml);
	}

	/**
	 * The session entry of the dataset named by the request: its field list, and its setalias
	 * (the table it saves into) under its own name.
	 */
	private HashMap getDataset(HttpServletRequest request, HttpSession session) throws GeneralException {
		String setname = request.getParameter("dataset");
		Object hm = setname == null ? null : session.getAttribute(setname);
		if (!(hm instanceof HashMap) || ((HashMap) hm).get("fieldlist") == null)
			throw new GeneralException("", LocalRes.getProperty("error.dataset.notdefined.name") + ": " + setname, "", "");
		return (HashMap) hm;
	}

	private String load(HttpServletRequest request, HttpSession session, ResponseCommand rescmd) throws Exception {
		HashMap sethm = getDataset(request, session);
		String sql = SafeCode.decrypt(request.getParameter("sql"));
		int pageindex = Integer.parseInt(request.getParameter("pageIndex"));
		int pagesize = Integer.parseInt(request.getParameter("pageSize"));
		ArrayList paralist = (ArrayList) new RequestCommand(rescmd.getFunctionId()).getParameter(request.getParameter("parameters"));
		if (paralist == null)
			paralist = new ArrayList();
		ArrayList fieldlist = (ArrayList) sethm.get("fieldlist");
		if (rescmd.getFunctionId() != null && !rescmd.getFunctionId().equals("")) {
			TransVo transvo = new TransVo();
			transvo.setDatasetid(request.getParameter("dataset"));
			transvo.setDatasetSql(sql);
			transvo.setFieldlist(fieldlist);
			transvo.setParalist(paralist);
			transvo.setPagesize(pagesize);
			transvo.setPageindex(pageindex);
			HashMap formHM = new HashMap();
			formHM.put("transvo", transvo);
			return rescmd.outLoadDataByTrans(runFunction(request, rescmd.getFunctionId(), formHM));
		}
		rescmd.setParaslist(paralist);
		if (request.getParameter("keys") != null)
			rescmd.setKeys(request.getParameter("keys"));
		rescmd.setSelect("true".equals(sethm.get("select")));
		return rescmd.outLoadData(fieldlist, sql, pageindex, pagesize);
	}

	private String update(HttpServletRequest request, HttpSession session, ResponseCommand rescmd) throws Exception {
		HashMap sethm = getDataset(request, session);
		Connection conn = AdminDb.getConnection();
		try {
			DataSetBo bo = new DataSetBo((String) sethm.get(request.getParameter("dataset")), conn);
			bo.setFieldList((ArrayList) sethm.get("fieldlist"));
			bo.setUpdateFiels(request.getParameter("fields"));
			bo.setUserview((UserView) session.getAttribute("userView"));
			addRecords(bo.getInsertRecs(), request.getParameterValues("inserted"), true);
			addRecords(bo.getModifyRecs(), request.getParameterValues("modified"), true);
			addRecords(bo.getDeleteRecs(), request.getParameterValues("deleted"), false);
			bo.execute();
		} finally {
			conn.close();
		}
		return rescmd.outUpdataDataSucceed();
	}

	private void addRecords(ArrayList recs, String[] values, boolean bnew) {
		for (int i = 0; values != null && i < values.length; i++)
			recs.add(bnew ? new Record(values[i], null) : new Record(null, values[i]));
	}

	private String execute(HttpServletRequest request, ResponseCommand rescmd) throws GeneralException {
		if (rescmd.getFunctionId() == null || rescmd.getFunctionId().equals(""))
			throw new GeneralException("function_id is null");
		RequestCommand reqcmd = new RequestCommand(rescmd.getFunctionId());
		reqcmd.setHm(new HashMap());
		for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			if (!name.equals("functionId") && !name.equals("method"))
				reqcmd.getHm().put(name, reqcmd.getParameter(request.getParameter(name)));
		}
		HashMap hm = runFunction(request, reqcmd.getFunctionId(), reqcmd.getHm());
		return rescmd.outResultXml(hm, LocalRes.getProperty("msg.success"), true);
	}

	/**
	 * Runs the function through FrameCmd as FrameAction does (the user, the address, and the
	 * trial stage of the lock) and gives back the form map it leaves.
	 */
	private HashMap runFunction(HttpServletRequest request, String functionId, HashMap formHM) throws GeneralException {
		TransInfoView transview = new TransInfoView();
		transview.setUserView((UserView) request.getSession().getAttribute("userView"));
		transview.setRemoteAddr(request.getRemoteAddr());
		transview.setRequestId("");
		transview.setWorkFlowId(functionId);
		transview.setFormHM(formHM);
		EncryptLockClient lockclient = (EncryptLockClient) getServletContext().getAttribute("lock");
		if (lockclient != null)
			transview.setDemoflag(lockclient.getTeststage());
		FrameCmd cmd = new FrameCmd();
		cmd.setTransInfoView(transview);
		cmd.execute();
		return cmd.getTransInfoView().getFormHM();
	}
}
