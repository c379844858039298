/*
 * Obtains a PreventCheatIntervalBase from another component over the CC component bus, using a
 * component name and an action name.
 */
package com.galmetra.lib.base.utils

import com.billy.cc.core.component.CC

object PreventCheatIntervalUtil {

    @JvmStatic
    val util: PreventCheatIntervalBase
        get() {
            // The getter makes a new synchronous call on every read and casts the result's unkeyed
            // data item, so a missing result or one of another type throws.
            return CC.obtainBuilder("name_course")
                .setActionName("action_course_prevent_cheat_interval_util")
                .build().call().getDataItemWithNoKey()
                    as PreventCheatIntervalBase
        }

}
