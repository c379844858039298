/*
 * Pairs a fixed tab label with a mutable selection flag that starts false.
 */
package com.galmetra.biz.mine.mvp.model.bean

class TabBean(val tabName: String) {
    var isSelected: Boolean = false
}
