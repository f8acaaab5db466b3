/*
 * Hands out Command remote objects: it looks up the Command home through the shared HomeFactory,
 * using the home name and XML path from SystemConfig, and creates a new bean on each call.
 */
package com.hrms.struts.facade;

import com.hrms.struts.constant.SystemConfig;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;

/**
 * EJB 的Facade类。指向相关EJB
 * EJBs
 * 
 *  
 */
public class EJBFactory {

	private static EJBFactory singleton = null;

	private HomeFactory home = null;

	/**
	 * 返回单态的EJB对象实例
	 * 
	 * @return EJBFactory 实例对象
	 */
	public static EJBFactory getSingleton() {
		if (singleton == null) {
			singleton = new EJBFactory();
		}
		return singleton;
	}

	/**
	 * Constructor EJBFactory
	 */
	public EJBFactory() {
		home = HomeFactory.getSingleton();
	}

	/**
	 * 取得EJB Command对象。简单工厂模式。
	 * 
	 * @return Command对象
	 * @throws GeneralException
	 */
	public Command getCommand() throws GeneralException {
		try {
			Command command;
			CommandHome currentHome = (CommandHome) this.home.lookupHome(
					SystemConfig.getCommandHome(), SystemConfig.getXmlPath());
			command = currentHome.create();
			return command;

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure is printed and rethrown as the handler's GeneralException; this includes
			// a null home from lookupHome, which makes create throw.
			throw GeneralExceptionHandler.Handle(e);
		}
	}


}
