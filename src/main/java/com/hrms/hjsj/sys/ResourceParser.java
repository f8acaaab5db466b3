package com.hrms.hjsj.sys;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

/**
 * Splits a resource privilege string (the warnpriv column of a privilege row) by resource type
 * (the codes of IResourceConstant). The string is a list of sections separated by ';', each
 * "type:id,id,...", e.g. "0:1,2R;1:5;17:3" (an id ending in R is read-only). A section without
 * "type:" belongs to the type given to the constructor, so a plain id list such as ",1,2," is
 * read as that type's ids. Sections of the same type add up.
 */
public class ResourceParser {
	/** type (Integer) to its ids joined with ',' (StringBuffer) */
	private HashMap content = new HashMap();

	/**
	 * @param res_str resource string, may be null or empty
	 * @param deftype type of a section written without "type:"
	 */
	public ResourceParser(String res_str, int deftype) {
		String[] sections = StringUtils.split(res_str, ';');
		if (sections == null)
			return;
		for (int i = 0; i < sections.length; i++) {
			String section = sections[i];
			Integer type = Integer.valueOf(deftype);
			int idx = section.indexOf(':');
			if (idx != -1) {
				String stype = section.substring(0, idx).trim();
				if (stype.length() == 0 || !StringUtils.isNumeric(stype))
					continue;
				type = Integer.valueOf(stype);
				section = section.substring(idx + 1);
			}
			StringBuffer buf = (StringBuffer) content.get(type);
			if (buf == null) {
				buf = new StringBuffer();
				content.put(type, buf);
			}
			String[] ids = StringUtils.split(section, ',');
			for (int j = 0; j < ids.length; j++) {
				String id = ids[j].trim();
				if (id.length() == 0)
					continue;
				if (buf.length() > 0)
					buf.append(",");
				buf.append(id);
			}
		}
	}

	/**
	 * @param type resource type
	 * @return that type's ids as "1,2R,3", "" when the string holds none
	 */
	public String getContent(int type) {
		StringBuffer buf = (StringBuffer) content.get(Integer.valueOf(type));
		if (buf == null)
			return "";
		return buf.toString();
	}
}
