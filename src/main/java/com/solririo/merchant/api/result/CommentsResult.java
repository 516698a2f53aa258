/*
 * Wraps user feedback in the inner Data object. It holds a comment list and an aggregate Counts
 * object, both reached through the public data field. Neither is defaulted, so each getter can
 * return null.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.Counts;
import com.solririo.merchant.pojo.dto.MerchantCommentsDTO;

import java.util.List;

/**
 * 获取用户反馈等
 */
public class CommentsResult extends BaseResult{
    //data：obj
    public Data data;

    /**
     * This non-static inner class is not Serializable. Each instance needs an enclosing
     * CommentsResult.
     */
    public class Data{
        //comments：list
        private List<MerchantCommentsDTO> comments;
        //counts：obj
        private Counts counts;

        public List<MerchantCommentsDTO> getComments() {
            return comments;
        }

        public Counts getCounts() {
            return counts;
        }

        public void setComments(List<MerchantCommentsDTO> comments) {
            this.comments = comments;
        }

        public void setCounts(Counts counts) {
            this.counts = counts;
        }
    }
}
