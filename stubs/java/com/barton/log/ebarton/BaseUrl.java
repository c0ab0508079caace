// Stand-in for the Barton analytics SDK's BaseUrl (which collector to send to; the stand-in only logs it).
package com.barton.log.ebarton;

public enum BaseUrl { INTERNAL }
