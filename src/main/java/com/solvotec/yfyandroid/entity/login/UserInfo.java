/*
 * Holds two flags and one nested UserItem with a user's binding state and profile data such as
 * name, phone, email, ID type and number, company, employee number, department and position. Both
 * classes are Serializable.
 */
package com.solvotec.yfyandroid.entity.login;

import java.io.Serializable;

/**
 * user information
 */
public class UserInfo implements Serializable {

    public boolean isClose;

    public boolean isUpdate;

    public UserItem UserBascicInfo;

    /**
     * Inner class, so a UserItem is tied to an enclosing UserInfo, and serializing it writes that
     * UserInfo too.
     */
    public class UserItem implements Serializable {

        public String icon_path;
        public boolean isBind;//是否绑定
        public String flag;//绑定成功false失败，TRUE，已绑定过的是：BIND
        public String userName;//用户姓名
        public String userImgUrl;//头像URL地址
        public String userMP;//用户手机号
        public String userEmail;//用户邮箱
        public String userIDType;//证件类型
        public String userIDNO;//证件号码
        public String entName;//公司名
        public String empNo;//员工号码
        public String department;//所在部门
        public String positionName;//所在岗位
        public String positionClass;//岗位类别

        @Override
        public String toString() {
            // Includes every field, the ID number and phone among them, in the output.
            return "UserItem{" +
                    "icon_path='" + icon_path + '\'' +
                    ", isBind=" + isBind +
                    ", flag='" + flag + '\'' +
                    ", userName='" + userName + '\'' +
                    ", userImgUrl='" + userImgUrl + '\'' +
                    ", userMP='" + userMP + '\'' +
                    ", userEmail='" + userEmail + '\'' +
                    ", userIDType='" + userIDType + '\'' +
                    ", userIDNO='" + userIDNO + '\'' +
                    ", entName='" + entName + '\'' +
                    ", empNo='" + empNo + '\'' +
                    ", department='" + department + '\'' +
                    ", positionName='" + positionName + '\'' +
                    ", positionClass='" + positionClass + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Only the nested item is printed; isClose and isUpdate are left out.
        return "UserInfo{" +
                "UserBascicInfo=" + UserBascicInfo +
                '}';
    }
}
