package com.hrms.struts.hessian;

import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.valueobject.TransInfoView;

import java.util.HashMap;

/**
 * <p>Title:HessianBasicAPI</p>
 * <p>Description:远程服务API</p>
 */

public interface HessianBasicAPI {
	/**
	 * 执行所有命令服务
	 * @param transview
	 * @return
	 */
   public HashMap execute(TransInfoView transview) throws GeneralException;   
   /**
    * 测试
    * @param name
    * @return
    */
   public String hello(String name);
}
