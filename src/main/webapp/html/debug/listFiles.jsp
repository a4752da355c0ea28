<%@ page contentType="text/html; charset=UTF-8" import="com.ibm.webnav.servlet.WnDebugServlet" %>
<HTML>
<HEAD>
<TITLE>Log files</TITLE>
</HEAD>
<BODY>
<B>Log files</B>
<%= WnDebugServlet.createFileList() %>
<HR>
<A target="filelist" href="listFiles.jsp">Refresh</A>
</BODY>
</HTML>
