package com.hrms.hjsj.sys;

/**
 * <p>Description:版本控制</p>
 * Tells whether a function id belongs to the product version of the licence and whether this is
 * a customised build. The menu, tab and button tags join it to the user's own right
 * (UserView.hasTheFunction); the licensed modules (EncryptLockClient.isBmodule) and the trial
 * stages (MsgRouter) are checked apart from it and stay in force whatever it answers.
 */
public class VersionControl {
	/** 左上角图标(产品标识),非客户化版本随产品发布 */
	private static final String PRODUCT_LOGO = "/com/hjsj/hrms/constant/title_left.jpg";

	/** 版本号,取自加密锁(EncryptLockClient.getVersion),0为未给出 */
	private int ver = 0;

	public VersionControl() {
	}

	/**
	 * 是否为客户化版本. A customised build carries its own logo instead of the product's, so a
	 * build without the product logo resource is a customised one.
	 * @return boolean
	 */
	public boolean isBCustom() {
		return VersionControl.class.getResource(PRODUCT_LOGO) == null;
	}

	/**
	 * 功能是否属于当前版本. The project holds no list of functions withheld from a version
	 * (neither the licence nor the database names any), so every non-empty function id belongs
	 * to every version.
	 * @param funcid 功能号
	 * @return boolean
	 */
	public boolean searchFunctionId(String funcid) {
		return funcid != null && funcid.length() > 0;
	}

	/**
	 * 功能是否可用:用户有此功能权限,且功能属于当前版本
	 * @param funcid 功能号
	 * @param bpriv 用户是否有此功能的权限
	 * @return boolean
	 */
	public boolean searchFunctionId(String funcid, boolean bpriv) {
		return bpriv && searchFunctionId(funcid);
	}

	/**
	 * @param ver 加密锁版本号
	 */
	public void setVer(int ver) {
		this.ver = ver;
	}
}
