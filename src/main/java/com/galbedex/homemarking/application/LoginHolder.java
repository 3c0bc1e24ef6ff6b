/*
 * Holds the current LoginBean in one static field that any code can set and read; it is null until
 * set.
 */
package com.galbedex.homemarking.application;

import com.galbedex.homemarking.model.LoginBean;

public class LoginHolder {
   private static LoginBean loginBean;

    public static void setLoginBean(LoginBean loginBean) {
        LoginHolder.loginBean = loginBean;
    }

    public static LoginBean getLoginBean(){
       return loginBean;
    }
}
