/*
 * Request body that wraps the single user token string.
 */
package com.bravovio.shopapp6.bean.request;

public class TokenReqBean {

    /**
     * 这个token不是推送的token
     * 用户token 登录返回的,有了用户id和这个token就可以登入用户版了
     */
    public String token;


}
