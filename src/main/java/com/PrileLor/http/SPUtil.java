/*
 * Wraps the private SharedPreferences file "EBilling" with typed getters and setters for saved
 * login credentials, an RSA key pair, a cached user record, the taste flag and a set of
 * first-visit flags for screens. Each setter writes with commit(), which saves synchronously on
 * the calling thread. Getters supply defaults for absent keys: empty strings for text, true for
 * most first-visit flags, and null for the user cache.
 */
package com.PrileLor.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.PrileLor.login.model.UserAccount;
import com.PrileLor.role.User;
import com.alibaba.fastjson.JSON;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

/**
 * SharedPreferences的工具类
 */
public class SPUtil {

    private SharedPreferences sp;

    public SPUtil(Context mContext) {
        // MODE_PRIVATE keeps the file to this app. Every SPUtil instance opens the same file, so
        // values written through one are read by all.
        sp = mContext.getSharedPreferences("EBilling", Context.MODE_PRIVATE);
    }

    /**
     * 储存规格选项
     */
    public void setSpecificationInfo(String spString) {
        Editor e = sp.edit();
        // Stored under the key "gwc"; getSpecification returns an empty string until this is
        // called.
        e.putString("gwc", spString);
        e.commit();

    }

    /**
     * 获取规格选项
     */
    public String getSpecification() {
        return sp.getString("gwc", "");
    }

    /**
     * 保存用户账号名和登录密码
     */
    public void setAccountInfo(UserAccount userAccount) {
        // Stores the password as the caller gives it; LoginActivity gives it RSA-encrypted and Base64-encoded.
        Editor e = sp.edit();
        e.putString("UserAccount", userAccount.getUserAccount());
        e.putString("Password", userAccount.getPassword());
        e.commit();
    }

    /**
     * 获取用户账号信息 (如果为空 则用户未进行过账号信息存储)
     */
    public UserAccount getUserAccount() {
        // Always returns an object. When nothing has been saved, or after clearUserAccountInfo,
        // both fields are empty strings, so callers test for emptiness rather than null.
        UserAccount ua = new UserAccount();
        ua.setUserAccount(sp.getString("UserAccount", ""));
        ua.setPassword(sp.getString("Password", ""));
        return ua;
    }

    /**
     * 保存公钥与私钥
     *
     * @param keyPair 密钥对
     */
    public void setKeyPair(KeyPair keyPair) {
        // These casts throw ClassCastException for a key pair that is not RSA.
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        Editor e = sp.edit();
        // Only modulus and exponents are kept, as decimal strings from BigInteger.toString().
        // getKeyPair rebuilds the keys from these four values.
        e.putString("PrivateModulus", privateKey.getModulus().toString());
        e.putString("PrivateExponent", privateKey.getPrivateExponent().toString());
        e.putString("PublicModulus", publicKey.getModulus().toString());
        e.putString("PublicExponent", publicKey.getPublicExponent().toString());
        e.commit();
    }

    /**
     * 获取公钥与私钥队
     *
     * @return 密钥对
     * @throws Exception
     */
    public KeyPair getKeyPair() throws Exception {
        String private_module = sp.getString("PrivateModulus", "");
        String private_exponent = sp.getString("PrivateExponent", "");
        String public_module = sp.getString("PublicModulus", "");
        String public_exponent = sp.getString("PublicExponent", "");
        PrivateKey privateKey = null;
        PublicKey publicKey = null;
        // Relies on setKeyPair having run first, since absent keys read back as empty strings.
        // Note that the KeyPair constructor takes the public key first.
        privateKey = RSAUtils.getPrivateKey(private_module, private_exponent);
        publicKey = RSAUtils.getPublicKey(public_module, public_exponent);
        return new KeyPair(publicKey, privateKey);
    }

    /**
     * 设置首次点击推送设置按钮
     */
    public void setFirstPushSetting() {
        Editor e = sp.edit();
        // Unlike the other first-visit flags, this one is stored as true and defaults to false, so
        // isFirstPushSetting returns false until this method has run.
        e.putBoolean("FirstStartPushSetting", true);
        e.commit();
    }

    /**
     * 获取是否为首次点击推送设置按钮
     */
    public boolean isFirstPushSetting() {
        return sp.getBoolean("FirstStartPushSetting", false);
    }

    /**
     * 清除用户账号信息（账号与密码）
     */
    public void clearUserAccountInfo() {
        Editor e = sp.edit();
        // Overwrites both keys with empty strings rather than removing them, so getUserAccount
        // then returns the same empty values as before any save.
        e.putString("UserAccount", "");
        e.putString("Password", "");
        e.commit();
    }

    /**
     * 设置ebiling是否是首次进入
     */
    public void setFirstEBilling() {
        Editor e = sp.edit();
        // These first-visit flags work the opposite way from the push flag: the setter stores
        // false and the getter defaults to true, so each reports a first visit until its setter
        // runs once.
        e.putBoolean("ebilling_first", false);
        e.commit();
    }

    /**
     * 获取ebiilng是否是首次进入
     */
    public boolean isFirstEBilling() {
        return sp.getBoolean("ebilling_first", true);
    }

    /**
     * 设置选择商品界面是否是首次进入
     */
    public void setFirstChooseGoods() {
        Editor e = sp.edit();
        e.putBoolean("choosegoods_first", false);
        e.commit();
    }

    /**
     * 获取选择商品界面是否是首次进入
     */
    public boolean isFirstChooseGoods() {
        return sp.getBoolean("choosegoods_first", true);
    }


    /**
     * 设置是否首次进入客户管理界面
     */
    public void setFirstCustomerManagement() {
        Editor e = sp.edit();
        e.putBoolean("FirstCustomerManagement", false);
        e.commit();
    }

    /**
     * 是否首次进入客户管理界面
     */
    public boolean isFirstCustomerManagement() {
        return sp.getBoolean("FirstCustomerManagement", true);
    }


    /**
     * 设置是否首次进入商品管理界面
     */
    public void setFirstCustomerDetail() {
        Editor e = sp.edit();
        // Reads and writes the key "FirstProductManagement".
        e.putBoolean("FirstProductManagement", false);
        e.commit();
    }

    /**
     * 是否首次进入商品管理界面
     */
    public boolean isFirstCustomerDetail() {
        return sp.getBoolean("FirstProductManagement", true);
    }

    /**
     * 设置是否首次进入添加商品界面
     */
    public void setFirstAddProduct() {
        Editor e = sp.edit();
        e.putBoolean("FirstAddProduct", false);
        e.commit();
    }

    /**
     * 是否首次进入添加商品界面
     */
    public boolean isFirstAddProduct() {
        return sp.getBoolean("FirstAddProduct", true);
    }

    /**
     * 设置是否首次进入订单查询界面
     */
    public void setFirstOrderDetail() {
        Editor e = sp.edit();
        e.putBoolean("FirstOrderDetail", false);
        e.commit();
    }

    /**
     * 是否首次进入订单查询界面
     */
    public boolean isFirstOrderDetail() {
        return sp.getBoolean("FirstOrderDetail", true);
    }

    /**
     * 设置是否首次进入商品报表汇总界面
     */
    public void setFirstBillingSimplify() {
        Editor e = sp.edit();
        e.putBoolean("FirstBillingSimplify", false);
        e.commit();
    }

    /**
     * 是否首次进入商品报表汇总界面
     */
    public boolean isFirstBillingSimplify() {
        return sp.getBoolean("FirstBillingSimplify", true);
    }

    /**
     * 设置是否首次进入退货管理界面
     */
    public void setFirstReturnManagement() {
        Editor e = sp.edit();
        e.putBoolean("FirstReturnManagement", false);
        e.commit();
    }

    /**
     * 是否首次进入退货管理界面
     */
    public boolean isFirstReturnManagement() {
        return sp.getBoolean("FirstReturnManagement", true);
    }

    public void setTaste(boolean taste) {
        Editor e = sp.edit();
        e.putBoolean("Taste", taste);
        e.commit();
    }

    public boolean isTaste() {
        // Taste defaults to true when it has never been set.
        return sp.getBoolean("Taste", true);
    }

    public void saveUserCache(String userModelJson) {
        // Both saveUserCache overloads write the same "userInfo" key. This one stores the string
        // as given, without checking that it is JSON.
        sp.edit().putString("userInfo", userModelJson).commit();
    }

    public void saveUserCache(User user) {
        // Serialized with fastjson so getUserModelCache can parse it back into a User.
        sp.edit().putString("userInfo", JSON.toJSONString(user)).commit();
    }

    public String getUserCache() {
        // Returns null only when nothing was ever saved; after clearUserCache it returns an empty
        // string.
        return sp.getString("userInfo", null);
    }

    public User getUserModelCache() {
        String userJson = sp.getString("userInfo", null);
        // Only the never-saved null case is screened here. The empty string left by clearUserCache
        // is still passed to JSON.parseObject.
        if (userJson != null) {
            return JSON.parseObject(userJson, User.class);
        }
        return null;
    }

    public void clearUserCache() {
        // Writes an empty string instead of removing the key, so neither getter sees null
        // afterwards.
        sp.edit().putString("userInfo", "").commit();
    }

}
