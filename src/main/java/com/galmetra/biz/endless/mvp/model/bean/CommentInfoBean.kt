/*
 * Data classes that hold comments as a tree: a total and a list of comments, each with a reply
 * block of its own total and reply list. Every class implements Serializable, so the whole tree
 * serializes together, and any field type added later must be Serializable too.
 */
package com.galmetra.biz.endless.mvp.model.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * commentTotal is stored on its own and need not equal commentList.size.
 */
data class CommentInfoBean(val commentTotal: Int, val commentList: List<CommentListBean>) : Serializable {
    /**
     * allReplyList is a var, so a comment's reply block can be swapped while its other fields stay
     * fixed.
     */
    data class CommentListBean(val commentId: String, val contentId: String,
                               val contentType: String, val comment: String, val createTime: String,
                               val status: String, val agreeCount: Int, val commentUserId: String,
                               val beforeTime: String, val commentUserName: String, val commentUserPic: String,
                               var allReplyList: AllReplyListBean) : Serializable {
        /**
         * replyList is a mutable ArrayList, so replies can be added in place, but replyTotal is a
         * separate var that the list does not update.
         */
        data class AllReplyListBean(var replyTotal: Int,
                                    var replyList: ArrayList<ReplyListBean>) : Serializable {
            data class ReplyListBean(val replyCommentId: String, val replyId: String, val replyComment: String,
                                     val agreeCount: Int, val isRead: Int, val status: String, val createTime: String,
                                     val replyBeforeTime: String, val createBy: String, val createUserName: String,
                                     val createUserPic: String, val replyUserId: String, val replyUserName: String,
                                     val replyUserPic: String) :Serializable
        }
     }
}
