/*
 * Holds a plant recognition reply as a list of candidates, each with a keyword, a score and an
 * encyclopedia entry. Gson fills the fields by their names, so the snake_case fields have to match
 * the reply's keys exactly.
 */
package com.garririx.qlsmanagestation.ui.bean;

import java.util.List;

/**
 * Baidu plant recognition reply, parsed with Gson.
 */
public class BaiduPlant {

    /**
     * Candidate list. Gson leaves it null when the reply has no result key, so check it before
     * iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One candidate: name, confidence score and encyclopedia entry.
     */
    public static class ResultBean {

        private String keyword;
        /**
         * Confidence as a double. It stays 0.0 if the reply omits it.
         */
        private double score;
        /**
         * The name matches the reply key. Renaming it breaks the Gson mapping and leaves the entry
         * null.
         */
        private BaikeInfoBean baike_info;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public BaikeInfoBean getBaike_info() {
            return baike_info;
        }

        public void setBaike_info(BaikeInfoBean baike_info) {
            this.baike_info = baike_info;
        }
    }

    /**
     * Encyclopedia entry of a candidate.
     */
    public static class BaikeInfoBean {

        /**
         * Image address of the entry, kept as text. Nothing here checks its form.
         */
        private String image_url;
        private String description;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
