<% response.sendRedirect(request.getContextPath() + "/templates/logon.jsp"); %>
