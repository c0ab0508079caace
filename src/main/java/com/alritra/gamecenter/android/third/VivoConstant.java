/*
 * Channel version, update date and default pay type for vivo tracking.
 */
package com.alritra.gamecenter.android.third;

public interface VivoConstant {

    String VIVO_CHANNEL_VERSION="4.8.7.0";
    String VIVO_UPDATE_DATE="2025-08-18";
    String CHANNEL_PAY_TYPE="vivo.union";

}
