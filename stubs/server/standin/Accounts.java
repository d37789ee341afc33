package standin;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The back-end stand-in's paths for accounts: register, login, password, phone, profile.
 * A user's login name ("username") is its phone. The user type follows the partner application (Mine).
 */
final class Accounts {

    private static final String[] PROFILE = {"nickname", "sex", "areaid", "arealevel", "areaname"};

    private Accounts() {
    }

    static void register(BackEnd backEnd) {
        backEnd.route("/api/user/register", r -> {
            String phone = r.get("username");
            if (!phone.matches("1\\d{10}")) {
                return BackEnd.fail("手机号码格式不正确");
            } else if (byPhone(backEnd, phone) != null) {
                return BackEnd.fail("该手机号码已注册");
            } else if (r.get("password").length() < 6) {
                return BackEnd.fail("密码不能少于6位");
            } else if (!backEnd.checkCode(phone, r.get("checkcode"))) {
                return BackEnd.fail("验证码错误");
            }
            backEnd.addUser(phone, r.get("password"));
            return BackEnd.ok("注册成功", null);
        });
        backEnd.route("/api/user/login", r -> {
            JsonObject user = byPhone(backEnd, r.get("username"));
            if (user == null) {
                return BackEnd.fail("该用户不存在");
            } else if (!user.get("password").getAsString().equals(r.get("password"))) {
                return BackEnd.fail("密码错误");
            }
            return BackEnd.ok("登录成功", shown(user));
        });
        backEnd.route("/api/user/forget", r -> {
            JsonObject user = byPhone(backEnd, r.get("username"));
            if (user == null) {
                return BackEnd.fail("该手机号码未注册");
            } else if (r.get("password").length() < 6) {
                return BackEnd.fail("密码不能少于6位");
            } else if (!backEnd.checkCode(r.get("username"), r.get("checkcode"))) {
                return BackEnd.fail("验证码错误");
            }
            user.addProperty("password", r.get("password"));
            return BackEnd.ok("密码重置成功", null);
        });
        backEnd.route("/api/user/get_userinfo", r -> {
            JsonObject user = backEnd.user(r);
            return user == null ? BackEnd.fail("用户不存在") : BackEnd.ok(shown(user));
        });
        backEnd.route("/api/User/modi_userinfo", r -> {
            JsonObject user = backEnd.user(r);
            if (user == null) {
                return BackEnd.fail("用户不存在");
            }
            for (String field : PROFILE) {
                if (r.params.containsKey(field)) {
                    user.addProperty(field, r.get(field));
                }
            }
            byte[] portrait = r.files.get("portrait");
            if (portrait != null) {
                user.addProperty("pic", backEnd.keep(portrait, "portrait.jpg"));
            }
            Map<String, Object> answer = BackEnd.ok("修改成功", null);
            answer.put("pic_url", portrait == null ? "false" : user.get("pic").getAsString());
            return answer;
        });
        backEnd.route("/api/user/modi_password", r -> {
            JsonObject user = backEnd.user(r);
            if (user == null) {
                return BackEnd.fail("用户不存在");
            } else if (!user.get("password").getAsString().equals(r.get("oldPassword"))) {
                return BackEnd.fail("原密码错误");
            } else if (!r.get("newPassword1").equals(r.get("newPassword2"))) {
                return BackEnd.fail("两次输入的新密码不相同");
            } else if (r.get("newPassword1").length() < 6) {
                return BackEnd.fail("密码不能少于6位");
            }
            user.addProperty("password", r.get("newPassword1"));
            return BackEnd.ok("密码修改成功，请重新登录", null);
        });
        backEnd.route("/api/user/modify_mobile", r -> {
            JsonObject user = backEnd.user(r);
            String phone = r.get("mobile");
            if (user == null) {
                return BackEnd.fail("用户不存在");
            } else if (!user.get("username").getAsString().equals(r.get("oldmobile"))) {
                return BackEnd.fail("原手机号码不正确");
            } else if (!phone.matches("1\\d{10}")) {
                return BackEnd.fail("手机号码格式不正确");
            } else if (byPhone(backEnd, phone) != null) {
                return BackEnd.fail("该手机号码已被绑定");
            } else if (!backEnd.checkCode(phone, r.get("checkcode"))) {
                return BackEnd.fail("验证码错误");
            }
            user.addProperty("username", phone);
            return BackEnd.ok("手机号码修改成功", null);
        });
    }

    private static JsonObject byPhone(BackEnd backEnd, String phone) {
        for (JsonObject user : backEnd.users.values()) {
            if (user.get("username").getAsString().equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** The user as the login and user-info answers carry it: everything but the password. */
    private static JsonObject shown(JsonObject user) {
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        return shown;
    }
}
