/*
 * Models the login reply as a user object plus a list of topic names. The nested User bean carries
 * the user's id, names, position and department. Callers read the user through getUser and then
 * its getters. Both the user and the topic list stay null if never set.
 */
package com.garririx.qlsmanagestation.ui.bean;

import java.util.List;

/**
 * Login reply: the user and the push topics to subscribe.
 */
public class NewLogin {

    private User user;
    /**
     * Topic names as plain strings. The bean only stores them and does not subscribe to them.
     */
    private List<String> userTopic;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<String> getUserTopic() {
        return userTopic;
    }

    public void setUserTopic(List<String> userTopic) {
        this.userTopic = userTopic;
    }

    /**
     * The logged-in user.
     */
    public static class User {

        /**
         * This is a primitive int, so an absent id reads as 0.
         */
        private int id;
        private String nickname;
        private String username;
        private String posName;
        /**
         * Position id, held alongside posName. Neither field is checked against the other.
         */
        private int posId;
        private int departmentId;
        private String departmentName;
        /**
         * Picture reference kept as text. This bean does not fix whether it is a path or a full
         * address.
         */
        private String picture;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPosName() {
            return posName;
        }

        public void setPosName(String posName) {
            this.posName = posName;
        }

        public int getPosId() {
            return posId;
        }

        public void setPosId(int posId) {
            this.posId = posId;
        }

        public int getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(int departmentId) {
            this.departmentId = departmentId;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }
}
