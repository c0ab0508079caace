// Stand-in for the survey / anti-addiction SDK's UserInfoBean.
package com.alritra.survey.bean;

public class UserInfoBean {
    private int userId;
    private String jwtToken;

    public void setUserId(int userId) { this.userId = userId; }

    public void setJwtToken(String jwtToken) { this.jwtToken = jwtToken; }

    public int getUserId() { return userId; }
}
