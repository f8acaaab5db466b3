/*
 * Parses an XML file once into static state and turns one <ejb> element from it into an
 * EnterpriseBeanMetaData record used for a JNDI lookup. The constructor keeps the parsed document
 * and the list of all <ejb> elements in static fields. getEnterpriseBeanMetaData then picks one
 * element by its jndi-name child and stores it in globalNode, and the private readers take the
 * home, helper-class and jndi-property values from that node. Because globalNode and the metadata
 * are shared statics, the readers rely on getEnterpriseBeanMetaData having chosen the node first,
 * and each selection replaces the previous one. narrowObject then turns a looked-up object into an
 * EJBHome using the last selection.
 */
package com.hrms.struts.facade;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.rmi.PortableRemoteObject;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <P>
 * 本类为一个配置信息类，所有的配置信息通过本类读取XML文件得到。
 * 
 */
public class ConfigurationData {
	private final static String JNDI_PROPERTY = "jndi-property";

	private final static String JNDI_NAME = "jndi-name";

	private final static String HOME = "home";

	private final static String HELPER_CLASS = "helper-class";

	/**
	 * Shared by all callers; getEnterpriseBeanMetaData and setEnterpriseBeanMetaData replace it,
	 * and narrowObject and readElement work on whatever it holds at that moment.
	 */
	private static EnterpriseBeanMetaData enterpriseBeanMetaData = null;

	private static ConfigurationData aConfigurationData = null;

	private static DocumentBuilderFactory dbf = null;

	private static DocumentBuilder db = null;

	private static Document doc = null;

	private static NodeList globalNodeList = null;

	/**
	 * Index of the <ejb> element last chosen by getEnterpriseBeanMetaData; globalNode holds that
	 * element, and the private readers below only give meaningful results after such a selection.
	 */
	private static int iLocation = 0;

	private static Node globalNode = null;

	/**
	 * 该类的构造函数，通过XML文件读取配置信息。
	 */
	public ConfigurationData(String xmlPath) {
		// Parse errors are printed and rethrown, so no instance is kept without a document.
		try {
			// Each construction replaces the static factory, builder and document, so building a
			// second instance changes what every caller reads.
			dbf = DocumentBuilderFactory.newInstance();
			// 禁止解析外部实体
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			db = dbf.newDocumentBuilder();
			doc = db.parse(new File(xmlPath));
			globalNodeList = doc.getElementsByTagName("ejb");
		} catch (ParserConfigurationException pce) {
			System.err.println(pce);
			throw new RuntimeException(pce);
		} catch (IOException ioe) {
			System.err.println(ioe);
			throw new RuntimeException(ioe);
		} catch (Exception e) {
			System.err.println(e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * 获得单态的存取对象
	 * 
	 * @return ConfigurationData对象
	 */
	public static ConfigurationData getSingleton(String xmlPath) {
		// Only the first call's xmlPath is parsed; later calls return the cached instance whatever
		// path they pass.
		if (aConfigurationData == null) {
			aConfigurationData = new ConfigurationData(xmlPath);
		}
		return aConfigurationData;
	}

	/**
	 * 返回配置信息
	 * 
	 * @return EnterpriseBeanMetaData 配置参数对象
	 */
	public static EnterpriseBeanMetaData getEnterpriseBeanMetaData(
			String homeClassName) {
		enterpriseBeanMetaData = new EnterpriseBeanMetaData();

		// If no <ejb> has a matching jndi-name, getNodeIndex returns 0 and the first <ejb> element
		// is used.
		iLocation = getNodeIndex(homeClassName);

		globalNode = globalNodeList.item(iLocation);

		// The JNDI name is the argument itself, not the tag text, so even after the fallback to
		// the first element the lookup still uses the requested name.
		enterpriseBeanMetaData.jndiName = homeClassName;

		enterpriseBeanMetaData.homeName = getHomeClass();

		enterpriseBeanMetaData.narrowMethodName = getNarrowMethodName();

		// Reads only the jndi-property entries under the selected <ejb>.
		enterpriseBeanMetaData.jndiProperties = getJndiProperties();

		return enterpriseBeanMetaData;
	}

	/**
	 * 设置配置数据对象
	 * 
	 * @param metadata
	 *            数据对象
	 */
	public static void setEnterpriseBeanMetaData(EnterpriseBeanMetaData metadata) {
		enterpriseBeanMetaData = metadata;
	}

	/**
	 * 将对象假类型为Home类型或Object类型的对象
	 * 
	 * @param objref
	 *            对象
	 * @return EJBHome对象
	 */
	public EJBHome narrowObject(Object objref) throws RemoteException {
		EJBHome home = null;
		String className = null;
		// With no helper-class name, the object is narrowed through RMI-IIOP to the class formed
		// from the fixed package prefix plus the JNDI name; otherwise it is only cast. A failure
		// in either branch is printed and null is returned.
		if (enterpriseBeanMetaData.narrowMethodName == null) {
			try {
				className = "cn.com.ebis.frame.admin.ejb."
						+ enterpriseBeanMetaData.getJndiName();
				home = (EJBHome) PortableRemoteObject.narrow(objref, Class
						.forName(className));
			} catch (Exception re) {
				re.printStackTrace();
			}
		} else {
			try {
				home = (EJBHome) objref;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return home;
	}

	/**
	 * Looks only at direct children and returns the text of the first child named subTagName whose
	 * first child has a value; otherwise it returns the empty string, never null.
	 */
	private static String getSubTagValue(Node node, String subTagName) {
		String returnString = "";
		NodeList children = node.getChildNodes();
		for (int innerLoop = 0; innerLoop < children.getLength(); innerLoop++) {
			Node child = children.item(innerLoop);
			if (child != null && child.getNodeName() != null
					&& child.getNodeName().equals(subTagName)) {
				Node grandChild = child.getFirstChild();
				if (grandChild != null && grandChild.getNodeValue() != null) {
					return grandChild.getNodeValue();
				}
			}
		}
		return returnString;
	}

	private static int getNodeIndex(String homeClassName) {
		int index = 0;

		// Scanning continues after a match, so with duplicate jndi-name values the last one wins;
		// for example, matches at 1 and 3 give 3.
		for (int i = 0; i < globalNodeList.getLength(); ++i) {
			Node node = globalNodeList.item(i);
			String tmpStr = getSubTagValue(node, JNDI_NAME);
			if (tmpStr.equals(homeClassName)) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * For <jndi-property>k=v</jndi-property> this returns "k=v" from the text child; a node
	 * without children yields its own value, which is null for an element.
	 */
	private static String getNodeValue(Node node) {
		String tmpStr = new String();
		if (node.hasChildNodes()) {
			Node child = node.getFirstChild();
			tmpStr = child.getNodeValue();
		} else {
			tmpStr = node.getNodeValue();
		}
		return tmpStr;
	}

	private static String getPropertyKey(String property) {
		String tmpStr = new String();
		// Each property must contain '='; without one, indexOf gives -1 and substring throws.
		int equalIndex = property.indexOf('=');
		tmpStr = property.substring(0, equalIndex);
		return tmpStr;
	}

	private static String getPropertyValue(String property) {
		String tmpStr = new String();
		int startIndex = property.indexOf('=');
		// Takes the text after the first '=' and drops the last character; for example, "a=bcd"
		// gives "bc".
		tmpStr = property.substring(startIndex + 1, property.length() - 1); // 忽略掉双引号



		return tmpStr;
	}

	private static String getAttrContent(String attribute, NodeList nodeLst) {
		String tmpStr = null;

		// Depth-first search through the list and each node's descendants; returns the value of
		// the first node whose name equals attribute, or null when none does.
		for (int i = 0; i < nodeLst.getLength(); i++) {
			Node tmpNode = nodeLst.item(i);

			if (tmpNode.getNodeName().equals(attribute)) {
				return getNodeValue(tmpNode);
			}

			if (tmpNode.hasChildNodes()
					&& getAttrContent(attribute, tmpNode.getChildNodes()) != null) {
				return getAttrContent(attribute, tmpNode.getChildNodes());
			}
		}

		return tmpStr;
	}

	private static String getAttrContent(String attribute) {
		return getAttrContent(attribute, globalNodeList);
	}

	private static Properties getJndiProperties() {
		Properties jndiProperties = new Properties();
		// getElementsByTagName matches jndi-property elements at any depth under the selected
		// <ejb>; a repeated key keeps the last value.
		NodeList nodeList = ((Element) globalNode).getElementsByTagName(JNDI_PROPERTY);
		int i;
		Node node;
		String tmpStr = new String();

		for (i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);
			tmpStr = getNodeValue(node);

			jndiProperties
					.setProperty(getPropertyKey(tmpStr), getPropertyValue(tmpStr));
		}
		return jndiProperties;
	}

	private static String getJndiName() {
		String jndiName = getSubTagValue(globalNode, JNDI_NAME);

		return jndiName;
	}

	private static String getHomeClass() {
		String homeName = getSubTagValue(globalNode, HOME);

		return homeName;
	}

	private static String getNarrowMethodName() {
		String narrowMethodName = getSubTagValue(globalNode, HELPER_CLASS);

		return narrowMethodName;
	}

	private static Method getNarrowMethod() {
		Class tmpClass;
		Method narrowMethod;

		try {
			// Loads the class by reflection and asks for a public narrowObject method with no
			// arguments; any failure is printed and null is returned.
			tmpClass = Class
					.forName("cn.com.ebis.utility.EnterpriseBeanMetaData");
			narrowMethod = tmpClass.getMethod("narrowObject", null);
			return narrowMethod;
		} catch (Exception e) {
			System.err.println("getNarrowMethod error" + e.getMessage());
			return null;
		}

	}

	/**
	 * 按前缀读取XML文件
	 * 
	 * @param element
	 *            XMLElement对象
	 */
	public void readElement(Element element) {
		// Writes directly into the shared metadata, which must already be non-null through
		// getEnterpriseBeanMetaData or setEnterpriseBeanMetaData.
		NodeList tmpNodeList = element.getElementsByTagName(JNDI_PROPERTY);
		String[] tmpStr = new String[tmpNodeList.getLength() + 1];
		Node node;
		Properties jndiProperties = new Properties();

		// Read JNDI-Properties
		for (int i = 0; i < tmpNodeList.getLength(); i++) 
		{
			node = tmpNodeList.item(i);
			tmpStr[i] = getNodeValue(node);
			jndiProperties.setProperty(getPropertyKey(tmpStr[i]),
					getPropertyValue(tmpStr[i]));
		}

		enterpriseBeanMetaData.jndiProperties = jndiProperties;

		// Read JNDIName
		tmpNodeList = element.getElementsByTagName(JNDI_NAME);
		// Only the first matching tag of each kind is read; if the element lacks one, item(0) is
		// null and getNodeValue throws.
		node = tmpNodeList.item(0);
		enterpriseBeanMetaData.jndiName = getNodeValue(node);

		// Read Home
		tmpNodeList = element.getElementsByTagName(HOME);
		node = tmpNodeList.item(0);
		enterpriseBeanMetaData.homeName = getNodeValue(node);

		// Read HelperClass
		tmpNodeList = element.getElementsByTagName(HELPER_CLASS);
		node = tmpNodeList.item(0);
		enterpriseBeanMetaData.narrowMethodName = getNodeValue(node);
	}

}
