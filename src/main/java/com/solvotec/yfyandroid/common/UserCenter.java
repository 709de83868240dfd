/*
 * Keeps the user's local state in one private SharedPreferences file. Flags and counters are read
 * and written directly. The User, reminder list, NoticeInfo and UserInfo objects are
 * Java-serialized, Base64-encoded and stored as strings through saveObject and getObject, with an
 * in-memory copy kept after the first successful read. The reminder list and UserInfo keys are
 * prefixed with user.userGuid, so the user field must first be filled by getUser or setUser; if it
 * is null, the resulting exception is caught and printed, and nothing is read or saved.
 */
package com.solvotec.yfyandroid.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;

import com.solvotec.yfyandroid.base.YFYApplication;
import com.solvotec.yfyandroid.entity.calender.RemindInfo;
import com.solvotec.yfyandroid.entity.home.NoticeInfo;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.entity.login.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 用户中心
 */
public class UserCenter implements IConstant {

    /**
     * Created on the first shareInstance call and reused for the rest of the process.
     */
    private static UserCenter instance;
    /**
     * 用户信息
     */
    private User user;
    /**
     * 轻量级存储
     */
    private SharedPreferences sharedPreferences;
    /**
     * 是否登陆
     */
    private boolean isLogin;
    /**
     * 是否显示引导页面
     */
    private boolean isShowGuide;
    /**
     * 远程提醒的requestCode
     */
    private int remindRequestCode = 0;
    /**
     * 远程提醒
     */
    private List<RemindInfo> remindGoupList;
    /**
     * 简历缓存
     */
    private NoticeInfo noticeInfo;
    /**
     * 个人信息
     */
    private UserInfo userInfo;

    /**
     * Needs YFYApplication.onCreate to have run already; otherwise shareInstance() returns null
     * here.
     */
    private UserCenter() {
        sharedPreferences = YFYApplication.shareInstance()
                .getApplicationContext()
                .getSharedPreferences(SP_USER_INFO_FILE, Context.MODE_PRIVATE);
    }

    public static UserCenter shareInstance() {
        if (instance == null) {
            instance = new UserCenter();
        }

        return instance;
    }

    /**
     * 是否登陆
     *
     * @return
     */
    public boolean isLogin() {
        // Defaults to false when the key has never been written.
        isLogin = sharedPreferences.getBoolean(KEY_IS_LOGIN, false);
        return isLogin;
    }

    /**
     * 设置是否登陆
     */
    public void setLogin(boolean isLogin) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_IS_LOGIN, isLogin);
        // commit writes synchronously before returning; its boolean result is ignored.
        editor.commit();
    }

    /**
     * 是否显示引导页面
     *
     * @return
     */
    public boolean isShowGuide() {
        // Defaults to true, so the guide shows until setShowGuide(false) is stored.
        isShowGuide = sharedPreferences.getBoolean(KEY_IS_SHOW_GUIDE,
                true);
        return isShowGuide;
    }

    /**
     * 设置是否显示引导页面
     *
     * @param isShowGuide
     */
    public void setShowGuide(boolean isShowGuide) {
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_IS_SHOW_GUIDE, isShowGuide);
        editor.commit();
    }

    /**
     * 设置未读消息数量
     *
     * @param unreadCount
     */
    public void setUnreadCount(int unreadCount) {
        Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_UNREAD_COUNT, unreadCount);
        editor.commit();
    }

    /**
     * 获取未读消息数量
     *
     * @return
     */
    public int getUnreadCount() {
        // Defaults to 1, not 0, when no count has been stored yet.
        return sharedPreferences.getInt(KEY_UNREAD_COUNT, 1);
    }

    /**
     * 获取用户
     */
    public User getUser() {
        // If nothing is stored, user stays null and storage is read again on the next call.
        if (user == null) {
            try {
                user = (User) getObject("User");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return user;
    }

    /**
     * 设置用户
     */
    public void setUser(User info) {
        // The in-memory user is replaced even if the save below fails.
        user = info;
        try {
            saveObject("User", info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取requestCode
     *
     * @return
     */
    public int getRemindRequestCode() {
        // Defaults to 0 when no code has been stored.
        remindRequestCode =
                sharedPreferences.getInt(REMIND_REQUEST_CODE, 0);
        return remindRequestCode;
    }

    /**
     * 设置requestCode
     *
     * @param remindRequestCode
     */
    public void setRemindRequestCode(int remindRequestCode) {
        Editor editor = sharedPreferences.edit();
        editor.putInt(REMIND_REQUEST_CODE, remindRequestCode);
        editor.commit();
    }

    /**
     * 获取远程提醒分组列表
     */
    public List<RemindInfo> getRemindGoupList() {
        if (remindGoupList == null) {
            try {

                // The key is per user; for example, userGuid "u1" gives the key "u1RemindInfo".
                Object object = getObject(user.userGuid + "RemindInfo");

                if (object != null) {
                    // The cast is unchecked, so list elements are only checked when they are used.
                    remindGoupList = (List<RemindInfo>) object;
                } else {
                    // With nothing stored, callers get an empty list rather than null, as long as
                    // user was set.
                    remindGoupList = new ArrayList<RemindInfo>();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return remindGoupList;
    }

    /**
     * 设置远程提醒分组列表
     */
    public void setRemindGoupList(List<RemindInfo> remindGoupList) {
        this.remindGoupList = remindGoupList;
        try {
            // Passing null stores a serialized null, which later reads back as null and becomes an
            // empty list.
            saveObject(user.userGuid + "RemindInfo", this.remindGoupList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取简历信息
     *
     * @return 未缓存则为null
     */
    public NoticeInfo getNoticeInfo() {
        // The "NoticeInfo" key has no user prefix, so one cached value serves every account.
        if (noticeInfo == null) {
            try {
                noticeInfo = (NoticeInfo) getObject("NoticeInfo");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return noticeInfo;
    }

    /**
     * 设置简历信息
     */
    public void setNoticeInfo(NoticeInfo noticeInfo) {
        this.noticeInfo = noticeInfo;
        try {
            saveObject("NoticeInfo", noticeInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取个人信息
     *
     * @return 未缓存则为null
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            try {
                // A stored object of another type throws ClassCastException, which is caught, and
                // userInfo stays null.
                userInfo = (UserInfo) getObject(user.userGuid + "UserInfo");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return userInfo;
    }

    /**
     * 设置个人信息
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        try {
            // Like setRemindGoupList, the field is updated even when saving fails because user is
            // null.
            saveObject(user.userGuid + "UserInfo", userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对象存储
     *
     * @param object
     */
    private void saveObject(String key, Object object) {
        // 字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // A write failure, such as NotSerializableException for a non-serializable object, is
        // printed and leaves the previous stored value in place.
        try {
            // 对象输出流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // 将对象写入字节流
            oos.writeObject(object);
            // 将字节输出流转换为字符串
            String objectVal = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

            // 使用SharedPreferences存储
            Editor editor = sharedPreferences.edit();
            editor.putString(key, objectVal);
            editor.commit();

            // 关闭流
            oos.flush();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 对象获取
     *
     * @return
     */
    private Object getObject(String key) {
        // 使用SharedPreferences取值
        String objectVal = sharedPreferences.getString(key, null);

        // 对象
        Object object = null;

        // 未存储则返回null
        if (objectVal == null) {
            // A missing key returns null without any decoding.
            return null;
        }

        // 将字符串还原成byte[]
        byte[] buffer = Base64.decode(objectVal.getBytes(),
                Base64.DEFAULT);
        // 创建字节输入流对象
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);

        // Any read failure (corrupt data, I/O error, or a class that can no longer be found) is
        // printed, and null is returned.
        try {
            // 创建对象字节输入流对象
            ObjectInputStream ois = new ObjectInputStream(bais);
            // 读取对象
            object = ois.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // 返回对象
        return object;
    }

    /**
     * 缓存任意的object
     */
    public void setCacheObject(String key, Object cacheObject) {
        // Uses the same key space as the typed setters, so a key such as "User" overwrites that
        // entry.
        try {
            saveObject(key, cacheObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存的任意object
     */
    public Object getCacheObject(String key) {
        // Returns null both when the key is absent and when reading fails.
        try {
            return getObject(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
