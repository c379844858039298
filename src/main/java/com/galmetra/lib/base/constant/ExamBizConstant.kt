package com.galmetra.lib.base.constant

/**
 * 考试、练习模块的常量
 */
object ExamBizConstant {

    /**
     * 考试web页的数据类型("exam_jsbridge_intent_data_type")。Values start at 1, so a bundle
     * without the key (getInt gives 0) matches no type.
     */
    enum class ExamJSBridgeType(val value: Int) {
        /**
         * 开始考试
         */
        EXAM_START(1),

        /**
         * 查看答案
         */
        EXAM_ANSWER(2)
    }

    /**
     * 练习web页的数据类型("exer_jsbridge_intent_data_type")
     */
    enum class ExerJSBridgeType(val value: Int) {
        /**
         * 开始练习
         */
        EXER_START(1)
    }
}
