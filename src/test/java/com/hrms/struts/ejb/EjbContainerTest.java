package com.hrms.struts.ejb;

import static org.junit.Assert.*;

import com.hrms.DbTestSupport;
import com.hrms.WebTestSupport;
import com.hrms.frame.utility.IDGenerator;
import com.hrms.struts.command.MsgRouter;
import com.hrms.struts.command.WFMapping;
import com.hrms.struts.command.WFMappingXml;
import com.hrms.struts.command.WfunctionView;
import com.hrms.struts.ejb.core.CommandBean;
import com.hrms.struts.ejb.msgbean.MessageCommandBean;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.facade.Command;
import com.hrms.struts.facade.EJBFactory;
import com.hrms.struts.valueobject.TransInfoView;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashMap;

import org.jdom.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The beans in the replacement EJB container, reached the way the code reaches them: MsgRouter for
 * a function whose transaction_runner is 1 (CommandBean, and MessageCommandBean through the queue
 * when its run-attribute is 1), IDGenerator blocal 0 and 1 (IDFactoryBean), EJBFactory (Command).
 * The container starts in this JVM at the first look-up.
 */
public class EjbContainerTest
{
	/** The functions of EjbTest_WFMapping.xml, added to the table MsgRouter reads. */
	private static HashMap functions;

	@BeforeClass
	public static void startUp() throws Exception
	{
		// The application, started as Jetty starts it: its start-up adds the id_factory columns
		// curr_year and loop_mode, and its servlet context holds the mappings MsgRouter loads.
		WebTestSupport.start();
		new MsgRouter();
		Connection conn = DbTestSupport.open();
		conn.createStatement().execute("create table if not exists ejbtest_press (pressid varchar(40), bean varchar(200))");
		conn.close();
		functions = new WFMappingXml() {
			protected Element loadDocument(InputStream in) {
				Element root = super.loadDocument(in);
				server = "jetty"; // as read where the setting webserver is not tomcat
				return root;
			}
		}.loadMappings(EjbContainerTest.class.getResourceAsStream("EjbTest_WFMapping.xml"));
		new WFMapping() {
			{
				wfHasp.putAll(functions);
			}
		};
	}

	@AfterClass
	public static void tearDown() throws Exception
	{
		Connection conn = DbTestSupport.open();
		conn.createStatement().execute("drop table ejbtest_press");
		conn.createStatement().execute("delete from id_factory where sequence_name='TYSEQ'");
		conn.close();
		new WFMapping() {
			{
				wfHasp.keySet().removeAll(functions.keySet());
			}
		};
	}

	private static TransInfoView press(String functionId, String name, String pressid) throws Exception
	{
		TransInfoView tv = new TransInfoView();
		tv.setWorkFlowId(functionId);
		tv.getFormHM().put("name", name);
		tv.getFormHM().put("pressid", pressid);
		MsgRouter router = new MsgRouter();
		router.setReqTransInfoView(tv);
		router.execute();
		return router.getReqTransInfoView();
	}

	private static String pressedIn(String pressid) throws Exception
	{
		Connection conn = DbTestSupport.open();
		try {
			PreparedStatement ps = conn.prepareStatement("select bean from ejbtest_press where pressid=?");
			ps.setString(1, pressid);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			conn.close();
		}
	}

	@Test
	public void remotePressRunsTheBusinessClassInCommandBeanAndReturnsItsResult() throws Exception
	{
		TransInfoView tv = press("EJBT000001", "ejb", "remote");
		assertEquals("hello ejb", tv.getFormHM().get("result"));
		assertEquals(CommandBean.class.getName(), tv.getFormHM().get("bean"));
		assertEquals(CommandBean.class.getName(), pressedIn("remote"));
	}

	@Test
	public void businessErrorInCommandBeanReachesTheCaller() throws Exception
	{
		try {
			press("EJBT000001", "", "refused");
			fail();
		} catch (GeneralException e) {
			assertEquals("Please enter a name.", e.getErrorDescription());
		}
		assertNull(pressedIn("refused"));
	}

	@Test
	public void asynchronousPressQueuesTheRequestForMessageCommandBean() throws Exception
	{
		TransInfoView tv = press("EJBT000002", "ejb", "queued");
		assertNull(tv.getFormHM().get("result"));
		String bean = null;
		for (int i = 0; i < 100 && bean == null; i++) {
			Thread.sleep(100);
			bean = pressedIn("queued");
		}
		assertEquals(MessageCommandBean.class.getName(), bean);
	}

	@Test
	public void idGeneratorTakesIdsFromTheLocalAndTheRemoteIdFactory() throws Exception
	{
		Connection conn = DbTestSupport.open();
		try {
			conn.createStatement().execute("insert into id_factory (sequence_name,prefix,suffix,id_length,currentid,increment_o,maxvalue,loop_mode)"
					+ " values ('TYSEQ','T','',4,0,1,9999,0)");
			assertEquals("T0001", new IDGenerator(0, conn).getId("TYSEQ"));
			assertEquals("T0002", new IDGenerator(1, conn).getId("TYSEQ"));
			// The caller's connection reaches the remote bean: the ids are reserved on it.
			assertEquals(Arrays.asList(new String[] { "T0004", "T0003" }), new IDGenerator(1, conn).getId("TYSEQ", 2));
		} finally {
			conn.close();
		}
	}

	@Test
	public void ejbFactoryCommandRunsTheViewItIsGiven() throws Exception
	{
		Command command = EJBFactory.getSingleton().getCommand();
		assertNotNull(command);
		TransInfoView tv = new TransInfoView();
		tv.setWfView((WfunctionView) functions.get("EJBT000001"));
		tv.getFormHM().put("name", "facade");
		tv.getFormHM().put("pressid", "facade");
		assertEquals("hello facade", command.execute(tv).getFormHM().get("result"));
	}
}
