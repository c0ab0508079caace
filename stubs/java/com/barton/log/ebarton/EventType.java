// Stand-in for the Barton analytics SDK's EventType.
package com.barton.log.ebarton;

public enum EventType { GAME, LOGIN, PAY }
