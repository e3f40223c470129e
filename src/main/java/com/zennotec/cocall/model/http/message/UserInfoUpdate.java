/*
 * Request body whose fields are boxed or nullable, so anything never set stays null, and Gson,
 * which skips null fields by default, leaves it out of the JSON.
 */
package com.zennotec.cocall.model.http.message;

import com.google.gson.annotations.SerializedName;

/**
 * 修改个人资料的请求体，未设置的项不发送
 */
public class UserInfoUpdate {
    @SerializedName("sex")
    private Integer sex;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("tel")
    private String tel;

    @SerializedName("email")
    private String email;

    public Integer getSex() {
        return sex;
    }

    /**
     * Takes a primitive, so once set, the sex cannot be cleared back to null through this setter.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
