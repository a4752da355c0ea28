<?xml version="1.0" encoding="ISO-8859-1"?>
<!DOCTYPE helpset PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN" "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<!-- A second help set, of an order panel (DrUaHelpServletTest). -->
<helpset version="2.0">
  <title>Order panel help</title>
  <maps>
    <homeID>Orders.Panel</homeID>
    <mapref location="Orders.jhm"/>
  </maps>
</helpset>
