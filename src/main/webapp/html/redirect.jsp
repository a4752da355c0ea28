<%@ page contentType="text/html; charset=UTF-8" session="false" %><%
    // Sends the browser to the page of this folder named by WnPage (Logout.html, PreviewLogout.html,
    // Close.html, GeneralError.jsp, GeneralException.jsp), handing on the other non-empty parameters
    // (WnLang, WnCountry, WnErrorNumber, WnErrorType).
    String sPage = request.getParameter("WnPage");
    if (sPage == null || !sPage.matches("[A-Za-z0-9_]+\\.(html|jsp)")) {
        sPage = "GeneralError.jsp";
    }
    StringBuffer sbLocation = new StringBuffer(sPage);
    char cSeparator = '?';
    java.util.Enumeration names = request.getParameterNames();
    while (names.hasMoreElements()) {
        String sName = (String) names.nextElement();
        String sValue = request.getParameter(sName);
        if (sName.equals("WnPage") || sValue == null || sValue.length() == 0) {
            continue;
        }
        sbLocation.append(cSeparator).append(java.net.URLEncoder.encode(sName, "UTF-8"))
                  .append('=').append(java.net.URLEncoder.encode(sValue, "UTF-8"));
        cSeparator = '&';
    }
    response.sendRedirect(response.encodeRedirectURL(sbLocation.toString()));
%>
