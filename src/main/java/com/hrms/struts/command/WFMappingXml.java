/*
 * Converts the root element of a workflow mapping document into a map from function id to
 * WfunctionView. Each wfi-mapping child becomes one view keyed by its funcid attribute. Its
 * wf-sequence child supplies the business class entries, and its other named children set the
 * view's text fields.
 */
package com.hrms.struts.command;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Category;
import org.jdom.Element;

public class WFMappingXml  extends BaseMappingXml{
	
	public WFMappingXml() {
		super();
	}

    private static final String WF_MAPPINGS = "wf-mappings";
    private static final String WFI_MAPPING = "wfi-mapping";
    private static final String FUNCID = "funcid";
    private static final String TRANSACTIONNAME = "transaction-name"; 
    private static final String TRANSACTIONDESC = "transaction-desc"; 
    private static final String TRANSACTIONTYPE = "transaction-type"; 
    
    private static final String LOCK_ATTRIBUTE = "lock-attribute";
    private static final String LOCK_LINK_FUNCID = "lock-link-funcid";
    private static final String RUN_ATTRIBUTE = "run-attribute";
    private static final String WF_SEQUENCE = "wf-sequence";
    private static final String WFI_CLASS = "wfi-class";
    private static final String MAINCLASS = "mainClass";
    private static final String TRANSACTIONRUNNER = "transaction_runner"; 
    
    private transient Category cat = Category.getInstance("com.hrms.struts.command.WFMappingXml");

    protected HashMap getElements(Element root){
    	HashMap wfHash = new HashMap();
        List list = root.getChildren(WFI_MAPPING);
        for (int i = 0; i < list.size(); i++) {
            Element node = (Element) list.get(i);
            String strFunctionId = node.getAttributeValue(FUNCID);
            this.cat.debug("----------"+strFunctionId);            
            // Only the first wfi-mapping for a funcid in this document is kept; later duplicates
            // are skipped entirely.
            if (!wfHash.containsKey(strFunctionId)) {
            	WfunctionView wfView = new WfunctionView();
            	wfView.setFunction_id(strFunctionId);
            	List childlist = node.getChildren();
                this.cat.debug("WFI_CLASS SIZE===>"+childlist.size());  
            	// Children with unrecognised names are ignored, so a view keeps the WfunctionView
            	// defaults for any field its mapping omits.
            	for(int j=0;j<childlist.size();j++){
            		Element childnode = (Element) childlist.get(j);
            		String name = childnode.getName();
            		this.cat.debug("name="+name);  
            		if(name.equals(WF_SEQUENCE)) {
            			List childlists = childnode.getChildren(WFI_CLASS);
            			// wfi-class entries are keyed by their position as a string, "0", "1" and
            			// so on, so the keys follow document order. A second wf-sequence in the
            			// same mapping would overwrite the keys from "0" up.
            			for(int k=0;k<childlists.size();k++){
            				Element childnode0 = (Element) childlists.get(k);
                			BusinessListView busiView = new BusinessListView();
                			busiView.setMainClass(childnode0.getAttributeValue(MAINCLASS));
                        	this.cat.debug("MainClass="+childnode0.getAttributeValue(MAINCLASS));  
                			wfView.getBusiHash().put(String.valueOf(k),busiView);
                		}
            			//支持warning信息
            			
            			childlists = childnode.getChildren("wfo-class");
            			// wfo-class entries go to the separate output map, also keyed from "0", so
            			// an input and an output entry can share a key without clashing.
            			for(int k=0;k<childlists.size();k++){
            				Element childnode0 = (Element) childlists.get(k);
                			BusinessListView busiView = new BusinessListView();
                			busiView.setMainClass(childnode0.getAttributeValue(MAINCLASS));
                        	this.cat.debug("MainClass="+childnode0.getAttributeValue(MAINCLASS));  
                        	wfView.getOutbusiHash().put(String.valueOf(k),busiView);
                		}
            		}
            		else if(name.equals(TRANSACTIONNAME))
            			wfView.setTrans_name(childnode.getText());            		
            		else if(name.equals(TRANSACTIONDESC))
            			wfView.setTrans_desc(childnode.getText());
            		else if(name.equals(LOCK_ATTRIBUTE))
            			wfView.setTrans_lock(childnode.getText());
            		else if(name.equals(RUN_ATTRIBUTE))
            			wfView.setRun_type(childnode.getText());
            		else if(name.equals(TRANSACTIONTYPE))
            			wfView.setTrans_type(childnode.getText());
            		else if(name.equals("log-attribute"))
            			wfView.setLog_type(childnode.getText());
            		else if(name.equals("transaction_runner")) {
            			// When the inherited server value is tomcat, ignoring case, the runner is
            			// forced to "0", so MsgRouter takes the in-process path whatever the file
            			// says; otherwise the element's text is used.
            			if (server.equalsIgnoreCase("tomcat"))
            				wfView.setTrans_runner("0");
            			else
            				wfView.setTrans_runner(childnode.getText());
            		} else if(name.equals(LOCK_LINK_FUNCID))
            			wfView.setLink_funcid(childnode.getText());
            		else if(name.equals("priv-funcid"))
            			wfView.setPriv_func_id(childnode.getText());
            	}
            	this.cat.debug("wfView="+wfView.toString());  
            	wfHash.put(strFunctionId,wfView);
            }         
        }
        return wfHash;

    }



}
