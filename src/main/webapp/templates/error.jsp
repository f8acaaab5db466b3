<%@ page import="com.hrms.struts.utility.JSMessage" %>
<p class="message"><%=new JSMessage(pageContext).getMessage()%></p>
<p><a href="<%=request.getContextPath()%>/templates/logon.jsp">Log on</a></p>
