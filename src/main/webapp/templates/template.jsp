<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.hrms.struts.utility.ScreenFlowManager,com.hrms.struts.utility.Parameter" %>
<%
	ScreenFlowManager screens = (ScreenFlowManager) application.getAttribute("currentscreen");
	Parameter body = screens.getParameter("body", session);
	String screenPage = body == null ? "/" + screens.getCurrentScreen(session) : body.getValue();
%>
<html>
<head><title>eHR</title></head>
<body>
<div class="screen"><%=screens.getCurrentScreen(session)%></div>
<jsp:include page="<%=screenPage%>"/>
</body>
</html>
