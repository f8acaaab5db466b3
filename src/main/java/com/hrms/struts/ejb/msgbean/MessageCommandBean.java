/*
 * Message-driven bean that takes JMS object messages holding a TransInfoView and runs each one
 * through BusinessProcess.synExecute. Failures are printed and passed to GeneralExceptionHandler,
 * whose result is discarded, so no Exception escapes onMessage.
 */
package com.hrms.struts.ejb.msgbean;

import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;
import com.hrms.struts.facade.transaction.BusinessProcess;
import com.hrms.struts.valueobject.TransInfoView;

import javax.ejb.CreateException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import org.apache.log4j.Category;

public class MessageCommandBean implements MessageDrivenBean, MessageListener {

    MessageDrivenContext messageDrivenContext;

    public void ejbCreate() throws CreateException{
    }

    private transient Category cat=Category.getInstance("com.hrms.struts.ejb.msgbean.MessageCommandBean");
    
    public void ejbRemove() {
    }

    public void onMessage(Message msg) {
		
		cat.debug("------>begin to accept the message.");
	
        // Messages that are not ObjectMessage are skipped after the first debug line.
        if (msg instanceof ObjectMessage) {			
			
			cat.debug("------>have accepted the objectmessage!");
			
	    	ObjectMessage omsg = (ObjectMessage)msg;
			try {
				BusinessProcess bprocess = new BusinessProcess();
				// A payload that is not a TransInfoView fails the cast and is caught by the
				// generic Exception branch; the returned view is not used.
				bprocess.synExecute( (TransInfoView)omsg.getObject() );
	    	} catch(JMSException jex) {
			  	jex.printStackTrace();
			  	GeneralExceptionHandler.Handle(jex);
			} catch(GeneralException ge) {
				ge.printStackTrace();
			  	GeneralExceptionHandler.Handle(ge);
			} catch(Exception xx) {
				xx.printStackTrace();
			  	GeneralExceptionHandler.Handle(xx);
			}
		}
    }
    public void setMessageDrivenContext(MessageDrivenContext messageDrivenContext) {
    	this.messageDrivenContext = messageDrivenContext;
    }
}
