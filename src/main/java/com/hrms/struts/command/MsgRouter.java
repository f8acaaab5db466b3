/*
 * Routes one request transaction to the business code configured for it. A caller sets the request
 * view with setReqTransInfoView and then calls execute. execute resolves a function id, refuses
 * ids blocked for the view's demo stage and looks up the function view in the workflow mapping. It
 * then runs the transaction either in this process or through a remote command bean. The returned
 * view replaces the request view, so getReqTransInfoView gives the input before execute and the
 * output after it.
 */
package com.hrms.struts.command;

import com.hrms.hjsj.sys.ResourceFactory;
import com.hrms.struts.ejb.core.Command;
import com.hrms.struts.ejb.core.CommandHome;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;
import com.hrms.struts.facade.transaction.BusinessProcess;
import com.hrms.struts.valueobject.TransInfoView;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;

import javax.ejb.CreateException;

import org.apache.log4j.Category;

public class MsgRouter implements Serializable
{
	public MsgRouter() {
	}

	private String requestID;
	/**
	 * Held only through its accessors; execute writes the resolved id to the request view, not to
	 * this field.
	 */
	private String workflowID;
	public static final String ERROR_MESSAGE = "errors";
	/**
	 * Function ids refused when the demo flag is 1 or 2; only the keys are tested, so each value
	 * just repeats its key.
	 */
	private static final HashMap funmap_1 = new HashMap();
	/**
	 * Function ids refused only when the demo flag is 2, on top of those in funmap_1.
	 */
	private static final HashMap funmap_2 = new HashMap();
    private static Category cat = Category.getInstance("com.hrms.struts.command.MsgRouter");
    private TransInfoView reqTransInfoView;
    /**
     * Both mappings are static and are loaded once in the static block, so execute normally reads
     * them without reloading.
     */
    private static MRMapping rsMap = null;
    private static WFMapping wfMap = null;
    
    /**
     * Runs when the class is loaded, so both mapping files are read and the block lists filled
     * before any instance routes a request.
     */
    static 
    {
    	rsMap = new MRMapping();
		rsMap.init();
		cat.debug("msgRouter:start to init MRMapping.xml!");
		
		wfMap = new WFMapping();
		wfMap.init();
		cat.debug("msgRouter:start to init WFMapping.xml!");
    	
    	init();
    	
    }
    
    /**
     * Putting an id again, as happens with 0550000005 and 0550000009 under two headings, leaves a
     * single entry, so the repeats change nothing.
     */
    private static void init() {

    	funmap_1.put("07020100077","07020100077");
    	funmap_1.put("07020100005","07020100005");
    	funmap_1.put("07020100015","07020100015");
    	funmap_1.put("07020100016","07020100016");
    	
    	funmap_1.put("15301110046","15301110046");
        funmap_1.put("15221000004","15221000004");
    	funmap_1.put("15211001111","15211001111");
        funmap_1.put("07020100078","07020100078");
    	funmap_1.put("0570010119","0570010119");
    	//员工接入
    	funmap_1.put("03030000025","03030000025");
    	funmap_1.put("1010020207","1010020207");
    	//员工接出
    	funmap_1.put("03040000013","03040000013");
    	//个人福利
    	funmap_1.put("3020071008","3020071008");
    	//家庭成员
    	funmap_1.put("3020091007","3020091007");
    	//职称资料
    	funmap_1.put("3020091008","3020091008");
    	//保险
    	funmap_1.put("3020080006","3020080006");
    	//简历描述
    	funmap_1.put("3020010120","3020010120");
    	//工作经历描述	
    	funmap_1.put("3020020009","3020020009");
    	//主要奖励
    	funmap_1.put("3020010124","3020010124");
    	    	
    	//离退休员工接入
    	funmap_1.put("0521010011","0521010011");
    	//在岗员工接入
    	funmap_1.put("3000001107","3000001107");
    	//在岗员工接出申请
    	funmap_1.put("0521010019","0521010019");
    	//离退休员工接出申请
    	funmap_1.put("0521010010","0521010010");
    	
    	//个人信息变动申报
    	funmap_1.put("0550000005","0550000005");
    	//基本信息变动申报
    	funmap_1.put("0550000009","0550000009");
    	
    	//网络版考勤
    	
    	funmap_1.put("MB00002008","MB00002008");
    	funmap_1.put("MB000020014","MB000020014");
    	funmap_1.put("MB00002025","MB00002025");
    	funmap_1.put("MB00002029","MB00002029");
    	funmap_1.put("MB00005009","MB00005009");
    	funmap_1.put("MB00006010","MB00006010");
    	funmap_1.put("MB00002026","MB00002026");
    	
    	//薪资业务
    	
    	funmap_1.put("GZ00000220","GZ00000220");
    	funmap_1.put("GZ00000042","GZ00000042");
    	funmap_1.put("GZ00000049","GZ00000049");
    	funmap_1.put("GZ00000072","GZ00000072");
    	funmap_1.put("GZ00000508","GZ00000508");
    	funmap_1.put("GZ00000509","GZ00000509");
    	
    	funmap_1.put("2020040023","2020040023");
    	//中心机房申请
    	funmap_1.put("07020100026","07020100026");
    	
    	//社保
    	funmap_1.put("0550000005","0550000005");
    	funmap_1.put("0550000009","0550000009");
    	
    	funmap_2.put("0202001001","0202001001");
    	funmap_2.put("0202001011","0202001011");
    	funmap_2.put("0202001004","0202001004");
    	funmap_2.put("0202002001","0202002001");
    	funmap_2.put("05301010000","05301010000");
    	funmap_2.put("05301010000","05301010000");
    	funmap_2.put("11080204004","11080204004");
    	funmap_2.put("0620000000","0620000000");
    	funmap_2.put("11080204001","11080204001");
    	funmap_2.put("02040001001","02040001001");
    	funmap_2.put("11080204004","11080204004");
    	funmap_2.put("0202001005","0202001005");
    	funmap_2.put("0202001004","0202001004");
    	funmap_2.put("3020110075","3020110075");
    	funmap_2.put("3020110074","3020110074");
    	funmap_2.put("2020020211","2020020211");
    	funmap_2.put("3020110074","3020110074");

    }
    
    // 第一测试funmap_1，第二测试版 funmap_2，生成版 空
    private void verify(String funcid,TransInfoView infoview) throws GeneralException
    {

        // Example: with demoflag 1, GZ00000042 (in funmap_1) is refused with the first-stage
        // message, while 0202001001 (only in funmap_2) passes; with demoflag 2 both are refused.
        // Any flag other than 0, 1 and 2 falls through and passes.
        int demoflag=infoview.getDemoflag();
    	if(demoflag==0)
        {
    		//demoflag==0 为生成版本，不做任何控制
            return; 
        }
        else if((demoflag==1) && funmap_1.containsKey(funcid)) 
        {
        	throw new GeneralException(ResourceFactory.getProperty("label.test.first.stage"));
        }
        else if((demoflag==2) && (funmap_1.containsKey(funcid)||funmap_2.containsKey(funcid)))
        {
        	throw new GeneralException(ResourceFactory.getProperty("label.test.second.stage"));
        }
        return;    	    	
    }
    
	/**
	 * MsgRouter 方式取得 workFlowID
	 */
	public void execute() throws GeneralException 
	{
		// setReqTransInfoView must have been called first, because every step below reads the
		// request view.
		cat.debug("---- from MsgRouter: request-Id = "+this.getReqTransInfoView().getRequestId());
		
		//首先取得请求的 functionId		
		String functionId=null;
		// A non-empty workflow id on the view takes precedence, so the request mapping is
		// consulted only when the caller has not named the function directly.
		if(this.getReqTransInfoView().getWorkFlowId()!=null&&!this.getReqTransInfoView().getWorkFlowId().equals(""))
			functionId = this.getReqTransInfoView().getWorkFlowId();
		else
		    functionId = getFunctionId(this.getReqTransInfoView().getRequestId());
		
		// Checked before the mapping lookup, so a blocked id is refused even if it has no workflow
		// entry; a null id passes here because neither map holds a null key.
		verify(functionId,this.getReqTransInfoView());
		cat.debug("---- from MsgRouter: function-Id = "+functionId);
		
		//通过 functionId 取得对应的 functionView对象，并在 InfoView中设置该对象：wfView
		WfunctionView wfView=getFunctionView(functionId);
		// Null here means the id was null or blank; an unknown id raises an exception inside
		// getFunctionView instead.
		if(wfView==null)
			throw new GeneralException("err.msgRouter.(MRMapping.xml)readXmlError");
	    cat.debug("wfView="+wfView.getFunction_id());
		// The business code receives the resolved function view and id through the request view,
		// so both are set before either runner below is called.
		this.reqTransInfoView.setWfView(wfView);
		this.reqTransInfoView.setWorkFlowId(functionId);
		// 如果虚拟执行，则在当前工程内
	    cat.debug("trans_runner="+wfView.getTrans_runner());
	    cat.debug("ip_address="+reqTransInfoView.getRemoteAddr());
		// The value "0" selects the in-process path; WFMappingXml forces "0" when the server is
		// tomcat.
		if(wfView.getTrans_runner().equals("0"))
		{
			try
			{
				BusinessProcess bprocess=new BusinessProcess();
				TransInfoView tv=bprocess.synJavaBeanExecute(reqTransInfoView);
				this.setReqTransInfoView(tv);
			}
			catch (Exception ee)
			{
				ee.printStackTrace();
				// Any failure is printed and then converted by GeneralExceptionHandler, and the
				// converted exception is what the caller receives.
				throw GeneralExceptionHandler.Handle(ee);
			}
		}
		else
		{
			EJBHomeFactory ejbfactory = EJBHomeFactory.getFactory() ;
			Object rmihome = ejbfactory.getRemoteObject("CommandBean",CommandHome.class,Command.class);
			// A failed look-up has been printed by the factory, which then gives null.
			if(rmihome==null)
				throw new GeneralException("err.msgRouter.(CommandBean)lookupError");
			try
			{
				// A new bean instance is created for each call; create and remote failures are
				// printed and converted the same way as on the local path.
				Command rmiobject=( (CommandHome)rmihome).create();
				TransInfoView tv=rmiobject.execute(reqTransInfoView);	
				this.setReqTransInfoView(tv);
			} catch (CreateException ce) {
				ce.printStackTrace() ;
				throw GeneralExceptionHandler.Handle(ce) ;
			} catch (RemoteException re) {
				re.printStackTrace() ;
				throw GeneralExceptionHandler.Handle(re) ;
			}
		}
	}
	
	/**
	 * Returns null for a null or blank id after logging it. Otherwise any exception raised by the
	 * lookup is replaced by a GeneralException with the WFMapping read-error key; WFMapping itself
	 * throws for an id it does not hold.
	 */
	private WfunctionView getFunctionView(String functionId) throws GeneralException
	{
	    WfunctionView wfView = null;
		
		try
		{
		    if(functionId !=null && !functionId.trim().equals(""))
		    {
		    	// Rebuilds and reloads the shared workflow mapping only if the static one is
		    	// missing.
		    	if(wfMap==null)
		    	{
		    		wfMap = new WFMapping();
		    		wfMap.init();
		    		cat.debug("msgRouter:start to init WFMapping.xml!");
		    	}
		        wfView = wfMap.getFunctionView(functionId);
		    }
		    else
		    {
		        cat.debug("msgRouter: get business-class error!");						
		    }
		}
		catch (Exception e){
			e.printStackTrace();
			throw new GeneralException("err.msgRouter.(WFMapping.xml)readXmlError");
		}	

        return wfView;
	}
	
	/**
	 * Reads the request id from the request view, records it in requestID and maps it through the
	 * request mapping. A blank id is logged and gives null, which verify lets through;
	 * getFunctionView then returns null for it, so execute ends with the MRMapping read-error.
	 */
	private String getFunctionId(String requestId) throws GeneralException
	{
	    String functionId=null;
		try
		{
            this.requestID = this.getReqTransInfoView().getRequestId();
            if(this.requestID != null
                    && !this.requestID.trim().equals(""))
		    {
			    // Re-creates the shared request mapping only if the static one is missing.
			    if(rsMap==null)
				    {
				    rsMap = MRMapping.getInstance();
					rsMap.init();
				    }
			    cat.debug("requestID="+this.requestID);
				functionId = rsMap.getStrFunctionId(this.requestID);
		    }
		    else
		    {
		        cat.debug("msgRouter: get requestID error!");						
		    }
		}
		catch (Exception e){
			// Any exception from loading or lookup becomes a GeneralException with the MRMapping
			// read-error key.
			e.printStackTrace();
			throw new GeneralException("err.msgRouter.(MRMapping.xml)readXmlError");
		}	

        return functionId;
	}

	/**
	 *@return Returns the reqTransInfoView.
	 */
	public TransInfoView getReqTransInfoView()
	{
		return this.reqTransInfoView;
	}
	/**
	 * @return Returns the requestID.
	 */
	public String getRequestID()
	{
		return requestID;
	}
	/**
	 * @return Returns the workflowID.
	 */
	public String getWorkflowID()
	{
		return workflowID;
	}
	/**
	 * @param reqTransInfoView The reqTransInfoView to set.
	 */
	public void setReqTransInfoView(TransInfoView reqTransInfoView)
	{
		this.reqTransInfoView = reqTransInfoView;
	}
	/**
	 * @param requestID The requestID to set.
	 */
	public void setRequestID(String requestID)
	{
		this.requestID = requestID;
	}
	/**
	 * @param workflowID The workflowID to set.
	 */
	public void setWorkflowID(String workflowID)
	{
		this.workflowID = workflowID;
	}
	
}
