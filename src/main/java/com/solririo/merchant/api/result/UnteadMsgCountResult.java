/*
 * Response that carries several counters plus a list of orders, each of which wraps a message.
 * getMsgList turns every order, in list order, into a message addressed to the given member.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.dto.MemberMessageDTO;
import com.solririo.merchant.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class UnteadMsgCountResult extends BaseResult {
    public UnteadMsgCountData data;

    public static class UnteadMsgCountData {
        public int UntreatedOrderCount;
        public int pendingCount;
        public int sittingCount;
        public int manageCount;
        public int preferentialCount;
        public List<OrderST> orders;

        /**
         * When CollectionUtils.isEmpty reports orders as empty, the result is a new empty list
         * rather than null.
         */
        public List<MemberMessageDTO> getMsgList(int memberId) {
            List<MemberMessageDTO> list = new ArrayList<>();
            if (!CollectionUtils.isEmpty(orders)) {
                for (int i = 0; i < orders.size(); i++) {
                    list.add(orders.get(i).getFullMessageDTO(memberId));
                }
            }
            return list;
        }
    }

    public static class OrderST {
        protected int id;
        protected int state;
        protected MemberMessageDTO merchantMessage;

        /**
         * Fills in the stored merchantMessage in place and returns that same object. It sets jump
         * type 101, copies the id from messageId, sets the given memberId, and uses this order's
         * id as the jump value, so order 57 gives "57". Calling it again overwrites the same
         * instance.
         */
        public MemberMessageDTO getFullMessageDTO(int memberId) {
            MemberMessageDTO msg = merchantMessage;
            msg.setJumpType(101);
            msg.setId(msg.getMessageId());
            msg.setMemberId(memberId);
            msg.setJumpValue(id + "");
            return msg;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public MemberMessageDTO getMerchantMessage() {
            return merchantMessage;
        }

        public void setMerchantMessage(MemberMessageDTO merchantMessage) {
            this.merchantMessage = merchantMessage;
        }

    }
}
