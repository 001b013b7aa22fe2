// Backend stand-in: passwords (change, reset by e-mail or SMS code). What it "sends" is kept in the state list "sent": {by, to, text}.
package backend;

import com.google.gson.JsonObject;

import static backend.State.i;
import static backend.State.s;

public class AccountActions implements BackendServer.Domain {

    @Override
    public void register(BackendServer server) {
        server.on("account.updatePwd", c -> {
            if (i(c.account, "aid") != c.i("aid") || !s(c.account, "password").equals(c.s("oldAccountPwd"))) {
                throw new BackendServer.Refused("原密码错误");
            }
            setPassword(c.account, c.s("newAccountPwd"));
            return null;
        });
        server.open("account.sendResetPwdEmail", c -> {
            JsonObject account = account(c);
            if (!s(account, "email").equalsIgnoreCase(String.valueOf(c.s("email")))) {
                throw new BackendServer.Refused("邮箱与账号不匹配");
            }
            c.state.list("sent").add(mail("email", s(account, "email"), s(c.body, "url")));
            return null;
        });
        server.open("account.sendResetPwdPhoneCode", c -> {
            JsonObject account = account(c);
            if (!s(account, "phone").equals(c.s("phone"))) {
                throw new BackendServer.Refused("手机号与账号不匹配");
            }
            String code = String.format("%06d", (int) (Math.random() * 1_000_000));
            account.addProperty("resetCode", code);
            account.addProperty("resetVerified", false);
            c.state.list("sent").add(mail("sms", s(account, "phone"), code));
            return null;
        });
        server.open("account.checkCodeByPhone", c -> {
            JsonObject account = checkCode(c);
            account.addProperty("resetVerified", true);
            return null;
        });
        server.open("account.updatePwdByPhone", c -> {
            JsonObject account = checkCode(c);
            if (!State.b(account, "resetVerified") || c.s("newAccountPwd") == null) {
                throw new BackendServer.Refused("请先验证验证码");
            }
            account.remove("resetCode");
            account.remove("resetVerified");
            setPassword(account, c.s("newAccountPwd"));
            return null;
        });
    }

    private static void setPassword(JsonObject account, String password) {
        account.addProperty("password", password);
        account.addProperty("registeredHasChangePwd", true);
    }

    /** The account named by merchantId and accountName. */
    private static JsonObject account(BackendServer.Call c) {
        for (JsonObject a : c.state.rows("accounts")) {
            if (s(a, "merchantId").equals(c.s("merchantId")) && s(a, "accountName").equals(c.s("accountName"))) {
                return a;
            }
        }
        throw new BackendServer.Refused("商户号或账号不存在");
    }

    private static JsonObject checkCode(BackendServer.Call c) {
        JsonObject account = account(c);
        if (!account.has("resetCode") || !s(account, "resetCode").equals(c.s("code"))) {
            throw new BackendServer.Refused("验证码错误");
        }
        return account;
    }

    private static JsonObject mail(String by, String to, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("by", by);
        m.addProperty("to", to);
        m.addProperty("text", text);
        return m;
    }
}
