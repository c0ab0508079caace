package com.alritra.gamesdk.pay.model;

import org.json.JSONObject;

/**
 * An order as the game server created it.
 */
public class OrderInfo {
    public JSONObject chargeData;
    public String buttonName;
    public String chargeTotal;
    public String chargeType;
    public String platformOrderId;
}
