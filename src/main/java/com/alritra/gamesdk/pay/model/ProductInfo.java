package com.alritra.gamesdk.pay.model;

/**
 * The product being bought.
 */
public class ProductInfo {
    public String prodId;
    public String prodPrice;
    public String appInfo;
    public int prodCount;
}
