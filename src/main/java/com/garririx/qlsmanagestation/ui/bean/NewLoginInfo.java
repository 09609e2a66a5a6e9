/*
 * Groups a protector login reply into two plain parts: a TokenPojo that wraps the auth token
 * string, and a GeoProtector that holds the protector's profile. The outer object only carries the
 * two references. Every getter and setter copies a value in or out with no checks, so any part
 * that is never set reads as null, or as 0 for objectid.
 */
package com.garririx.qlsmanagestation.ui.bean;

/**
 * Protector login reply: token and protector profile (geoProtector may be absent).
 */
public class NewLoginInfo {

    private TokenPojo tokenPojo;
    /**
     * Null until setGeoProtector is called, so any caller that reads the profile must check for
     * null before using it.
     */
    private GeoProtector geoProtector;

    public TokenPojo getTokenPojo() {
        return tokenPojo;
    }

    public void setTokenPojo(TokenPojo tokenPojo) {
        this.tokenPojo = tokenPojo;
    }

    public GeoProtector getGeoProtector() {
        return geoProtector;
    }

    public void setGeoProtector(GeoProtector geoProtector) {
        this.geoProtector = geoProtector;
    }

    /**
     * Auth token.
     */
    public static class TokenPojo {

        /**
         * Stored and returned exactly as given, with no check for format or emptiness.
         */
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    /**
     * The protector profile; objectid is the user id.
     */
    public static class GeoProtector {

        /**
         * Primitive int, so an id that was never set reads as 0 rather than null.
         */
        private int objectid;
        private String name;
        private String alias;
        private String msite;
        private String accountNumber;
        private String imagePath;
        private String position;

        public int getObjectid() {
            return objectid;
        }

        public void setObjectid(int objectid) {
            this.objectid = objectid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getMsite() {
            return msite;
        }

        public void setMsite(String msite) {
            this.msite = msite;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public void setAccountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }
}
