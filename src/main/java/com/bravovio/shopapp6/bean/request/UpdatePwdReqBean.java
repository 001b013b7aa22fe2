package com.bravovio.shopapp6.bean.request;

public class UpdatePwdReqBean {
    public int aid;
    /**
     * 老账户密码
     */
    public String oldAccountPwd;
    /**
     * 新账户密码
     */
    public String newAccountPwd;
    /**
     * 是否修改注册默认密码
     */
    public Boolean registeredHasChangePwd = true;
    /**
     * 是否修改未曾修改重置密码 true 第一次修改 false 不是第一次
     */
    public Boolean isUpdateResetPwd ;
}
